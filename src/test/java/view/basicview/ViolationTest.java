/*
 * Tests the home's violation tab against StubServer, restarted with its seed data before each
 * test. openViolations puts a car id and plate on the ManagerCarList singleton before launching,
 * because the app's violations request carries that id and StubServer uses it as the key into its
 * violations map. It then switches to the tab and keeps the page, its list and adapter in fields
 * that the tests and carRow read.
 */
package view.basicview;

import static common.TestSupport.follow;
import static common.TestSupport.fragmentView;
import static common.TestSupport.launch;
import static common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.client.proj.dixun.R;

import common.TestSupport;

import model.ManagerCarList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import view.four.ActivityIllegalDetail;
import view.newadapter.ViolationAdapter;

@RunWith(RobolectricTestRunner.class)
public class ViolationTest {
    private ActivityController<? extends Activity> controller;
    private Activity home;
    private View page;
    private RecyclerView list;
    private ViolationAdapter adapter;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** Signs in with the car, starts the app and shows the violation tab. */
    private void openViolations(long carId) throws Exception {
        // Set before launch so the page's first request already carries this car.
        ManagerCarList.getInstance().getCurrentCar().ide = carId;
        ManagerCarList.getInstance().getCurrentCar().num = "粤B12345";
        controller = launch(RuntimeEnvironment.getApplication());
        home = controller.get();
        home.findViewById(R.id.tab_violation).performClick();
        // The violation fragment sits at index 1 of the home's fragments, as fragmentView
        // documents.
        page = fragmentView(home, 1);
        list = page.findViewById(R.id.recycleview);
        adapter = (ViolationAdapter) list.getAdapter();
    }

    private String carRow() {
        // The second child of car_info_view holds the plate and the count as its first two
        // TextViews; joined with a space they read, for example, "粤B12345 共12条".
        ViewGroup texts = (ViewGroup) ((ViewGroup) page.findViewById(R.id.car_info_view)).getChildAt(1);
        return ((TextView) texts.getChildAt(0)).getText() + " " + ((TextView) texts.getChildAt(1)).getText();
    }

    @Test
    public void violationsOfTheCurrentCarPageAndReloadWhenShownAgain() throws Exception {
        openViolations(1);
        // 10 of the car's 12 violations make the first page; loadMoreToLoading below fetches the
        // other two.
        waitUntil(() -> adapter.getData().size() == 10);
        assertEquals("粤B12345 共12条", carRow());
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(12, adapter.getData().size());

        // Leaving the tab and coming back must reload from page 1, dropping the second page.
        home.findViewById(R.id.tab_order).performClick();
        Thread.sleep(1000);
        home.findViewById(R.id.tab_violation).performClick();
        waitUntil(() -> adapter.getData().size() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(adapter.getItemCount(), list.getLayoutManager().getItemCount());
    }

    @Test
    public void checkOpensTheDetailOfThatViolation() throws Exception {
        openViolations(1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The check button of the second row; its detail text is asserted below, one field per
        // line.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check).performClick();
        Activity detail = follow(home);
        assertEquals(ActivityIllegalDetail.class, detail.getClass());
        assertEquals("时间：2026-02-04 08:04\n地点：滨海大道\n违章行为：超速行驶\n罚款：150元\n扣分：3",
                ((TextView) detail.findViewById(R.id.txt_detail)).getText().toString());
    }

    @Test
    public void aCarWithoutViolationsShowsTheEmptyLayout() throws Exception {
        // Car 2 has no violations to list, so the count reads 0.
        openViolations(2);
        waitUntil(() -> page.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.content_layout).getVisibility());
        assertEquals("粤B12345 共0条", carRow());
    }

    @Test
    public void aServerErrorOnReloadShowsItsMessageAndOldRowsAnswerNoTap() throws Exception {
        openViolations(1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Taken before the reload so the tap below hits the old row.
        View check = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check);
        // With the car's key gone, StubServer.violations answers code 1 with the message the app
        // must show as a toast.
        StubServer.db.getAsJsonObject("violations").remove("1");
        Thread.sleep(1000);
        // A pause and resume makes the page ask again, now for a car the server no longer has.
        controller.pause().resume();
        waitUntil(() -> "未找到该车辆".equals(ShadowToast.getTextOfLatestToast()));
        check.performClick();
        // After the failed reload the old row's check must start nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
