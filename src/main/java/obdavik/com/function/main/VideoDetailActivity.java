/*
 * Shows one video's details from Intent extras and plays its url in a VideoView. The edit button
 * passes the same extras on to EditVideoActivity, and the delete button asks EditVideoPresenter to
 * delete the video by id. The presenter reports back through showLoading, dismissLoading,
 * showError and setResult. After a successful delete, a refVideo flag is saved before the activity
 * finishes.
 */
package obdavik.com.function.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import obdavik.com.R;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BaseActivity;
import obdavik.com.function.mvp.contract.EditVideoContract;
import obdavik.com.function.mvp.presenter.EditVideoPresenter;
import obdavik.com.view.CustomProgressDialog;

/**
 * 视频详情：播放 url 并显示标题、时间、简介；可进入编辑，或删除后返回列表
 */
public class VideoDetailActivity extends BaseActivity implements EditVideoContract.View {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.resume_text)
    TextView resumeText;
    private EditVideoPresenter editVideoPresenter;
    String url = "";
    String time = "";
    String resume = "";
    String name = "";
    String id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.video_detail_activity;
    }

    @Override
    protected void initUI() {
        titleText.setText("视频详情");
        // Every extra goes through extra(), so missing values become empty strings and
        // url.isEmpty() never meets null.
        url = extra("url");
        time = extra("time");
        resume = extra("resume");
        name = extra("name");
        id = extra("id");
        nameText.setText(name);
        timeText.setText(time);
        resumeText.setText(resume);
        editVideoPresenter = new EditVideoPresenter();
        // Attached here so the presenter has a view to report to when delete is tapped.
        editVideoPresenter.attachView(this);
        // An empty url skips playback, but the texts are still shown.
        if (!url.isEmpty()) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    /** 缺少的 extra 按 "" 处理 */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    @Override
    protected void listener() {

    }

    @OnClick({R.id.back, R.id.edit_text, R.id.delete_text})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit_text:
                intent = new Intent(mActivity, EditVideoActivity.class);
                // The edit screen receives the name under the key "title".
                intent.putExtra("title", name);
                intent.putExtra("resume", resume);
                intent.putExtra("url", url);
                intent.putExtra("time", time);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.delete_text:
                // The outcome arrives later in setResult or showError, with the loading dialog
                // shown in between.
                editVideoPresenter.delVideo(token, id);
                break;
        }
    }

    @Override
    public void showLoading() {
        CustomProgressDialog.showLoading(mActivity, "正在删除...", false);
    }

    @Override
    public void dismissLoading() {
        CustomProgressDialog.stopLoading();
    }

    @Override
    public void showError(String msg, int errorCode) {
        ShowCustomToast(msg);
    }

    /**
     * code 0：记下 refVideo 让列表回来时重新加载，并关闭；否则显示服务器的消息
     */
    @Override
    public void setResult(BaseResponse data) {
        if (data.getCode() == 0) {
            ShowCustomToast("视频删除成功");
            SaveData("refVideo", "true");
            finish();
        } else {
            ShowCustomToast(data.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player before the base class tears the activity down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
