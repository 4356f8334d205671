/*
 * Shows a paged list of order records in a RecyclerView. The first page is requested when the
 * fragment is created, resumed or shown again, and later pages are requested when the adapter's
 * load-more module asks for them. Both request callbacks parse the "records" array of the reply's
 * "data" object into the shared cacheList field. They then post a numbered message to a
 * main-looper Handler, which applies that list to the adapter and sets the load-more state or the
 * empty image. Tapping a row either shows a status toast or opens the repayment plan for that
 * order.
 */
package view.basicview;

import adapter.RecycleViewDivider;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.client.proj.dixun.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsfunc.static_view_change.ODipToPx;
import com.kulala.staticsview.FragmentBase;
import com.kulala.staticsview.toast.ToastTxt;

import common.GlobalContext;
import common.LogUtils;

import ctrl.http.Netpram;
import ctrl.http.OkHttpCallBack;
import ctrl.http.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

import view.basicview.fragment.ActivityRepaymentPlan;
import view.basicview.fragment.OrderFormAdapter;
import view.basicview.fragment.OrderFormBean;

public class FragmentOrderFrom extends FragmentBase {
    private RecyclerView recyclerView;
    private OrderFormAdapter mAdapter;
    private List<OrderFormBean> list;
    /**
     * Holds the page parsed most recently; the request callbacks write it and the handler reads it
     * later, so each message applies whichever page was parsed last.
     */
    private List<OrderFormBean> cacheList;
    private RecycleViewDivider divider;
    private ImageView empty_view;
    /**
     * Number, starting at 1, of the page last requested; load-more increments it before
     * requesting, so after page 1 the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Time in milliseconds of the last first-page request that was actually sent, used by loadData
     * to drop calls that come less than one second later.
     */
    private long loadTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderform, container, false);
        recyclerView = view.findViewById(R.id.recycleview);
        empty_view = view.findViewById(R.id.empty_view);
        list = new ArrayList<>();
        // The first page is requested before the adapter below is built; its reply reaches the
        // adapter only through the handler.
        loadData();
        mAdapter = new OrderFormAdapter(R.layout.order_form_item, list, getContext());

        //自定义分割线
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        divider = new RecycleViewDivider(getContext(),
                0,
                ODipToPx.dipToPx(getContext(), 5),
                Color.parseColor("#ececec"));
        // Adds the divider only when the RecyclerView has no decoration yet, so the list carries
        // at most one.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setAdapter(mAdapter);
        // The load-more and item-click listeners both need mAdapter, so they are set only after it
        // is created.
        initUpLoadMore();
        initEvents();
        return view;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is null only before onCreateView has run; otherwise the rows are cleared and
        // the page is reset, so the next first-page reply fills a fresh list.
        if (list != null) {
            list.clear();
            mAdapter.notifyDataSetChanged();
            page = 1;
        }
        // If this runs less than a second after an earlier first-page request, loadData returns
        // without sending another one.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; hiding the fragment changes nothing.
        if (!hidden) {
            if (list != null) {
                list.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
            }
            loadData();
        }
    }

    private void loadData() {
        long currentTime = System.currentTimeMillis();
        // A call less than 1000 ms after the last sent request returns early and leaves loadTime
        // unchanged; for example, calls at t=0 and t=600 send one request, and a third call at
        // t=1200 sends another.
        if (currentTime - loadTime < 1000) {
            return;
        }
        loadTime = currentTime;
        LogUtils.i("loadData", "第一页");
        // Always asks for page 1 with 10 rows; 10 is also the full-page size tested below.
        OkHttpUtil.get(1101, Netpram.getOrderForm(3, 1, 10), new OkHttpCallBack() {
            @Override
            public void onSuccess(JsonObject result) {
                JsonElement element = result.get("data");
                JsonObject obj;
                // A missing or JSON-null "data" member is treated like an absent object and leads
                // to the empty view.
                if (element != null && !element.isJsonNull()) {
                    obj = element.getAsJsonObject();
                } else {
                    obj = null;
                }
                if (obj != null) {
                    Gson gson = new Gson();
                    JsonArray array = OJsonGet.getJsonArray(obj, "records");
                    cacheList = gson.fromJson(array, new TypeToken<List<OrderFormBean>>() {
                    }.getType());
                    // First-page result: no rows shows the empty image; fewer than 10 rows (for
                    // example 7) are added and load-more is ended; 10 or more are added and
                    // load-more may ask for page 2.
                    if (cacheList == null || cacheList.size() == 0) {
                        LogUtils.i("loadData", "showEmptyView");
                        showEmptyView();
                    } else {
                        if (cacheList.size() < 10) {
                            LogUtils.i("loadData", "showOnLoadMoreCompleteNoTen");
                            showOnLoadMoreCompleteNoTen();
                        } else {
                            LogUtils.i("loadData", "showOnLoadMoreComplete");
                            showOnLoadMoreComplete();
                        }
                    }
                } else {
                    showEmptyView();
                    LogUtils.i("loadData", "showEmptyView");
                }
            }
        });
    }

    /**
     * Requests page i with 10 rows; unlike loadData it has no throttle and never shows the empty
     * image, since an empty or missing page ends load-more instead.
     */
    private void loadMoreData(int i) {
        LogUtils.e("loadMoreData", "第" + i + "页");
        OkHttpUtil.get(1101, Netpram.getOrderForm(3, i, 10), new OkHttpCallBack() {
            @Override
            public void onSuccess(JsonObject result) {
                JsonElement element = result.get("data");
                JsonObject obj;
                if (element != null && !element.isJsonNull()) {
                    obj = element.getAsJsonObject();
                } else {
                    obj = null;
                }
                if (obj != null) {
                    Gson gson = new Gson();
                    JsonArray array = OJsonGet.getJsonArray(obj, "records");
                    cacheList = gson.fromJson(array, new TypeToken<List<OrderFormBean>>() {
                    }.getType());
                    if (cacheList == null || cacheList.size() == 0) {
                        showOnLoadMoreEnd();
                    } else {
                        if (cacheList.size() < 10) {
                            showOnLoadMoreCompleteNoTen();
                        } else {
                            showOnLoadMoreComplete();
                        }
                    }
                } else {
                    showOnLoadMoreEnd();
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                OrderFormBean orderFormBean = mAdapter.getItem(position);
                // Statuses 1, 2 and 7 only show a toast (awaiting confirmation, awaiting payment,
                // cancelled); any other status opens the repayment plan keyed by the order number.
                if (orderFormBean.getStatus() == 1) {
                    new ToastTxt(GlobalContext.getCurrentActivity(), null).withInfo("当前订单待确认").show();
                } else if (orderFormBean.getStatus() == 2) {
                    new ToastTxt(GlobalContext.getCurrentActivity(), null).withInfo("当前订单待支付").show();
                } else if (orderFormBean.getStatus() == 7) {
                    new ToastTxt(GlobalContext.getCurrentActivity(), null).withInfo("当前订单已取消").show();
                } else {
                    Intent intent = new Intent(getContext(), ActivityRepaymentPlan.class);
                    intent.putExtra("orderNum", orderFormBean.getOrderNum());
                    startActivity(intent);
                }
            }
        });
    }

    private void initUpLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.e("onLoadMore", "loadmore");
                // Increments before requesting, so page names the page last asked for, whether or
                // not its reply has arrived.
                page++;
                loadMoreData(page);
            }
        });
    }

    /**
     * Posts message 1, which replaces the adapter's data with cacheList instead of appending to
     * it.
     */
    private void changeList() {
        handler.sendEmptyMessage(1);
    }

    private void showEmptyView() {
        handler.sendEmptyMessage(2);
    }

    private void showOnLoadMoreEnd() {
        handler.sendEmptyMessage(3);
    }

    private void showOnLoadMoreComplete() {
        handler.sendEmptyMessage(4);
    }

    private void showOnLoadMoreCompleteNoTen() {
        handler.sendEmptyMessage(5);
    }

    /**
     * Bound to the main looper, so every adapter and view change posted from the request callbacks
     * runs on the main thread. Codes: 1 replaces the data, 2 shows the empty image, 3 ends
     * load-more, 4 appends cacheList and allows more, and 5 appends cacheList and ends load-more;
     * codes 4 and 5 also hide the empty image.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mAdapter != null) {
                    mAdapter.setNewInstance(cacheList);
                }
            } else if (msg.what == 2) {
                empty_view.setVisibility(View.VISIBLE);
            } else if (msg.what == 3) {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            } else if (msg.what == 4) {
                empty_view.setVisibility(View.GONE);
                mAdapter.addData(cacheList);
                mAdapter.getLoadMoreModule().loadMoreComplete();
            } else if (msg.what == 5) {
                LogUtils.i("loadData", cacheList.size() + "");
                empty_view.setVisibility(View.GONE);
                mAdapter.addData(cacheList);
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    };

    @Override
    protected void invalidateUI() {

    }
}
