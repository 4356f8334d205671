/*
 * Each resume records the activity in GlobalContext as the current one. Subclasses supply view
 * setup, event wiring, a redraw and a popView hook.
 */
package com.kulala.staticsview;

import androidx.fragment.app.FragmentActivity;

import common.GlobalContext;

public abstract class ActivityBase extends FragmentActivity {
    @Override
    protected void onResume() {
        super.onResume();
        GlobalContext.setCurrentActivity(this);
    }

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void invalidateUI();

    protected abstract void popView(int i);
}
