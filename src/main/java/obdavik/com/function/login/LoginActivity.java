/*
 * Login screen for two roles. The lawyer and user buttons set userType, which defaults to
 * "clientele". The login button checks for empty fields and calls loginUser or loginLawyer on
 * LoginPresenter. On success, each result callback saves the token and registers the JPush
 * registration id as an alias through TagAliasOperatorHelper. It then uploads that id with the
 * token, opens MainActivity and finishes. Failures show the server's message.
 */
package obdavik.com.function.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import obdavik.com.R;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BaseActivity;
import obdavik.com.function.MainActivity;
import obdavik.com.function.mvp.contract.LoginContract;
import obdavik.com.function.mvp.presenter.LoginPresenter;
import obdavik.com.jpush.TagAliasOperatorHelper;
import obdavik.com.util.MyToastLog;
import obdavik.com.view.CustomProgressDialog;

import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseActivity implements LoginContract.View {
    @BindView(R.id.back)
    ImageView backImg;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    LoginPresenter loginPresenter;
    /**
     * The lawyer and user buttons only change this value, and the login click reads it, so the
     * last role tapped decides which presenter call runs.
     */
    private String userType = "clientele";
    /**
     * The username is kept in a field so setUserResult can store it as "phone" after the
     * asynchronous reply.
     */
    private String username = "";
    private String password = "";
    /**
     * Both result callbacks share this set. Being a HashSet, it keeps a repeated add of the same
     * tag only once across logins.
     */
    Set<String> tags = new HashSet<>();
    String alias = null;
    int action = -1;
    boolean isAliasAction = false;
    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initUI() {
        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);
        backImg.setVisibility(View.GONE);
    }

    @Override
    protected void listener() {

    }

    @OnClick({R.id.register, R.id.forget, R.id.iv_delete, R.id.login, R.id.lawyer, R.id.user, R.id.user_agreement_layout})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.register:
                intent = new Intent(mActivity, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forget:
                intent = new Intent(mActivity, ForgetActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_delete:
                phoneEdit.setText("");
                break;
            case R.id.login:
                // Only the outer whitespace is trimmed here, unlike the phone field in
                // ForgetActivity.
                username = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ShowCustomToast("请输入登录账号");
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    ShowCustomToast("请输入登录密码");
                    break;
                }
                // Any value other than "clientele" goes to loginLawyer.
                if (userType.equals("clientele")) {
                    loginPresenter.loginUser(userType,username, password);
                } else {
                    loginPresenter.loginLawyer(userType,username, password);
                }
                break;
            case R.id.lawyer:
                userType = "lawyer";
                break;
            case R.id.user:
                userType = "clientele";
                break;
            case R.id.user_agreement_layout:
                intent = new Intent(mActivity, UserAgreementActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void showLoading() {
        CustomProgressDialog.showLoading(mActivity, "登录中。。。");
    }

    @Override
    public void dismissLoading() {
        CustomProgressDialog.stopLoading();
    }

    /**
     * This also stops the progress dialog, so a failed request does not leave the loading spinner
     * showing.
     */
    @Override
    public void showError(String msg, int errorCode) {
        CustomProgressDialog.stopLoading();
        ShowCustomToast(msg);
    }

    @Override
    public void setUserResult(BaseResponse data) {
        if (data.getCode() == 0) {
            ShowCustomToast("登录成功");
            // The token comes from data.getData().toString(). It is stored under "token", the key
            // the web fragments read to build their page URLs.
            SaveData("token",data.getData().toString());
            // Only the user path saves the phone number, and setLawyerResult skips this step.
            SaveData("phone",username);
            tags.add("111");
            isAliasAction = true;
            action = TagAliasOperatorHelper.ACTION_SET;
            // The registration id may be empty. That case is only logged, and the empty value is
            // still used as the alias and uploaded.
            alias = JPushInterface.getRegistrationID(getApplicationContext());
            if (!TextUtils.isEmpty(alias)) {
                MyToastLog.showLog("Acheng","rid:" + alias);
            } else {
                MyToastLog.showLog("Acheng","rid:获取失败");
            }
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = action;
            // The shared sequence is incremented before handleAction, so each request gets a new
            // number.
            TagAliasOperatorHelper.sequence++;
            // isAliasAction was just set to true, so the bean carries the alias rather than the
            // tags.
            if (isAliasAction) {
                tagAliasBean.alias = alias;
            } else {
                tagAliasBean.tags = tags;
            }
            tagAliasBean.isAliasAction = isAliasAction;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),TagAliasOperatorHelper.sequence,tagAliasBean);
            // The server receives the new token together with the registration id, so it can link
            // this device to the session.
            loginPresenter.uploadRegisterID(data.getData().toString(),alias);
            intent = new Intent(mActivity, MainActivity.class);
            startActivity(intent);
            // Finishing removes the login screen, so Back from MainActivity does not return here.
            finish();
        } else {
            ShowCustomToast(data.getMsg());
        }
    }

    @Override
    public void setLawyerResult(BaseResponse data) {
        // The steps match setUserResult, except that the phone number is not saved.
        if (data.getCode() == 0) {
            ShowCustomToast("登录成功");
            SaveData("token",data.getData().toString());
            tags.add("111");
            isAliasAction = true;
            action = TagAliasOperatorHelper.ACTION_SET;
            alias = JPushInterface.getRegistrationID(getApplicationContext());
            if (!TextUtils.isEmpty(alias)) {
                MyToastLog.showLog("Acheng","rid:" + alias);
            } else {
                MyToastLog.showLog("Acheng","rid:获取失败");
            }
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = action;
            TagAliasOperatorHelper.sequence++;
            if (isAliasAction) {
                tagAliasBean.alias = alias;
            } else {
                tagAliasBean.tags = tags;
            }
            tagAliasBean.isAliasAction = isAliasAction;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),TagAliasOperatorHelper.sequence,tagAliasBean);
            loginPresenter.uploadRegisterID(data.getData().toString(),alias);
            intent = new Intent(mActivity, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            ShowCustomToast(data.getMsg());
        }
    }

    @Override
    public void setResult(BaseResponse data) {
        if (data.getCode() == 0) {
            MyToastLog.showLog("Acheng", data.getMsg());
        } else {
            MyToastLog.showLog("Acheng", data.getMsg());
        }
    }


}
