/*
 * Keeps the text from withInfo and shows it as a short Toast against the given activity when show
 * is called; withInfo returns the same object for chaining.
 */
package com.kulala.staticsview.toast;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

public class ToastTxt {
    private final Activity activity;
    private String info;

    public ToastTxt(Activity activity, View parent) {
        this.activity = activity;
    }

    public ToastTxt withInfo(String info) {
        this.info = info;
        return this;
    }

    public void show() {
        Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
    }
}
