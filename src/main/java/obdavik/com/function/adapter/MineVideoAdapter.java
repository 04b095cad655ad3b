/*
 * Binds each video record to one list row, filling title, size, description and number text views
 * from the record's getters whenever the library adapter calls convert.
 */
package obdavik.com.function.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import obdavik.com.R;
import obdavik.com.function.mvp.bean.MineVideoBean;

import java.util.List;

public class MineVideoAdapter extends BaseQuickAdapter<MineVideoBean.RecordsBean, BaseViewHolder> {

    public MineVideoAdapter(int layoutResId, List<MineVideoBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineVideoBean.RecordsBean item) {
        helper.setText(R.id.title_text,item.getTitle());
        // The size gets a literal "M" appended, so a size of 12 shows as "12M", and the id is
        // shown after a fixed label.
        helper.setText(R.id.size_text,item.getSize()+"M");
        helper.setText(R.id.resume_text,item.getDescription());
        helper.setText(R.id.number_text,"视频编号："+item.getId());
    }
}
