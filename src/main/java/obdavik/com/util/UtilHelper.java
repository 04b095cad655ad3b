/*
 * Provides static checks for phone numbers, email addresses, digit-only strings and letter-only
 * strings. It also hides the soft keyboard and joins the names of checked service fields. Each
 * check returns false for null instead of throwing.
 */
package obdavik.com.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import obdavik.com.function.mvp.bean.ServiceBean;

import java.util.List;

/**
 * @Description: 校验与常用工具
 */
public class UtilHelper {

    //大陆11位手机号
    public static boolean isMobileNO(String mobile) {
        // Eleven digits: a 1, then a digit from 3 to 9, then nine more. 13800000000 passes;
        // 12800000000 and any ten-digit number fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    //是否全是数字
    public static boolean isNumber(String str) {
        // An empty string fails because + needs at least one digit.
        return str != null && str.matches("^[0-9]+$");
    }

    //是否全是字母
    public static boolean isEnglish(String str) {
        return str != null && str.matches("^[A-Za-z]+$");
    }

    //隐藏软键盘
    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available to pass.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //选中的服务领域名称，用逗号连接
    public static String dataToString(List<ServiceBean> list) {
        StringBuilder sb = new StringBuilder();
        // A null list throws. With a and c checked and b unchecked, the result is a,c. With
        // nothing checked, the result is an empty string.
        for (ServiceBean bean : list) {
            if (bean.isCheck()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(bean.getName());
            }
        }
        return sb.toString();
    }
}
