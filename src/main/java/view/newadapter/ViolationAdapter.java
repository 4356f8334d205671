/*
 * Binds ViolationItemBean items to rows of the given layout, showing time, address and violation
 * text; fine and score are not shown in the row. LoadMoreModule lets the list load further pages
 * when the user scrolls to the end.
 */
package view.newadapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.client.proj.dixun.R;

import java.util.List;

import model.ViolationItemBean;

public class ViolationAdapter extends BaseQuickAdapter<ViolationItemBean, BaseViewHolder> implements LoadMoreModule {
    public ViolationAdapter(int layoutResId, List<ViolationItemBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ViolationItemBean item) {
        holder.setText(R.id.txt_time, item.getTime())
                .setText(R.id.txt_address, item.getAddress())
                .setText(R.id.txt_content, item.getContent());
    }
}
