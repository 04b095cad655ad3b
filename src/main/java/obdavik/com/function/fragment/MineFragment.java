/*
 * Web page fragment that loads the portal's login page with the saved token and exposes
 * AndroidInterface to its scripts.
 */
package obdavik.com.function.fragment;

import android.view.View;

import obdavik.com.function.MainActivity;
import obdavik.com.view.AndroidInterface;

public class MineFragment  extends AgentWebFragment {
    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Override
    public String getUrl() {
        // The token is read under "token", so before any login the URL carries whatever GetData
        // returns for a missing key.
        return "https://lawportal.example/#/login/?token="+GetData("token");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        MainActivity.setWeb(mAgentWeb);
        if (mAgentWeb != null) {
            // Page scripts reach this object as "android" and get the fragment's view and activity
            // through it.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, getActivity(),view));//Android给JS暴露主动的方法
        }
    }
}
