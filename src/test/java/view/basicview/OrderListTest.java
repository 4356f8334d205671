/*
 * Tests the home's order list with Robolectric against StubServer, which setUp restarts with its
 * seed data before every test, so changes one test makes to StubServer.db never reach the next.
 * Each test first calls openList, which launches the launcher activity and stores its controller,
 * the list and the list's adapter in the fields the later steps read. Tests then tap rows, use
 * follow to start the activity a tap asked for, and use waitUntil to idle the main looper while
 * the app's requests run on other threads.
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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.client.proj.dixun.R;
import com.google.gson.JsonArray;

import common.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import view.basicview.fragment.ActivityRepaymentPlan;
import view.basicview.fragment.ActivityScanPay;
import view.basicview.fragment.OrderFormAdapter;
import view.basicview.fragment.ScanPayBean;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Set by openList and null until then, so row and every wait on list or adapter must come
     * after that call.
     */
    private ActivityController<? extends Activity> home;
    private RecyclerView list;
    private OrderFormAdapter adapter;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private void openList() throws Exception {
        home = launch(RuntimeEnvironment.getApplication());
        // Index 0 of the home's fragments is the order list, as fragmentView documents.
        list = fragmentView(home.get(), 0).findViewById(R.id.recycleview);
        adapter = (OrderFormAdapter) list.getAdapter();
    }

    /**
     * Only a bound row has a view holder; for a position that isn't laid out this dereferences
     * null, so callers wait or scroll first.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void orderListPagesOpensThePlanAndReloadsOnReturn() throws Exception {
        openList();
        // Both parts are needed: the first 10 orders can be in the adapter before the RecyclerView
        // has bound row 0.
        waitUntil(() -> adapter.getData().size() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("DD001", ((TextView) row(0).findViewById(R.id.txt_order_num)).getText().toString());
        // Fires the adapter's load-more callback as a scroll to the end would. With 12 orders and
        // pages of 10, StubServer.page serves indices 10 and 11 for page 2, so the data grows to
        // 12 and the module then reports End.
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(12, adapter.getData().size());

        // Row 8 lies below the first screen; scrolling and idling for a second lets the layout
        // bind it before the tap.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 8 is the ninth order, DD009, which the plan must receive as its orderNum extra.
        row(8).performClick();
        Activity plan = follow(home.get());
        assertEquals(ActivityRepaymentPlan.class, plan.getClass());
        assertEquals("DD009", plan.getIntent().getStringExtra("orderNum"));

        // Back from the plan after a while: page 1 again, with a frame drawn before it arrives.
        Thread.sleep(1000);
        // A pause and resume stands for coming back from the plan; the list must drop the second
        // page and load page 1 again.
        home.pause().resume();
        list.requestLayout();
        // Runs the layout pass at the list's own bounds right away, while the adapter still holds
        // all 12 rows of both pages.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        waitUntil(() -> adapter.getData().size() == 10);
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("DD001", ((TextView) row(0).findViewById(R.id.txt_order_num)).getText().toString());
        assertEquals(adapter.getItemCount(), list.getLayoutManager().getItemCount());
    }

    @Test
    public void statusOneTwoAndSevenOnlyShowANotice() throws Exception {
        openList();
        // Waiting for row 3 makes sure rows 1 to 3, the orders with status 1, 2 and 7, are all
        // bound.
        waitUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        String[] notices = {"当前订单待确认", "当前订单待支付", "当前订单已取消"};
        for (int i = 0; i < 3; i++) {
            // Row i + 1 goes with notices[i]: row 1 with the first notice, row 3 with the third.
            row(i + 1).performClick();
            assertEquals(notices[i], ShadowToast.getTextOfLatestToast());
        }
        // Robolectric queues each activity the home starts; an empty queue means none of the three
        // taps opened a page.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void theEmptyImageShowsOnlyWhileThereAreNoOrders() throws Exception {
        // asList is a live view of the server's array, so the clear below empties what StubServer
        // answers with; deepCopy keeps the rows to put back.
        JsonArray orders = StubServer.db.getAsJsonArray("orders").deepCopy();
        openList();
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Kept so the test can tap this row after the orders are gone.
        View shown = row(0);
        // Back on the list after the orders went: the image, and the old rows answer no tap.
        StubServer.db.getAsJsonArray("orders").asList().clear();
        View empty = fragmentView(home.get(), 0).findViewById(R.id.empty_view);
        Thread.sleep(1000);
        home.pause().resume();
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The stale row is tapped after the list emptied and must start nothing.
        shown.performClick();
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        // add replaces the emptied "orders" member with the saved copy, so the next reload serves
        // page 1 of the 12 orders again.
        StubServer.db.add("orders", orders);
        Thread.sleep(1000);
        home.pause().resume();
        waitUntil(() -> adapter.getData().size() == 10);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void planOpensThePaymentPageForEachChannelOfAnUnpaidBill() throws Exception {
        openList();
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is DD001; its plan lists a paid bill first and an unpaid one second.
        row(0).performClick();
        Activity plan = follow(home.get());
        RecyclerView bills = plan.findViewById(R.id.recycleview);
        waitUntil(() -> bills.findViewHolderForAdapterPosition(1) != null);
        View paid = bills.findViewHolderForAdapterPosition(0).itemView;
        // A paid bill hides its pay buttons.
        assertEquals(View.GONE, paid.findViewById(R.id.txt_ali).getVisibility());
        View unpaid = bills.findViewHolderForAdapterPosition(1).itemView;
        // Indexed by qrType - 1: qrType 1 goes with txt_ali, qrType 2 with txt_wx.
        int[] buttons = {R.id.txt_ali, R.id.txt_wx};
        for (int qrType = 1; qrType <= 2; qrType++) {
            unpaid.findViewById(buttons[qrType - 1]).performClick();
            // Each click queues one start on the plan and follow takes it off the queue, so the
            // second round sees only its own.
            Activity scanPay = follow(plan);
            assertEquals(ActivityScanPay.class, scanPay.getClass());
            ScanPayBean bean = (ScanPayBean) scanPay.getIntent().getSerializableExtra("scanPayBean");
            // The three bean fields are joined with spaces to check them in one assert, e.g.
            // "ZD001-2 1 1200.50" for the first channel.
            assertEquals("ZD001-2 " + qrType + " 1200.50", bean.getMyBillNum() + " " + bean.getQrType() + " " + bean.getUnpaidRentStr());
        }
    }
}
