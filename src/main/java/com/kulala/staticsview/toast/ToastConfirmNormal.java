/*
 * Builds an AlertDialog through chained with- calls and shows it. Both buttons report to one
 * listener, with true for confirm and false for cancel. withInfo must come before
 * withInfoRedColor, which spans text that is already set.
 */
package com.kulala.staticsview.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/** A confirm dialog with a cancel and a confirm button. */
public class ToastConfirmNormal {
    public interface OnButtonClickListener {
        void onClickConfirm(boolean isConfirm);
    }

    private final AlertDialog.Builder builder;
    private SpannableString info;
    private OnButtonClickListener listener;

    public ToastConfirmNormal(Activity activity, View parent, boolean cancelable) {
        builder = new AlertDialog.Builder(activity).setCancelable(cancelable);
    }

    public ToastConfirmNormal withTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ToastConfirmNormal withInfo(String info) {
        this.info = new SpannableString(info);
        return this;
    }

    public ToastConfirmNormal withInfoRedColor() {
        // Colours the whole text, from 0 to its length; info stays null until withInfo has run.
        info.setSpan(new ForegroundColorSpan(Color.RED), 0, info.length(), 0);
        return this;
    }

    public ToastConfirmNormal withButton(String cancel, String confirm) {
        // The lambdas read the listener field when a button is pressed, not when they are built.
        // So withClick may come before or after withButton, as long as it comes before a press.
        builder.setNegativeButton(cancel, (dialog, which) -> listener.onClickConfirm(false))
                .setPositiveButton(confirm, (dialog, which) -> listener.onClickConfirm(true));
        return this;
    }

    public ToastConfirmNormal withClick(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // The message is the SpannableString, so a red span set earlier survives into the dialog.
        builder.setMessage(info).show();
    }
}
