/*
 * Base fragment built like the base activity. onCreateView inflates the getLayoutId layout, binds
 * views with ButterKnife, keeps the Unbinder, loads the cached token, then calls initUI and
 * listener. onAttach stores the host in mActivity, which onLoadMore later uses for its
 * connectivity check. setRefreshLayout enables both pull directions and routes them to onRefresh
 * and onLoadMore. These update pageNo and isRefresh before calling getPagedData. onDestroyView
 * releases the bindings before the view is torn down.
 */
package obdavik.com.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fennolin.ccrecyclerviewlibrary.util.NetworkUtil;
import com.fennolin.ccrecyclerviewlibrary.view.refreshlayout.RefreshLayout;
import com.fennolin.ccrecyclerviewlibrary.view.refreshlayout.RefreshLayoutDirection;

import obdavik.com.R;
import obdavik.com.util.PrefUtils;
import obdavik.com.util.ToastUtils;
import obdavik.com.view.CustomProgressDialog;

/**
 * @Description: 这个是基类fragment
 */
public abstract class BaseFragment extends Fragment {
    public View view;
    private Unbinder unbinder;
    public Activity mActivity;
    public int pageNo = 1;
    public Intent intent = null;
    public boolean isRefresh = true;
    public CustomProgressDialog progressDialog = null;
    public String token = "";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the attaching context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's params are not resolved against the
        // container.
        view = inflater.inflate(getLayoutId(), null);
        // The Unbinder is kept so onDestroyView can clear the bound fields when the view goes away
        // while the fragment itself lives on.
        unbinder = ButterKnife.bind(this, view);
        token = GetData("token");

        initUI();
        listener();
        return view;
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
     * @Description: 读取数据
     */
    public String GetData(String key) {
        return (String) PrefUtils.get(key, "");
    }

    /**
     * @Description: 自定义土司
     */
    public void ShowCustomToast(String mMsg) {
        ToastUtils.showCustomToast(getActivity(), mMsg);
    }


    // 加载服务器开始

    /**
     * 设置刷新布局
     *
     * @param refreshLayout 刷新布局
     */
    protected void setRefreshLayout(RefreshLayout refreshLayout) {
        // 设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色，因为都是int值容易搞混
        //加载布局方向
        refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        refreshLayout.setColorSchemeResources(R.color.m_green, R.color.colorAccent, R.color.colorPrimaryDark, R.color.m_violet);

        // Pull-down starts over at page 1; pull-up asks for the next page.
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                BaseFragment.this.onRefresh();
            }

            @Override
            public void onPullUpToRefresh() {
                BaseFragment.this.onLoadMore();
            }
        });
    }

    /**
     * The page advances only with a connection; at pageNo 2 while offline, page 2 is requested
     * again.
     */
    protected void onLoadMore() {
        if (NetworkUtil.checkConnection(mActivity)) {
            pageNo++;
        }

        // Marks this load as a continuation rather than a fresh first page.
        isRefresh = false;
        getPagedData(pageNo);
    }


    protected void onRefresh() {

        pageNo = 1;
        isRefresh = true;
        getPagedData(pageNo);
    }

    /**
     * A no-op by default; subclasses override it to load the given page number.
     */
    protected void getPagedData(int pageNumber) {

    }

    @Override
    public void onDestroyView() {
        // The null check covers a fragment whose onCreateView never ran, so no binding was made.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
    // 加载服务器结束

}
