/*
 * Shows the user's uploaded videos as a paged list with pull-down refresh and pull-up load-more.
 * initUI attaches a MineVideoPresenter and requests the current page. getPagedData requests again
 * for whatever page the base class passes, and onStart reloads page 1 when the stored refVideo
 * flag asks for it. Every reply comes back through setResult, which rebuilds finalData on page 1
 * and appends to it on later pages. That list feeds the adapter and the item clicks, while
 * showError rolls the page counter back.
 */
package obdavik.com.function.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennolin.ccrecyclerviewlibrary.view.refreshlayout.RefreshLayout;
import com.fennolin.ccrecyclerviewlibrary.view.refreshlayout.RefreshLayoutDirection;

import obdavik.com.R;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BaseActivity;
import obdavik.com.base.Constants;
import obdavik.com.function.adapter.MineVideoAdapter;
import obdavik.com.function.mvp.bean.MineVideoBean;
import obdavik.com.function.mvp.contract.MineVideoContract;
import obdavik.com.function.mvp.presenter.MineVideoPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyVideoActivity extends BaseActivity implements MineVideoContract.View {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.submit_img)
    ImageView submitImg;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Holds only the records of the latest reply, and is replaced on each successful reply.
     */
    private List<MineVideoBean.RecordsBean> mData = new ArrayList<>();
    /**
     * Collects the records of every page loaded since the last page-1 reply; the adapter is built
     * from it and item clicks index into it.
     */
    private List<MineVideoBean.RecordsBean> finalData = new ArrayList<>();
    /**
     * Stays null until a page-1 reply reaches setData; only after that can the append branch of
     * setResult notify it.
     */
    private MineVideoAdapter mineVideoAdapter;
    private MineVideoPresenter mineVideoPresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.mine_video_layout;
    }

    @Override
    protected void initUI() {
        titleText.setText("我的视频");
        submitImg.setImageResource(R.mipmap.icon_tianjiaay);
        setRefreshLayout(refreshLayout);
        // BOTH allows pull-down refresh and pull-up load-more; setResult narrows this to TOP once
        // a later page comes back empty.
        refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        mineVideoPresenter = new MineVideoPresenter();
        mineVideoPresenter.attachView(this);
        // Constants.NUMBER is the page size; the empty strings are the keyword and both timestamps.
        mineVideoPresenter.getVideo(token,page + "", Constants.NUMBER, "", "", "");
    }


    @Override
    protected void getPagedData(long page) {
        super.getPagedData(page);
        // Turns load-more back on that an earlier empty page switched off, so a fresh list can
        // page again.
        if(page == 1) {
            refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
        mineVideoPresenter.getVideo(token,page + "", Constants.NUMBER, "", "", "");
    }

    @Override
    protected void listener() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1 (load-more on again) once when the stored refVideo flag is "true",
        // then resets it so later returns don't refetch.
        if(GetData("refVideo").equals("true")) {
            page = 1;
            getPagedData(page);
            SaveData("refVideo","false");
        }
    }

    @OnClick({R.id.back,R.id.submit_img})
    public void click(View view){
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit_img:
                intent = new Intent(mActivity,AddVideoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String msg, int errorCode) {
        refreshLayout.setRefreshing(false);
        ShowCustomToast(msg);
        // The failed page was not loaded, so the next pull-up asks for it again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void setResult(BaseResponse<MineVideoBean> data) {
        refreshLayout.setRefreshing(false);
        // A refused request (e.g. an expired token) has no data; its message is shown instead.
        if (data.getCode() != 0) {
            // showError also rolls the page back, so a refused page 2 sets page to 1 and the next
            // pull-up asks for page 2 again.
            showError(data.getMsg(), data.getCode());
            return;
        }
        mData = data.getData().getRecords();
        // Page 1 replaces the whole list and rebuilds the adapter, so a refresh drops records from
        // older pages.
        if (page == 1) {
            finalData.clear();
            finalData.addAll(mData);
            setData(finalData);
            if (mData.size() == 0) {
                ShowCustomToast("暂无数据");
            }
        } else {
            // A later page with records is appended: with finalData at 10 and 10 new records,
            // finalData holds 20 and the adapter is told to redraw.
            if (mData.size() > 0) {
                finalData.addAll(mData);
                mineVideoAdapter.notifyDataSetChanged();
            } else {
                // An empty later page means nothing is left, so pull-up is disabled until the next
                // page-1 request re-enables it.
                refreshLayout.setDirection(RefreshLayoutDirection.TOP);
                ShowCustomToast("已经全部加载完成");
            }
        }
    }

    private void setData(List<MineVideoBean.RecordsBean> fData) {
        // A new layout manager and adapter are installed on each page-1 reply, which also resets
        // the click listener below.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mineVideoAdapter = new MineVideoAdapter(R.layout.mine_video_item, fData);
        recycler.setAdapter(mineVideoAdapter);
        mineVideoAdapter.notifyDataSetChanged();
        // The position is used directly on finalData, which holds the same records in the same
        // order that the adapter was built from and later told about.
        mineVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            intent = new Intent(mActivity, VideoDetailActivity.class);
            intent.putExtra("url", finalData.get(position).getPath());
            intent.putExtra("time", finalData.get(position).getUploadTime());
            intent.putExtra("resume", finalData.get(position).getDescription());
            intent.putExtra("name", finalData.get(position).getTitle());
            // The numeric id is turned into text with + "" before it goes into the intent.
            intent.putExtra("id", finalData.get(position).getId()+"");
            startActivity(intent);
        });
    }
}
