/*
 * Fragments set up their views and events and redraw on request; the keyed callback and event
 * hooks do nothing unless overridden. handleChangeData posts invalidateUI to the main looper, so
 * any thread may call it.
 */
package com.kulala.staticsview;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public abstract class FragmentBase extends Fragment {
    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void invalidateUI();

    public void callback(String key, Object value) {
    }

    public void receiveEvent(String event, Object value) {
    }

    /** Redraws the views from the current data, on the main thread. */
    public void handleChangeData() {
        new Handler(Looper.getMainLooper()).post(this::invalidateUI);
    }
}
