package com.kulala.staticsview.toast;

import android.text.InputFilter;
import android.text.Spanned;

/** Refuses an edit that would leave more than the given number of digits after the point. */
public class DecimalDigitsInputFilter implements InputFilter {
    private final int digits;

    public DecimalDigitsInputFilter(int digits) {
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = "" + dest.subSequence(0, dstart) + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        return point >= 0 && result.length() - point - 1 > digits ? dest.subSequence(dstart, dend) : null;
    }
}
