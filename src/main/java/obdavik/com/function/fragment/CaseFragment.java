/*
 * Web page fragment that loads a token-bearing portal page and exposes an AndroidInterface object
 * to the page's JavaScript.
 */
package obdavik.com.function.fragment;

import android.view.View;

import obdavik.com.function.MainActivity;
import obdavik.com.view.AndroidInterface;

public class CaseFragment extends AgentWebFragment {
    public static CaseFragment getInstance() {
        return new CaseFragment();
    }

    @Override
    public String getUrl() {
        // The token is whatever is stored under the key "token", the key LoginActivity saves its
        // login result under.
        return "https://lawportal.example/#/file/?token="+GetData("token");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // This runs before the null check, so MainActivity receives the value even when mAgentWeb
        // is null.
        MainActivity.setWeb(mAgentWeb);
        if (mAgentWeb != null) {
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, getActivity(),view));//Android给JS暴露主动的方法
        }
    }
}
