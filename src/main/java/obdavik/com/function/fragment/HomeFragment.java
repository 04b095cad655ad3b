/*
 * Web page fragment that loads the portal home with the saved token and exposes AndroidInterface
 * to its scripts.
 */
package obdavik.com.function.fragment;

import android.view.View;

import obdavik.com.function.MainActivity;
import obdavik.com.view.AndroidInterface;

public class HomeFragment  extends AgentWebFragment {

    /**
     * Each call builds a new fragment with no arguments, because everything it needs comes from
     * the saved token.
     */
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public String getUrl() {
        return "https://lawportal.example/?token="+GetData("token");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // MainActivity is handed the instance before the null check, whether or not one was
        // created.
        MainActivity.setWeb(mAgentWeb);
        if (mAgentWeb != null) {
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, getActivity(),view));//Android给JS暴露主动的方法
        }
    }
}
