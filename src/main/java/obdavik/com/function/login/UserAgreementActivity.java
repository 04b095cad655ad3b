/*
 * Web screen for the page whose address getUrl returns to BaseWebActivity; initView exposes an
 * AndroidInterface to the page's scripts under the name android, but only when mAgentWeb exists.
 */
package obdavik.com.function.login;

import android.view.View;

import obdavik.com.base.BaseWebActivity;
import obdavik.com.util.MyToastLog;
import obdavik.com.view.AndroidInterface;

public class UserAgreementActivity extends BaseWebActivity {

    @Override
    public String getUrl() {
        String url = "https://h5.lawapp.example/jiesuan/lvshi2/#/agreement";
        MyToastLog.showLog("AppLog", url);
        return url;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        if (mAgentWeb != null) {
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, this, view));
        }
    }

}
