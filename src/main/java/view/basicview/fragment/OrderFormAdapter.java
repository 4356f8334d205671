/*
 * Binds OrderFormBean items to rows of the given layout, showing the order number and status name.
 * LoadMoreModule adds BaseQuickAdapter's load-more support, so a list can ask for the next page
 * when the user reaches its end.
 */
package view.basicview.fragment;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.client.proj.dixun.R;

import java.util.List;

public class OrderFormAdapter extends BaseQuickAdapter<OrderFormBean, BaseViewHolder> implements LoadMoreModule {
    public OrderFormAdapter(int layoutResId, List<OrderFormBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderFormBean item) {
        holder.setText(R.id.txt_order_num, item.getOrderNum()).setText(R.id.txt_status, item.getStatusName());
    }
}
