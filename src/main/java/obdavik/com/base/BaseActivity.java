/*
 * Base screen whose subclasses supply a layout id, view setup and listeners through three abstract
 * hooks. onCreate sets the layout, registers the activity with the shared AppManager, loads the
 * cached token, binds views with ButterKnife, runs initUI then listener, and finally registers a
 * WeChat API client. A RefreshLayout's pull-down and pull-up gestures drive onRefresh and
 * onLoadMore. These keep the page counter and isRefresh flag and pass the page to getPagedData for
 * a subclass to override. onDestroy hands the activity back to AppManager.
 */
package obdavik.com.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.fennolin.ccrecyclerviewlibrary.util.NetworkUtil;
import com.fennolin.ccrecyclerviewlibrary.view.refreshlayout.RefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import obdavik.com.R;
import obdavik.com.util.AppManager;
import obdavik.com.util.PrefUtils;
import obdavik.com.util.ToastUtils;
import obdavik.com.view.CustomProgressDialog;

/**
 * @Description: 这个是基类activity
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Current page for paged loading; onRefresh resets it to 1 and onLoadMore raises it.
     */
    public int page = 1;
    public String token = "";

    public Activity mActivity = null;
    public Intent intent = null;
    public boolean isRefresh = true;
    public CustomProgressDialog progressDialog = null;
    public IWXAPI wxApi;//微信

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        appManager.addActivity(this);
        mActivity = this;
        // GetData passes an empty default to PrefUtils, so the token starts as empty text when
        // nothing is cached.
        token = GetData("token");

        // Binding comes after setContentView and before initUI so the bound view fields are
        // already filled when subclasses set up their views.
        ButterKnife.bind(this);
        initUI();
        listener();
        
        // The WeChat client is created and registered with the app id only after the subclass
        // hooks have run.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(Constants.APP_ID);//微信APP_ID
    }

    /**
     * @Description: 布局资源，让子类都实现
     */
    protected abstract int getLayoutId();


    /**
     * @Description: 初始化控件
     */
    protected abstract void initUI();

    /**
     * @Description: 所有的监听全部在这里实现
     */
    protected abstract void listener();


    /**
     * @Description: 缓存数据
     */
    public void SaveData(String key, Object data) {
        PrefUtils.put(key, data);
    }

    /**
     * @Description:  读取数据
     */
    public String GetData(String key) {
        // The stored value is cast to String, so a key saved through SaveData with a non-String
        // object throws ClassCastException here.
        return (String) PrefUtils.get(key, "");
    }

    /**
     * @Description: 自定义土司
     */
    public void ShowCustomToast(String mMsg) {
        ToastUtils.showCustomToast(this, mMsg);
    }

    // 加载服务器开始
    /**
     * 设置刷新布局
     * @param refreshLayout 刷新布局
     */
    protected void setRefreshLayout(RefreshLayout refreshLayout) {
        // 设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色，因为都是int值容易搞混
        refreshLayout.setColorSchemeResources( R.color.m_green, R.color.colorAccent,R.color.colorPrimaryDark,  R.color.m_violet);
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                BaseActivity.this.onRefresh();
            }
            @Override
            public void onPullUpToRefresh() {
                BaseActivity.this.onLoadMore();
            }
        });
    }

    /**
     * The page advances only when NetworkUtil reports a connection; offline, page 3 stays 3 and
     * the same page is requested again.
     */
    protected void onLoadMore() {
        if (NetworkUtil.checkConnection(this)) {
            page++;
        }

        // Marks this load as a continuation rather than a fresh first page before getPagedData
        // runs.
        isRefresh=false;
        getPagedData(page);
    }
    protected void onRefresh() {
        page = 1;
        isRefresh=true;
        getPagedData(page);
    }
    /**
     * Does nothing here, so the pull gestures have no effect until a subclass overrides it.
     */
    protected void getPagedData(long page) {

    }

    // 加载服务器结束

    protected AppManager appManager = AppManager.getAppManager();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, giving this activity back to AppManager.
        appManager.finishActivity(this);
    }
}
