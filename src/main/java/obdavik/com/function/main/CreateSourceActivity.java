/*
 * Opens the resource-creation web page with the stored token appended as a query value, and
 * exposes AndroidInterface to that page's scripts under the name android.
 */
package obdavik.com.function.main;

import android.view.View;

import obdavik.com.base.BaseWebActivity;
import obdavik.com.util.MyToastLog;
import obdavik.com.view.AndroidInterface;

/**
 * 资源创作入口
 */
public class CreateSourceActivity extends BaseWebActivity {
    @Override
    public String getUrl() {
        String baseUrl = "https://app.sample.example/#/create/?token=";
        MyToastLog.showLog("Dalrin", baseUrl);
        // GetData("token") is appended raw right after token=, so the URL is complete only when a
        // token has been saved.
        return baseUrl + GetData("token");
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        if (mAgentWeb != null)
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, this, v));
    }

}
