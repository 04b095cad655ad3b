/*
 * Web page fragment that loads the portal's tool page with the saved token and adds an
 * AndroidInterface bridge.
 */
package obdavik.com.function.fragment;

import android.view.View;

import obdavik.com.function.MainActivity;
import obdavik.com.view.AndroidInterface;

public class LegalFragment  extends AgentWebFragment {
    public static LegalFragment getInstance() {
        return new LegalFragment();
    }

    @Override
    public String getUrl() {
        // The token is read each time getUrl runs, from the key LoginActivity writes to on a
        // successful login.
        return "https://lawportal.example/#/tool/?token="+GetData("token");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        MainActivity.setWeb(mAgentWeb);
        if (mAgentWeb != null) {
            // The bridge is only added when mAgentWeb exists, so a null instance skips it instead
            // of throwing.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, getActivity(),view));//Android给JS暴露主动的方法
        }
    }
}
