/*
 * Shows each service as a row with its name and one of two icons, chosen by whether the service is
 * checked.
 */
package obdavik.com.function.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import obdavik.com.R;
import obdavik.com.function.mvp.bean.ServiceBean;

import java.util.List;

public class ServiceListAdapter extends BaseQuickAdapter<ServiceBean, BaseViewHolder> {
    /**
     * These fields are overwritten on every convert call, so they only ever point at the views of
     * the row bound most recently.
     */
    TextView titleText;
    ImageView checkbox;
    public ServiceListAdapter(int layoutResId, List<ServiceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceBean item) {
        titleText = helper.getView(R.id.title_text);
        checkbox = helper.getView(R.id.checkbox);
        titleText.setText(item.getName());
       // Both branches set an image, so a recycled row never keeps the previous item's icon. A
       // checked item gets icon_landian and an unchecked one gets icon_huidian.
       if (item.isCheck()){
          checkbox.setImageResource(R.mipmap.icon_landian );
       }
      else { checkbox.setImageResource(R.mipmap.icon_huidian);}
    }
}
