/*
 * Builds its children in code: a car image, then a vertical column of two texts, all centred
 * vertically in the row. setText fills the upper text and setRightText, despite its name, fills
 * the lower one.
 */
package view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.client.proj.dixun.R;

/** A row with an image on the left and two texts, one above the other, after it. */
public class LeftImgEndVerticalTwoTxtComp extends LinearLayout {
    private final TextView txt_top;
    private final TextView txt_bottom;

    public LeftImgEndVerticalTwoTxtComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.ic_car);
        addView(img);
        // The nested vertical layout stacks the two texts, while the outer horizontal row keeps
        // them beside the image.
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        txt_top = new TextView(context);
        txt_bottom = new TextView(context);
        texts.addView(txt_top);
        texts.addView(txt_bottom);
        addView(texts);
    }

    public void setText(String text) {
        txt_top.setText(text);
    }

    public void setRightText(String text) {
        txt_bottom.setText(text);
    }
}
