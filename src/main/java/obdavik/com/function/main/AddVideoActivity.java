/*
 * Lets the user pick one local video, type a title and a description, and send them as a multipart
 * upload through UploadVideoPresenter. initUI sets up the one-column picker grid, attaches this
 * activity as the presenter's view and asks for storage permission. Tapping add opens the video
 * gallery with request code 188. onActivityResult then stores the returned path in the static
 * videoURL and builds the file part kept in body. Submit checks the fields, fills map with text
 * parts and hands token, map and body to the presenter, whose callbacks drive the loading dialog,
 * error toasts and setResult.
 */
package obdavik.com.function.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennolin.threelinkkagelibrary.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import obdavik.com.R;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BaseActivity;
import obdavik.com.function.adapter.GridImageAdapter;
import obdavik.com.function.mvp.bean.UploadVideoBean;
import obdavik.com.function.mvp.contract.UploadVideoContract;
import obdavik.com.function.mvp.presenter.UploadVideoPresenter;
import obdavik.com.util.MyToastLog;
import obdavik.com.util.PicUtil;
import obdavik.com.view.CustomProgressDialog;
import obdavik.com.view.FullyGridLayoutManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the view side of UploadVideoContract; for uploads the presenter answers through
 * showLoading, dismissLoading, showError and setResult.
 */
public class AddVideoActivity extends BaseActivity implements UploadVideoContract.View {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.title_edit)
    EditText titleEdit;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.resume_edit)
    EditText resumeEdit;
    /**
     * This is static, so initUI clears it: a path picked on an earlier visit has no file part on
     * this one. Submit only checks that it is non-empty.
     */
    public static String videoURL = "";
    private PicUtil picUtil;
    private UploadVideoPresenter uploadVideoPresenter;
    private int themeId;
    /**
     * Read by the adapter, by the item-click preview and by the picker's selectionMedia;
     * onActivityResult replaces this list object, so the adapter has to be handed the new one each
     * time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Used for both the grid's setSelectMax and the picker's maxSelectNum, so one video at most.
     */
    private int maxSelectNum = 1;
    private GridImageAdapter adapter;
    String content = "";
    String title = "";
    String time = "";
    /**
     * Multipart file part under the form field name file, built in onActivityResult; it stays null
     * until a video is picked on this screen.
     */
    MultipartBody.Part body;
    Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.add_video_activity;
    }

    @Override
    protected void initUI() {
        titleText.setText("上传视频");
        videoURL = "";
        picUtil = new PicUtil();
        //获取主题资源
        themeId = R.style.picture_default_style;
        uploadVideoPresenter = new UploadVideoPresenter();
        // Attached before any click can reach submit, because the presenter reports back only
        // through this view's callbacks.
        uploadVideoPresenter.attachView(this);

        // A span count of 1 gives a single vertical column.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                1, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        // The adapter reports add taps through onAddPicClickListener, which opens the video
        // gallery below.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            // Ignores clicks while nothing is selected; position indexes selectList, the same list
            // the adapter shows.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                // pictureToVideo turns the stored type string into a numeric kind; cases 1 to 3
                // open the image, video or audio preview as their comments say, and any other
                // value does nothing.
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(AddVideoActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(AddVideoActivity.this).externalPictureVideo(media.getPath());
                        // Sets R.anim.a5 as the enter animation of the player screen, with no exit
                        // animation.
                        overridePendingTransition(R.anim.a5, 0);
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(AddVideoActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
        RxPermissions permissions = new RxPermissions(this);
        // Storage permission is asked on every entry; only onNext acts, and the other three
        // callbacks are empty.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // With permission granted, PictureSelector's cache directory is
                            // emptied before a new pick.
                            PictureFileUtils.deleteCacheDirFile(AddVideoActivity.this.mActivity);
                        } else {
                            Toast.makeText(AddVideoActivity.this.mActivity,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void listener() {

    }

    @OnClick({R.id.back, R.id.submit, R.id.time_text})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.time_text:
                selectTime();
                break;
            case R.id.submit:
                // Cleared first so parts from an earlier attempt never reach this request; if a
                // check below fails, the map is left empty.
                map.clear();
                title = titleEdit.getText().toString().trim();
                content = resumeEdit.getText().toString().trim();
                time = timeText.getText().toString().trim();
                // Checks run in the order video, title, description; the first missing one shows
                // its toast and returns, so only one message appears per tap.
                if (TextUtils.isEmpty(videoURL)) {
                    ShowCustomToast("请添加视频");
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    ShowCustomToast("请输入视频标题");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ShowCustomToast("请输入视频简介");
                    return;
                }
                map.put("title", toRequestBody(title));
                map.put("desc", toRequestBody(content));
                // body comes from the latest picker result; the token inherited from BaseActivity
                // and the two text parts go with it.
                uploadVideoPresenter.uploadVideo(token, map, body);
                break;
        }
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            uploadVideoPresenter.uploadVideo(token, map, body);

        }
    };

    /**
     * Wraps a plain string as a request body of type multipart/form-data, used here for the title
     * and desc parts.
     */
    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    /**
     * Text parts keyed by form field name; filled only on submit and read again by runnable.
     */
    Map<String, RequestBody> map = new HashMap<>();


    /**
     * 选择时间
     */
    private void selectTime() {
        // Year-month-day picker; the chosen date goes into timeText as yyyy-MM-dd, so month 3 and
        // day 5 show as -03-05 after the four-digit year.
        TimePickerView mTimePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        mTimePickerView.setCyclic(false);//设置是否循环滚动
        mTimePickerView.setTitle("请选择时间");
        mTimePickerView.setTitleSize(14f);
        mTimePickerView.setCancelTextSize(14f);
        mTimePickerView.setSubmitTextSize(14f);
        mTimePickerView.setUnderLineColor(getResources().getColor(R.color.colorAccent));
        mTimePickerView.setTextSize(4);
        Calendar calendar = Calendar.getInstance();
        // Years run from the current year Y to Y + 30, so earlier years cannot be chosen.
        mTimePickerView.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 30);
        mTimePickerView.setMaxMonth(new Date(), 5);
        mTimePickerView.setOnTimeSelectListener(date -> {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            timeText.setText(simpleDateFormat.format(date));
        });
        mTimePickerView.show();

    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Video-only gallery with at least one and at most maxSelectNum items, maxSize 10 *
            // 1024 * 1024 = 10485760, and the current selection passed back in. The result returns
            // to onActivityResult under code 188.
            PictureSelector.create(AddVideoActivity.this.mActivity)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(themeId)//主题样式
                    .maxSelectNum(maxSelectNum)//最大图片选择数量
                    .maxSize(10 * 1024 * 1024)
                    .maxDuration(0)
                    .minSelectNum(1)
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片点击缩放效果 默认true
                    .enableCrop(true)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188);//结果回调onActivityResult code

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 188 matches forResult(188) in the picker launch; other request codes are ignored.
            case 188:
                if (resultCode == RESULT_OK) {
                    // 取最后选中视频的原始路径，并生成上传用的文件部分
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The loop leaves videoURL at the last item's path, which with a one-item
                    // limit is the only video; an empty list leaves videoURL at its prior value.
                    for (LocalMedia media : selectList) {
                        videoURL = media.getPath();
                    }
                    MyToastLog.showLog("Dalrin", "videoURL:" + videoURL);
                    // selectList was just replaced, so the adapter needs the new list object
                    // before the refresh.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // The part's filename is the last segment of videoURL, and its form field name
                    // is file.
                    File file = new File(videoURL);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        // Shown while the presenter submits; dismissLoading or showError closes it.
        CustomProgressDialog.showLoading(mActivity, "正在提交...", false);
    }

    @Override
    public void dismissLoading() {
        CustomProgressDialog.stopLoading();
    }

    @Override
    public void showError(String msg, int errorCode) {
        ShowCustomToast(msg);
        // Also closes the dialog, so a failed request does not leave it on screen.
        CustomProgressDialog.stopLoading();
    }

    @Override
    public void setResult(BaseResponse<UploadVideoBean> data) {
        // String.valueOf writes null data as the text null instead of throwing.
        MyToastLog.showLog("Dalrin", String.valueOf(data.getData()));
        // Code 0 means success: a toast, refVideo saved as true, then the screen closes; any other
        // code shows the server message and keeps the form filled for another try.
        if (data.getCode() == 0) {
            ShowCustomToast("视频上传成功");
            SaveData("refVideo", "true");
            finish();
        } else {
            ShowCustomToast(data.getMsg());
        }
    }

    @Override
    public void setEditResult(BaseResponse<UploadVideoBean> data) {

    }

}
