/*
 * Web page fragment that loads the portal's create page with the saved token and gives the page an
 * AndroidInterface bridge.
 */
package obdavik.com.function.fragment;

import android.view.View;

import obdavik.com.function.MainActivity;
import obdavik.com.view.AndroidInterface;

public class CreateCaseFragment extends AgentWebFragment {
    public static CreateCaseFragment getInstance() {
        return new CreateCaseFragment();
    }

    @Override
    public String getUrl() {
        // The token is read from the value saved under "token" at login, so an empty or stale
        // value reaches the page unchanged.
        return "https://lawportal.example/#/create/?token="+GetData("token");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        MainActivity.setWeb(mAgentWeb);
        // The bridge is registered under the name "android", which is the name page scripts call
        // it by.
        if (mAgentWeb != null) {
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, getActivity(),view));//Android给JS暴露主动的方法
        }
    }
}
