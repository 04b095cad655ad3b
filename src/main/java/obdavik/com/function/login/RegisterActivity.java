/*
 * Collects a registration form for either an ordinary user or a lawyer, checks it field by field
 * and hands it to RegisterPresenter, whose answers come back through the RegisterContract.View
 * methods further down. The user and lawyer buttons set userType and show or hide the lawyer-only
 * fields. The register click copies every view into the string fields, then checks them in a fixed
 * order and stops at the first failure with a toast. Getting a verification code takes two calls:
 * checkPhone first, then getCode only from setCheckResult when the number is free. Service areas
 * come back from ServiceActivity under request code 1001 and land in serviceText.
 */
package obdavik.com.function.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennolin.threelinkkagelibrary.listener.OnSimpleCitySelectListener;
import com.fennolin.threelinkkagelibrary.view.CityPickerView;
import com.fennolin.threelinkkagelibrary.view.OptionsPickerView;

import obdavik.com.R;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BaseActivity;
import obdavik.com.function.mvp.bean.RegisterBean;
import obdavik.com.function.mvp.bean.ServiceBean;
import obdavik.com.function.mvp.contract.RegisterContract;
import obdavik.com.function.mvp.presenter.RegisterPresenter;
import obdavik.com.util.MyToastLog;
import obdavik.com.util.ToastUtils;
import obdavik.com.util.UtilHelper;
import obdavik.com.view.CountDownTimerHelper;
import obdavik.com.view.CustomProgressDialog;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity implements RegisterContract.View {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.place_text)
    TextView placeText;
    @BindView(R.id.address_edit)
    EditText addressEdit;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.e_password_edit)
    EditText epasswordEdit;
    @BindView(R.id.email_edit)
    EditText emailEdit;
    @BindView(R.id.number_edit)
    EditText numberEdit;
    @BindView(R.id.service_text)
    TextView serviceText;
    @BindView(R.id.sw_edit)
    EditText officeEdit;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.lawyer_layout)
    LinearLayout lawyerLayout;
    @BindView(R.id.count_down_button)
    CountDownTimerHelper mDownTimerHelper;
    /**
     * Created and attached in initUI; every network request on this screen goes through it.
     */
    private RegisterPresenter registerPresenter;
    /**
     * These form values are overwritten from the views at the start of each register click, before
     * any check reads them.
     */
    private String name = "";
    private String place = "";
    private String address = "";
    /**
     * Also written by the code button click and read again in setCheckResult, so the code is
     * requested for the number typed when that button was pressed.
     */
    private String tel = "";
    private String pwd = "";
    private String epwd = "";
    private String email = "";
    private String number = "";
    private String serviceType = "";
    private String office = "";
    private String code = "";
    /**
     * Kept in step with the agreement checkbox by the listener set in initUI; registration is
     * refused while it is false.
     */
    private boolean isCheck = false;
    /**
     * Either clientele or lawyer; it decides whether the lawyer-only checks run and which
     * presenter call is made. It starts on the ordinary-user path.
     */
    private String userType = "clientele";

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected void initUI() {
        titleText.setText("注册");
        registerPresenter = new RegisterPresenter();
        // Must run before any click can reach the presenter, since its results are delivered to
        // this view.
        registerPresenter.attachView(this);

        // Fills list from the service string array for the single-choice picker in serviceSelect.
        // The multi-select ServiceActivity builds its own items instead.
        String[] serviceList = getResources().getStringArray(R.array.service);
        for (int i = 0; i < serviceList.length; i++) {
            list.add(serviceList[i]);
        }
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isCheck = isChecked;
        });
    }

    @Override
    protected void listener() {

    }

    /**
     * serviceItems carries ServiceBean selections to and from ServiceActivity. checkedServices
     * holds only the checked ones, for the text shown on this screen.
     */
    final ArrayList<String> list = new ArrayList<>();
    ArrayList<ServiceBean> serviceItems = new ArrayList<>();
    ArrayList<ServiceBean> checkedServices = new ArrayList<>();

    /**
     * One handler serves every clickable view, dispatching on the view id.
     */
    @OnClick({R.id.back,R.id.place_text, R.id.iv_delete, R.id.user, R.id.lawyer, R.id.agreement_text,
            R.id.register, R.id.service_text, R.id.count_down_button})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.place_text:
                // Hides the soft keyboard before the picker opens over the form.
                UtilHelper.hideInput(mActivity);
                selectPlace();
                break;
            case R.id.iv_delete:
                phoneEdit.setText("");
                break;
            // Hiding the lawyer fields leaves their text in place, but the checks and registerUser
            // ignore them on this path.
            case R.id.user:
                userType = "clientele";
                lawyerLayout.setVisibility(View.GONE);
                break;
            case R.id.lawyer:
                userType = "lawyer";
                lawyerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.agreement_text:
                intent = new Intent(mActivity, UserRegisterAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.register:
                // Every field is read fresh, so edits made after an earlier failed attempt are
                // picked up.
                name = nameEdit.getText().toString().trim();
                place = placeText.getText().toString().trim();
                address = addressEdit.getText().toString().trim();
                // Spaces are removed anywhere in the number, so "138 0000 0000" becomes
                // 13800000000 before isMobileNO sees it.
                tel = phoneEdit.getText().toString().trim().replace(" ", "");
                code = codeEdit.getText().toString().trim();
                pwd = passwordEdit.getText().toString().trim();
                epwd = epasswordEdit.getText().toString().trim();
                email = emailEdit.getText().toString().trim();
                number = numberEdit.getText().toString().trim();
                // This is the shown text of serviceText, that is, whatever UtilHelper.dataToString
                // built from the checked services in onActivityResult.
                serviceType = serviceText.getText().toString().trim();
                office = officeEdit.getText().toString().trim();

                // Each check shows one toast and returns, so a click reports only the first
                // problem in this order.
                if (TextUtils.isEmpty(name)) {
                    ShowCustomToast("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(place)) {
                    ShowCustomToast("请选择所在地区");
                    return;
                }


                if (TextUtils.isEmpty(address)) {
                    ShowCustomToast("请输入详细地址");
                    return;
                }

                if (TextUtils.isEmpty(tel)) {
                    ShowCustomToast("请输入手机号");
                    return;
                }

                if (!UtilHelper.isMobileNO(tel)) {
                    ShowCustomToast("请输入正确的手机号");
                    return;
                }
                // The length must be 8 to 16 inclusive, or the length toast shows: 7 or 17
                // characters fail, 8 and 16 pass. Within range, a password for which
                // UtilHelper.isNumber or UtilHelper.isEnglish returns true gets its own toast.
                if (!TextUtils.isEmpty(pwd) && pwd.length() >= 8 && pwd.length() <= 16) {
                    if (UtilHelper.isNumber(pwd)) {
                        ShowCustomToast("密码必须包含字母");
                        return;
                    }
                    if (UtilHelper.isEnglish(pwd)) {
                        ShowCustomToast("密码必须包含数字");
                        return;
                    }
                } else {
                    ShowCustomToast("请输入密码(8-18位字母数字组合)");
                    return;
                }

                if (TextUtils.isEmpty(epwd)) {
                    ShowCustomToast("请输入确认密码");
                    return;
                }

                // Both values were trimmed, so trailing spaces cannot make them differ; epwd is
                // the value later sent.
                if (!pwd.equals(epwd)) {
                    ShowCustomToast("两次密码不一致，请重新输入");
                    return;
                }

                if (TextUtils.isEmpty(email)) {
                    ShowCustomToast("请输入电子邮件地址");
                    return;
                }

                if (!UtilHelper.isEmail(email)) {
                    ShowCustomToast("请输入正确的电子邮件地址");
                    return;
                }

                // These three checks run only on the lawyer path; ordinary users skip them.
                if (userType.equals("lawyer")) {
                    if (TextUtils.isEmpty(number)) {
                        ShowCustomToast("请输入律师证号");
                        return;
                    }

                    if (TextUtils.isEmpty(serviceType)) {
                        ShowCustomToast("请选择服务领域");
                        return;
                    }

                    if (TextUtils.isEmpty(office)) {
                        ShowCustomToast("请输入所在事务所");
                        return;
                    }

                }
                // The code is checked after all other fields, so its message only appears once
                // everything above is valid.
                if (TextUtils.isEmpty(code)) {
                    ShowCustomToast("请输入验证码");
                    return;
                }

                // Agreement is checked last and blocks the request even when every field is valid.
                if (!isCheck) {
                    ShowCustomToast("请同意用户隐私和用户协议再进行注册");
                    return;
                }
                if (userType.equals("clientele")) {
                    // At this point pwd equals epwd, so sending epwd sends the checked password.
                    registerPresenter.registerUser(name, place, address, tel, epwd, email, code);
                } else {
                    MyToastLog.showLog("AppLog", "name:" + name);
                    MyToastLog.showLog("AppLog", "place:" + place);
                    MyToastLog.showLog("AppLog", "address:" + address);
                    MyToastLog.showLog("AppLog", "tel:" + tel);
                    MyToastLog.showLog("AppLog", "email:" + email);
                    MyToastLog.showLog("AppLog", "number:" + number);
                    MyToastLog.showLog("AppLog", "serviceType:" + serviceType);
                    MyToastLog.showLog("AppLog", "office:" + office);
                    MyToastLog.showLog("AppLog", "code:" + code);

                    // Adds number, serviceType and office to the values the user path sends.
                    registerPresenter.registerLawyer(name, place, address, tel, epwd, email, number, serviceType, office, code);
                }

                break;
            case R.id.service_text:
                // Passes the current serviceItems so ServiceActivity reopens with earlier
                // selections; it is empty on the first visit, which makes ServiceActivity fill
                // names from the string array.
                intent = new Intent(mActivity, ServiceActivity.class);
                intent.putParcelableArrayListExtra("service", serviceItems);
                // 1001 is the request code matched in onActivityResult.
                startActivityForResult(intent, 1001);
                break;
            case R.id.count_down_button:
                // The code button reads the phone itself, because the register click may never
                // have run.
                tel = phoneEdit.getText().toString().trim().replace(" ", "");
                if (TextUtils.isEmpty(tel)) {
                    ShowCustomToast("请输入手机号");
                    return;
                }

                if (UtilHelper.isMobileNO(tel)) {
                    // This only checks the number; the code is requested later, from
                    // setCheckResult.
                    registerPresenter.checkPhone(tel, "");
                } else {
                    ShowCustomToast("请输入11位正确的手机号");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh picker on each tap and writes the chosen province, city and area into
     * placeText joined by slashes, for example A/B/C; register then reads that text as place. The
     * single-value callback does nothing.
     */
    private void selectPlace() {
        CityPickerView mCityPickerView = new CityPickerView(this);
        mCityPickerView.setData("1", "");
        mCityPickerView.setCancelable(true);
        mCityPickerView.setTitle("请选择地址");
        mCityPickerView.setTitleSize(12);
        mCityPickerView.setTitleColor(getResources().getColor(R.color.m_charcoal_grey));
        mCityPickerView.setTextSize(14);
        mCityPickerView.setCancelTextColor(getResources().getColor(R.color.m_steel));
        mCityPickerView.setCancelTextSize(12);
        mCityPickerView.setSubmitTextColor(getResources().getColor(R.color.m_steel));
        mCityPickerView.setSubmitTextSize(12);
        mCityPickerView.setHeadBackgroundColor(Color.WHITE);
        mCityPickerView.setUnderLineColor(getResources().getColor(R.color.m_silver));
        mCityPickerView.setOnCitySelectListener(new OnSimpleCitySelectListener() {
            @Override
            public void onCitySelect(String prov, String city, String area) {
                placeText.setText(prov + "/" + city + "/" + area);
            }

            @Override
            public void onCitySelect(String value) {

            }
        });
        mCityPickerView.show();
    }

    /**
     * Shows the entries of list in a one-column picker and puts the entry at index option1 into
     * serviceText.
     */
    private void serviceSelect() {
        OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(this);

        mOptionsPickerView.setPicker(list);
        mOptionsPickerView.setTitle("请选择服务领域");
        mOptionsPickerView.setTitleSize(12);
        mOptionsPickerView.setTextSize(14);
        mOptionsPickerView.setCancelTextSize(12);
        mOptionsPickerView.setSubmitTextSize(12);
        mOptionsPickerView.setHeadBackgroundColor(Color.WHITE);
        mOptionsPickerView.setCancelTextColor(getResources().getColor(R.color.m_steel));
        mOptionsPickerView.setSubmitTextColor(getResources().getColor(R.color.m_steel));

        mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
            serviceText.setText(list.get(option1));
        });
        mOptionsPickerView.show();
    }

    @Override
    public void showLoading() {
        // The dialog is shown and stopped through static calls on CustomProgressDialog, so
        // dismissLoading and showError close the same one.
        CustomProgressDialog.showLoading(mActivity, "注册中。。。");
    }

    @Override
    public void dismissLoading() {
        CustomProgressDialog.stopLoading();
    }

    @Override
    public void showError(String msg, int errorCode) {
        // Stops the dialog here as well, so an error does not leave it on screen.
        CustomProgressDialog.stopLoading();
        ShowCustomToast(msg);
    }

    @Override
    public void setCodeResult(BaseResponse data) {
        MyToastLog.showJsonLog("AppLog", data.toString());
        if (data.getCode() == 0) {
            ShowCustomToast("验证码已发送");
        } else {
            ShowCustomToast(data.getMsg());
        }
    }

    /**
     * On success the screen closes, returning to whichever screen opened it.
     */
    @Override
    public void setUserResult(BaseResponse<RegisterBean> data) {
        MyToastLog.showJsonLog("AppLog", data.toString());
        if (data.getCode() == 0) {
            ShowCustomToast("注册成功");
            finish();
        } else {
            ShowCustomToast(data.getMsg());
        }
    }

    /**
     * Handled the same way as an ordinary user's result.
     */
    @Override
    public void setLawyerResult(BaseResponse<RegisterBean> data) {
        MyToastLog.showJsonLog("AppLog", data.toString());
        if (data.getCode() == 0) {
            ShowCustomToast("注册成功");
            finish();
        } else {
            ShowCustomToast(data.getMsg());
        }
    }

    /**
     * Code 0 with data equal to Boolean true means the number is free. Data that is not true means
     * the account exists, and a nonzero code shows the server's message.
     */
    @Override
    public void setCheckResult(BaseResponse data) {
        if (data.getCode() == 0) {
            if (data.getData().equals(true)) {
                // The countdown starts only after the check passes, so a taken number does not
                // lock the button.
                mDownTimerHelper.start();
                registerPresenter.getCode(tel);
            } else {
                ToastUtils.showCustomToast(mActivity, "该账号已存在");
            }
        } else {
            ToastUtils.showCustomToast(mActivity, data.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so leaving ServiceActivity with back keeps the previous
        // selection.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:

                    serviceItems.clear();
                    // Rebuilt from scratch each time, otherwise earlier checked items would be
                    // added again.
                    checkedServices.clear();
                    // Replaces serviceItems with the returned list, which keeps every item with
                    // its check flag. The next visit to ServiceActivity starts from this state.
                    serviceItems = data.getParcelableArrayListExtra("service");

                    // Collects only the checked items; three items with only the second checked
                    // give a one-item list.
                    for (int i = 0; i < serviceItems.size(); i++) {
                        if (serviceItems.get(i).isCheck()) {
                            checkedServices.add(serviceItems.get(i));
                        }
                    }
                    // This text becomes serviceType, which registerLawyer sends.
                    serviceText.setText(UtilHelper.dataToString(checkedServices));

                    break;
                default:
                    break;
            }
        }
    }
}
