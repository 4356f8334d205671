package view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A page's title bar; the layout puts its title in it. */
public class TopComponent extends LinearLayout {
    public TopComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
