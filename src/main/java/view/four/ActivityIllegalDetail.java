/*
 * Shows one violation as multi-line text under a title bar whose back image closes the page. The
 * item arrives in the Intent as a serialized ViolationItemBean under violationItemBean.
 */
package view.four;

import android.os.Bundle;
import android.widget.TextView;

import com.client.proj.dixun.R;
import com.kulala.staticsview.ActivityBase;

import model.ViolationItemBean;

import view.view4me.set.ClipTitleMeSet;

/** Shows the violation passed as "violationItemBean". */
public class ActivityIllegalDetail extends ActivityBase {
    private ClipTitleMeSet title_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_detail);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        title_head.setTitle("违章详情");
        // The extra must be present; without it bean is null and building the text throws. The
        // labels and the unit after the fine are fixed text, and the fields appear exactly as the
        // server sent them.
        ViolationItemBean bean = (ViolationItemBean) getIntent().getSerializableExtra("violationItemBean");
        ((TextView) findViewById(R.id.txt_detail)).setText("时间：" + bean.getTime() + "\n地点：" + bean.getAddress()
                + "\n违章行为：" + bean.getContent() + "\n罚款：" + bean.getFine() + "元\n扣分：" + bean.getScore());
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(v -> finish());
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int i) {
    }
}
