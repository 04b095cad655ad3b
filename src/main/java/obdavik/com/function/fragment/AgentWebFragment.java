/*
 * The fragment counterpart of the web activity base: initUI builds an AgentWeb inside the layout's
 * web_parent container through initView and then loads getUrl.
 */
package obdavik.com.function.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;

import obdavik.com.R;
import obdavik.com.base.BaseFragment;
import obdavik.com.client.SonicWebViewClient;

/**
 * @Description: 网页 fragment 基类，AgentWeb 放进布局后加载 getUrl()
 */
public abstract class AgentWebFragment extends BaseFragment {

    protected AgentWeb mAgentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.agent_web_layout;
    }

    @Override
    protected void initUI() {
        // initView looks up web_parent inside this view, so the layout must already be inflated
        // when initUI runs.
        initView(view);
        // 子类在 initView 里注册 JS 接口，之后再加载，页面才能拿到接口
        mAgentWeb.go(getUrl());
    }

    @Override
    protected void listener() {

    }

    /**
     * @Description: 要加载的网址
     */
    public abstract String getUrl();

    /**
     * @Description: 创建 AgentWeb，子类先调 super 再用 mAgentWeb
     */
    protected void initView(View view) {
        // The host activity serves as AgentWeb's context, so the fragment must be attached when
        // this runs.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent((ViewGroup) view.findViewById(R.id.web_parent),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .setWebViewClient(new SonicWebViewClient())
                .createAgentWeb();
    }
}
