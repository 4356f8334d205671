/*
 * Shows the violation records of the current car in a paged RecyclerView, under a header that
 * gives the car number and the total count. Each resume or show calls loadData, which at most once
 * per second clears the rows, resets currentPage to 1 and requests a page through
 * getViolationList. The adapter's load-more module advances currentPage and requests the next
 * page. One success handler treats page 1 and later pages differently: page 1 may switch to the
 * empty layout, while later pages only append. Tapping a row's check button opens the detail
 * screen for that row.
 */
package view.basicview;

import adapter.RecycleViewDivider;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.client.proj.dixun.R;
import com.kulala.staticsfunc.static_view_change.ODipToPx;
import com.kulala.staticsview.FragmentBase;

import common.GlobalContext;
import common.LogUtils;

import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.NetpramB;
import ctrl.http.retrofitb.RetrofitClientB;
import ctrl.http.retrofitb.ViolationsListBean;

import java.util.ArrayList;
import java.util.List;

import model.ManagerCarList;
import model.ViolationItemBean;

import view.component.LeftImgEndVerticalTwoTxtComp;
import view.component.TopComponent;
import view.four.ActivityIllegalDetail;
import view.newadapter.ViolationAdapter;
import view.view4control.ManagerMaintain;

//违章记录
public class FragmentViolation extends FragmentBase {
    private TopComponent head_view;
    private RecyclerView recycleview;
    private ViolationAdapter mAdapter;
    private List<ViolationItemBean> list;
    private List<ViolationItemBean> cacheList;
    private RecycleViewDivider divider;
    private LinearLayout empty_layout;
    private LinearLayout content_layout;

    private LeftImgEndVerticalTwoTxtComp car_info_view;
    /**
     * Decremented again when a later page fails, so a retry asks for the same page.
     */
    private int currentPage = 1;  //默认展示第1页数据
    private int totalCount = 18;  //总条数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_violation, container, false);
        head_view = view.findViewById(R.id.head_view);
        recycleview = view.findViewById(R.id.recycleview);
        empty_layout = view.findViewById(R.id.empty_layout);
        content_layout = view.findViewById(R.id.content_layout);
        car_info_view = view.findViewById(R.id.car_info_view);
        // initViews creates mAdapter, which initEvents and initUpLoadMore both use, so it must run
        // first.
        initViews();
        initEvents();
        initUpLoadMore();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("FragmentViolation", "onResume");
        // loadData runs before handleChangeData; if a request was accepted less than a second ago,
        // loadData returns without clearing or requesting.
        loadData();
        handleChangeData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.i("FragmentViolation", "onHiddenChanged");
            loadData();
            handleChangeData();
        }
    }

    @Override
    public void callback(String s, Object o) {

    }

    @Override
    public void receiveEvent(String event, Object object) {
    }

    /**
     * Switches between the list and the empty layout; after each call exactly one of the two is
     * visible.
     */
    private void showContent(boolean isShow) {
        if (isShow) {
            content_layout.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        } else {
            content_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        list = new ArrayList<>();
        mAdapter = new ViolationAdapter(R.layout.violation_list_item, list, getContext());
        recycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        divider = new RecycleViewDivider(getContext(),
                0,
                ODipToPx.dipToPx(getContext(), 1),
                Color.parseColor("#a5a5a5"));
        // Adds the divider only when no decoration is present, so the list carries at most one.
        if (recycleview.getItemDecorationCount() == 0) {
            recycleview.addItemDecoration(divider);
        }
        recycleview.setAdapter(mAdapter);
        // Registers the check button so that its taps reach the item-child listener set in
        // initEvents.
        mAdapter.addChildClickViewIds(R.id.check);
    }

    private long loadTime;

    private void loadData() {
        long currentTime = System.currentTimeMillis();
        // Within 1000 ms of the last accepted call nothing is cleared or requested and loadTime is
        // kept; for example, a resume at t=0 and a show at t=300 produce one request.
        if (currentTime - loadTime < 1000) {
            LogUtils.i("FragmentViolation", "loadData");
            return;
        }
        // Clearing the rows and resetting to page 1 before the request means the page-1 reply is
        // appended to an empty list.
        if (list != null) {
            list.clear();
            mAdapter.notifyDataSetChanged();
            currentPage = 1;
        }
        loadTime = currentTime;
        getViolationList();
    }

    private void getViolationList() {
        // The request is keyed by the id of the car currently selected in ManagerCarList and asks
        // for currentPage with 10 rows per page.
        long carId = ManagerCarList.getInstance().getCurrentCar().ide;
        ManagerMaintain.getInstance().getMaintainBean();
        RetrofitClientB.getApiServiceB()
                .queryViolationsList(currentPage, 10, NetpramB.getDataParam(NetpramB.getUnHandleCountParam(carId, "123456")))
                .compose(RxJavaUtils::applyIoMainScheduler)
                .subscribe(new ApiResponseObserver<ViolationsListBean>(bean -> {
                    // The header count comes from the reply's total, not from the rows loaded so
                    // far; the content layout is shown before the page is checked for emptiness.
                    car_info_view.setRightText("共" + bean.getTotal() + "条");
                    showContent(true);
                    cacheList = bean.getRecords();
                    if (currentPage == 1) {
                        //第一页
                        if (cacheList == null || cacheList.size() == 0) {
                            //数据为空
                            showContent(false);
                        } else {
                            mAdapter.addData(cacheList);
                            // A first page with fewer than 10 rows (for example 4) is the last
                            // one, so load-more is ended; a full page of 10 leaves it enabled.
                            if (cacheList.size() < 10) {
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                    } else {
                        //非第一页
                        if (cacheList != null) mAdapter.addData(cacheList);
                        if (cacheList == null || cacheList.size() == 0) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        } else if (cacheList.size() < 10) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                }, errMsg -> {
                    Toast.makeText(GlobalContext.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    // When a later page fails, the counter steps back and load-more is marked
                    // failed, so the next load-more asks for the same page again; for example, if
                    // page 3 fails, currentPage becomes 2 and the retry requests 3. A failed first
                    // page only shows the toast.
                    if (currentPage > 1) {
                        currentPage--;
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void invalidateUI() {
        // The car info header shows the number of the currently selected car.
        car_info_view.setText(ManagerCarList.getInstance().getCurrentCar().num);
    }

    private void initUpLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.e("FragmentViolation", "loadmore");
                // Advanced before the request; getViolationList reads currentPage both to build
                // the query and to tell the first page from later ones.
                currentPage++;
                getViolationList();
            }
        });
    }

    @Override
    public void initEvents() {
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                int id = view.getId();
                // Only taps on the check button open the detail screen; a toast with the row
                // position is shown as well.
                if (id == R.id.check) {
                    Intent intent = new Intent(getContext(), ActivityIllegalDetail.class);
                    // The row is passed as Serializable under "violationItemBean".
                    intent.putExtra("violationItemBean", list.get(position));
                    startActivity(intent);
                    Toast.makeText(getContext(), "点击了" + position, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
