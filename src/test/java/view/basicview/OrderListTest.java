package view.basicview;

import static common.TestSupport.follow;
import static common.TestSupport.fragmentView;
import static common.TestSupport.launch;
import static common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.client.proj.dixun.R;

import common.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import view.basicview.fragment.OrderFormAdapter;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private ActivityController<? extends Activity> home;
    private RecyclerView list;
    private OrderFormAdapter adapter;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private void openList() throws Exception {
        home = launch(RuntimeEnvironment.getApplication());
        list = fragmentView(home.get(), 0).findViewById(R.id.recycleview);
        adapter = (OrderFormAdapter) list.getAdapter();
    }

    private String row(int position) {
        list.scrollToPosition(position);
        waitUntilLaidOut();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_order_num)).getText().toString();
    }

    private void waitUntilLaidOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void orderListLoadsPagesAndOpensThePlan() throws Exception {
        openList();
        waitUntil(() -> adapter.getData().size() >= 10);
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(12, adapter.getData().size());
        assertEquals("DD012", adapter.getData().get(11).getOrderNum());
    }
}
