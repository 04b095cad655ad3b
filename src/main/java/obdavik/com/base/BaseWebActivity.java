/*
 * Hosts an AgentWeb inside the agent_web_layout container. initUI calls initView to build it with
 * a SonicWebViewClient and then loads the subclass's getUrl. The back key first walks back through
 * the web history and closes the activity only when no history is left.
 */
package obdavik.com.base;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;

import obdavik.com.R;
import obdavik.com.client.SonicWebViewClient;

/**
 * @Description: 网页 activity 基类，AgentWeb 放进布局后加载 getUrl()
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected AgentWeb mAgentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.agent_web_layout;
    }

    @Override
    protected void initUI() {
        // initView casts this view to ViewGroup, so web_parent must be a ViewGroup.
        initView(findViewById(R.id.web_parent));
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
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .setWebViewClient(new SonicWebViewClient())
                .createAgentWeb();
    }

    /**
     * @Description: 返回键先退网页历史，没有历史再关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() returns true when it went back a page; returning true consumes the key so the
        // activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAgentWeb.back()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
