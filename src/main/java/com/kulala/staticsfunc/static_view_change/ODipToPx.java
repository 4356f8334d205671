/*
 * Converts dip to whole pixels, rounded to the nearest: 3 dip at density 1.5 gives 4.5 + 0.5,
 * truncated to 5.
 */
package com.kulala.staticsfunc.static_view_change;

import android.content.Context;

public class ODipToPx {
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
