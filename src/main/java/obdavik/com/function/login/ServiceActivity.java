/*
 * Shows service areas as a toggle list and returns the whole list, with each item's check flag, to
 * the screen that opened it. The list arrives in the service extra. When it is empty, one
 * ServiceBean per entry of the service string array is added, so a first visit shows the full set
 * and later visits resume the saved flags. Tapping a row flips its flag. Submit sends the list
 * back with RESULT_OK, while back finishes without setting a result.
 */
package obdavik.com.function.login;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import obdavik.com.R;
import obdavik.com.base.BaseActivity;
import obdavik.com.function.adapter.ServiceListAdapter;
import obdavik.com.function.mvp.bean.ServiceBean;

import java.util.ArrayList;

public class ServiceActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.submit_text)
    TextView submitText;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    private ServiceListAdapter mServiceListAdapter = null;
    /**
     * Shared by the adapter and the click handler, so a toggle changes the very objects the
     * adapter draws.
     */
    private ArrayList<ServiceBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.service_activity_layout;
    }

    @Override
    protected void initUI() {
        titleText.setText("服务领域");
        submitText.setText("确定");
        submitText.setVisibility(View.VISIBLE);
        intent = getIntent();
        if (intent.hasExtra("service")) {
            // Replaces the default empty list with the one passed in, which may hold earlier check
            // flags.
            list = intent.getParcelableArrayListExtra("service");
            if (list.size() <= 0) {
                String[] serviceList = getResources().getStringArray(R.array.service);
                for (int i = 0; i < serviceList.length; i++) {
                    ServiceBean serviceBean = new ServiceBean();
                    serviceBean.setName(serviceList[i]);
                    list.add(serviceBean);
                }
            }
        }

        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mServiceListAdapter = new ServiceListAdapter(R.layout.service_list_item, list);
        mRecycler.setAdapter(mServiceListAdapter);
        mServiceListAdapter.notifyDataSetChanged();

        // Flips the tapped item's flag, then redraws every row.
        mServiceListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (list.get(position).isCheck()) {
                list.get(position).setCheck(false);
            } else {
                list.get(position).setCheck(true);
            }
            mServiceListAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void listener() {

    }

    @OnClick({R.id.back, R.id.submit_text})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit_text:
                // Reuses the incoming intent as the result, replacing its service extra with the
                // edited list.
                intent = getIntent();
                intent.putParcelableArrayListExtra("service", list);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
