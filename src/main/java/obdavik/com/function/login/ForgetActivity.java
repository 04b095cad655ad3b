/*
 * Runs a password reset in two server round trips. The countdown button validates the phone number
 * and asks ForgetPresenter to send an SMS code. The reset button validates every field, then asks
 * the presenter to verify the typed code. When verification succeeds, setCheckCodeResult calls
 * forgetPwd with the code the server returned, and setForgetResult closes the screen on success.
 * The tel and epwd fields carry input from the click into those later callbacks.
 */
package obdavik.com.function.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import obdavik.com.R;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BaseActivity;
import obdavik.com.function.mvp.contract.ForgetContract;
import obdavik.com.function.mvp.presenter.ForgetPresenter;
import obdavik.com.util.MyToastLog;
import obdavik.com.util.UtilHelper;
import obdavik.com.view.CountDownTimerHelper;

public class ForgetActivity extends BaseActivity implements ForgetContract.View {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.e_password_edit)
    EditText epasswordEdit;
    private ForgetPresenter forgetPresenter;
    @BindView(R.id.down_button)
    CountDownTimerHelper mDownTimerHelper;

    /**
     * These hold the input from the latest click, and setCheckCodeResult reads tel and epwd from
     * here after the verify reply arrives.
     */
    private String tel = "";
    private String code = "";
    private String pwd = "";
    private String epwd = "";

    @Override
    protected int getLayoutId() {
        return R.layout.forget_activity;
    }

    @Override
    protected void initUI() {
        titleText.setText("忘记密码");
        // The presenter is created and attached here so it exists before any click handler uses
        // it.
        forgetPresenter = new ForgetPresenter();
        forgetPresenter.attachView(this);
    }

    @Override
    protected void listener() {

    }

    @OnClick({R.id.forget, R.id.back, R.id.iv_delete,R.id.down_button})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.forget:
                // All spaces are removed, not just the outer ones, so "138 0000 0000" becomes
                // "13800000000".
                tel = phoneEdit.getText().toString().trim().replace(" ", "");
                code = codeEdit.getText().toString().trim();
                pwd = passwordEdit.getText().toString().trim();
                epwd = epasswordEdit.getText().toString().trim();
                // Each failed check shows a toast and breaks out of the switch, so only the first
                // problem is reported and no request is sent.
                if (TextUtils.isEmpty(tel)) {
                    ShowCustomToast("请输入手机号");
                    break;
                }
                if (!UtilHelper.isMobileNO(tel)) {
                    ShowCustomToast("请输入正确的手机号");
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    ShowCustomToast("请输入验证码");
                    break;
                }
                // Lengths from 8 to 16 inclusive pass, so a 7- or 17-character password is
                // rejected here.
                if (TextUtils.isEmpty(pwd) || (pwd.length() < 8 || pwd.length() > 16)) {
                    ShowCustomToast("请输入密码(8-18位字母数字组合)");
                    break;
                }
                // When UtilHelper.isNumber or isEnglish accepts the password, the user is asked to
                // add letters or digits respectively.
                if (UtilHelper.isNumber(pwd)) {
                    ShowCustomToast("密码必须包含字母");
                    break;
                }
                if (UtilHelper.isEnglish(pwd)) {
                    ShowCustomToast("密码必须包含数字");
                    break;
                }
                if (TextUtils.isEmpty(epwd)) {
                    ShowCustomToast("请输入确认密码");
                    break;
                }
                // After this check epwd equals pwd, which is why epwd can later be sent as the new
                // password.
                if (!pwd.equals(epwd)) {
                    ShowCustomToast("两次密码不一致，请重新输入");
                    break;
                }
                // The reset is not sent yet, because setCheckCodeResult issues it only after the
                // server accepts this code.
                forgetPresenter.getCheckCode(tel,code);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.iv_delete:
                phoneEdit.setText("");
                break;
            case R.id.down_button:
                tel = phoneEdit.getText().toString().trim().replace(" ", "");
                if (TextUtils.isEmpty(tel)) {
                    ShowCustomToast("请输入手机号");
                    break;
                }
                // The countdown starts before the reply arrives, so it keeps running even when
                // sending the code fails.
                if (UtilHelper.isMobileNO(tel)) {
                    mDownTimerHelper.start();
                    forgetPresenter.getForgetCode(tel);
                } else {
                    ShowCustomToast("请输入11位正确的手机号");
                }
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * This is empty, so errors the presenter reports produce no message on this screen.
     */
    @Override
    public void showError(String msg, int errorCode) {

    }

    @Override
    public void setCodeResult(BaseResponse data) {
        MyToastLog.showLog("Acheng", data.toString());
        // A code of 0 means success, and any other code shows the server's own message.
        if (data.getCode() == 0) {
            ShowCustomToast("验证码已发送");
        } else {
            ShowCustomToast(data.getMsg());
        }
    }

    @Override
    public void setForgetResult(BaseResponse data) {
        MyToastLog.showLog("Acheng", data.toString());
        if (data.getCode() == 0) {
            ShowCustomToast("密码找回成功");
            finish();
        } else {
            ShowCustomToast(data.getMsg());
        }
    }

    @Override
    public void setCheckCodeResult(BaseResponse data) {
        MyToastLog.showLog("Acheng", data.toString());
        if (data.getCode() == 0) {
            // The value returned by the verify call is passed to forgetPwd instead of the typed
            // code. For example, if the typed code verifies and the server returns a token, that
            // token goes to the reset along with tel and epwd.
            String autoCode = data.getData().toString();
            forgetPresenter.forgetPwd(tel,autoCode,epwd);
        } else {
            ShowCustomToast(data.getMsg());
        }
    }
}
