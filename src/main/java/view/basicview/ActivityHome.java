/*
 * Hosts two fragments in one container, adding both once and switching which is visible from two
 * tabs. A tab press hides the other fragment rather than removing it, so each keeps its views and
 * loaded data.
 */
package view.basicview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.client.proj.dixun.R;
import com.kulala.staticsview.ActivityBase;

/** The app's start: the order list and the violation records, one shown and the other hidden. */
public class ActivityHome extends ActivityBase {
    /**
     * The fragments are created with the activity and kept, so each tab press shows or hides the
     * same instances that initViews added.
     */
    private final FragmentOrderFrom fragmentOrderFrom = new FragmentOrderFrom();
    private final FragmentViolation fragmentViolation = new FragmentViolation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // Both are added in one transaction with the violation fragment hidden, so only the order
        // list shows at first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragmentOrderFrom)
                .add(R.id.fragment_container, fragmentViolation)
                .hide(fragmentViolation)
                .commit();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.tab_order).setOnClickListener(v -> show(fragmentOrderFrom, fragmentViolation));
        findViewById(R.id.tab_violation).setOnClickListener(v -> show(fragmentViolation, fragmentOrderFrom));
    }

    private void show(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int i) {
    }
}
