/*
 * Builds a horizontal bar in code, vertically centred, with a back image followed by an 18sp
 * title. img_left is public so each page attaches its own click action, as the shown pages do with
 * finish, and setTitle sets the text.
 */
package view.view4me.set;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.client.proj.dixun.R;

/** A title bar with a back image on the left. */
public class ClipTitleMeSet extends LinearLayout {
    public ImageView img_left;
    private final TextView txt_title;

    public ClipTitleMeSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        img_left = new ImageView(context);
        img_left.setImageResource(R.drawable.ic_back);
        txt_title = new TextView(context);
        txt_title.setTextSize(18);
        addView(img_left);
        addView(txt_title);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }
}
