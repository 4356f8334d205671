/*
 * Lists the bills of the order passed as orderNum and offers a payment channel for any bill still
 * owing. Each resume requests code 1102, turns the data array into JsonObjects and hands them to
 * the adapter on the UI thread. A row shows the bill number and unpaid rent, and shows the Alipay
 * and WeChat buttons only when that rent is above zero. Pressing a button packs the bill into a
 * ScanPayBean for ActivityScanPay.
 */
package view.basicview.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.client.proj.dixun.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsview.ActivityBase;

import ctrl.http.Netpram;
import ctrl.http.OkHttpUtil;

import java.util.List;

import view.view4me.set.ClipTitleMeSet;

/** The bills of the order "orderNum"; an unpaid bill opens ActivityScanPay for Alipay or WeChat. */
public class ActivityRepaymentPlan extends ActivityBase {
    private ClipTitleMeSet title_head;
    private BaseQuickAdapter<JsonObject, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_plan);
        initViews();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on every return, so a bill paid in ActivityScanPay shows its new unpaid amount.
        OkHttpUtil.get(1102, Netpram.getRepaymentPlan(getIntent().getStringExtra("orderNum")), result -> {
            // The callback runs on OkHttp's thread, so the parsing happens there and only the
            // adapter update is posted with runOnUiThread. A missing data member gives a null
            // array, which Gson's fromJson turns into a null list.
            List<JsonObject> bills = new Gson().fromJson(OJsonGet.getJsonArray(result, "data"),
                    new TypeToken<List<JsonObject>>() {
                    }.getType());
            runOnUiThread(() -> mAdapter.setNewInstance(bills));
        });
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        title_head.setTitle("还款计划");
        RecyclerView recycleview = findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.repayment_plan_item) {
            @Override
            protected void convert(BaseViewHolder holder, JsonObject bill) {
                String unpaidRent = OJsonGet.getString(bill, "unpaidRent");
                // The unpaid rent arrives as text: 0.00 hides both buttons and 120.50 shows them.
                // An absent value reads as the empty string, which parseDouble rejects with a
                // NumberFormatException.
                boolean unpaid = Double.parseDouble(unpaidRent) > 0;
                holder.setText(R.id.txt_bill, OJsonGet.getString(bill, "myBillNum") + "  待还 " + unpaidRent)
                        .setGone(R.id.txt_ali, !unpaid)
                        .setGone(R.id.txt_wx, !unpaid);
            }
        };
        mAdapter.addChildClickViewIds(R.id.txt_ali, R.id.txt_wx);
        recycleview.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(v -> finish());
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            JsonObject bill = mAdapter.getItem(position);
            Intent intent = new Intent(this, ActivityScanPay.class);
            // qrType is 1 for the Alipay button and 2 for the WeChat one, the codes ScanPayBean
            // uses; the amount is passed on as the text the server sent.
            intent.putExtra("scanPayBean", new ScanPayBean(OJsonGet.getString(bill, "myBillNum"),
                    view.getId() == R.id.txt_ali ? 1 : 2, OJsonGet.getString(bill, "unpaidRent")));
            startActivity(intent);
        });
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int i) {
    }
}
