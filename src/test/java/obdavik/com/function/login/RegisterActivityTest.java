/*
 * Exercises the registration screen for both account types against the stub server. form fills the
 * shared fields, asks for a code and types the one the server made. The client test then picks a
 * region in the three-column picker, checks that registering is blocked until the agreement box is
 * ticked, registers, logs in over the API and sees a second code request refused for the taken
 * phone. The lawyer test checks the extra required fields, runs ServiceActivity from a
 * parcel-copied intent and returns its result. scroll and parceled reproduce platform behaviour
 * that plain Robolectric calls skip.
 */
package obdavik.com.function.login;

import static obdavik.com.function.login.LoginActivityTest.tap;
import static obdavik.com.TestSupport.toast;
import static obdavik.com.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import obdavik.com.R;
import obdavik.com.TestSupport;
import obdavik.com.api.Api;
import stubserver.StubServer;

/** Registering a client or a lawyer, the region picker and the service areas. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * lastCode on this server supplies the code that form types, so registration succeeds without
     * guessing a code.
     */
    private final StubServer server = TestSupport.server();

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Fills the common fields and asks for a code; returns the screen with the server's code typed in. */
    private RegisterActivity form(boolean lawyer, String phone) {
        // setup() leaves the activity resumed, so its views exist and the taps below reach its
        // listeners.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The account type is chosen first; in lawyer mode this also shows lawyer_layout, which
        // the lawyer test asserts.
        tap(a, lawyer ? R.id.lawyer : R.id.user);
        type(a, R.id.name_edit, "张三");
        type(a, R.id.address_edit, "人民路8号");
        type(a, R.id.phone_edit, phone);
        type(a, R.id.password_edit, "abc12345");
        type(a, R.id.e_password_edit, "abc12345");
        type(a, R.id.email_edit, "z@san.cn");
        // Asking for a code is asynchronous, so the next line polls for the sent toast.
        tap(a, R.id.count_down_button);
        waitFor(() -> "验证码已发送".equals(toast()));
        // The label ending in " S" appears only after the request was accepted; on a refused phone
        // the idle label stays, as the client test checks.
        assertTrue(((TextView) a.findViewById(R.id.count_down_button)).getText().toString().endsWith(" S"));
        // The code must be the one the server issued for this phone, or registration is refused.
        type(a, R.id.code_edit, server.lastCode(phone));
        return a;
    }

    /** Picks a column value the way a scroll does: set it and tell the listener. */
    private static void scroll(NumberPicker picker, int value) {
        // setValue alone does not call the OnValueChangeListener, so the listener is called by
        // hand as a real scroll would call it.
        picker.setValue(value);
        // The old value is always passed as 0, whatever the column held before.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, value);
    }

    /** The platform hands intents across processes as copies; Robolectric would pass the same object. */
    private static Intent parceled(Intent intent) {
        // Writing and reading back gives a new Intent whose extras are separate objects, so
        // neither activity can change what the other holds.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The write leaves the position at the end; rewinding to 0 is needed or createFromParcel
        // would read nothing.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // The parcel is recycled only after the copy is built, since the copy was read from it.
        p.recycle();
        return copy;
    }

    @Test
    public void clientRegistersWithPickedRegion_thenPhoneIsTaken() throws Exception {
        RegisterActivity a = form(false, "13800000101");
        // The region picker opens inside this activity, so its columns and submit button are found
        // on the same screen.
        tap(a, R.id.place_text);
        ViewGroup columns = a.findViewById(R.id.picker_columns);
        // Column 0 is scrolled before column 1 so each listener runs in the order a user would
        // scroll.
        scroll((NumberPicker) columns.getChildAt(0), 2);
        scroll((NumberPicker) columns.getChildAt(1), 1);
        ((NumberPicker) columns.getChildAt(2)).setValue(1);
        // The third column gets a plain setValue above without its listener, and the asserted
        // label shows that submit reads its value as set.
        tap(a, R.id.picker_submit);
        // The label joins the three chosen names with "/".
        assertEquals("广东省/深圳市/南山区", ((TextView) a.findViewById(R.id.place_text)).getText().toString());

        // The box is still unticked, so register shows the agreement toast. It is read at once,
        // without waitFor, because no request is made first.
        tap(a, R.id.register);
        assertEquals("请同意用户隐私和用户协议再进行注册", toast());
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        tap(a, R.id.register);
        // Registration is asynchronous; the screen finishes only on success, so waiting for that
        // comes before reading the success toast.
        waitFor(a::isFinishing);
        assertEquals("注册成功", toast());
        // A code of 0 from the API login confirms the account was really created with this
        // password.
        assertEquals(0, Api.getInstance().loginUser("clientele", "13800000101", "abc12345").execute().body().getCode());

        // A fresh screen with only the phone typed is enough, since the taken-phone check runs on
        // the code request.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.phone_edit, "13800000101");
        tap(again, R.id.count_down_button);
        waitFor(() -> "该账号已存在".equals(toast()));
        // The button keeps its idle label, showing the refused request started no countdown.
        assertEquals("获取验证码", ((TextView) again.findViewById(R.id.count_down_button)).getText().toString());
    }

    @Test
    public void lawyerRegistersWithServiceAreas() throws Exception {
        RegisterActivity a = form(true, "13800000102");
        // Choosing the lawyer type in form makes the lawyer-only fields visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lawyer_layout).getVisibility());
        tap(a, R.id.place_text);
        // Submitting the picker untouched accepts its default region.
        tap(a, R.id.picker_submit);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        tap(a, R.id.register);
        // The lawyer number is checked before any request, so its toast is asserted without
        // waiting.
        assertEquals("请输入律师证号", toast());
        type(a, R.id.number_edit, "L-2024-1");
        type(a, R.id.sw_edit, "正义律师事务所");

        // service areas: tap two rows, untap one, submit, the register screen shows the checked names
        tap(a, R.id.service_text);
        // The recorded intent is kept, because receiveResult below must be given the same intent
        // to match the request.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        // ServiceActivity gets a parcel copy, as it would across the platform, not the object
        // RegisterActivity still holds.
        ServiceActivity s = Robolectric.buildActivity(ServiceActivity.class, parceled(open)).setup().get();
        RecyclerView list = s.findViewById(R.id.recycler);
        // Row 1 is tapped twice, so it ends unchecked and only rows 0 and 2 stay checked.
        for (int row : new int[]{0, 2, 1, 1}) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            // Each tap can rebind rows; 100 ms of main-looper time lets the list lay out before
            // the next holder is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets the list lay out again
        }
        ImageView mark = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkbox);
        // The checked state is read from the resource the row's drawable was made from, here
        // R.mipmap.icon_landian on row 2.
        assertEquals(R.mipmap.icon_landian, shadowOf(mark.getDrawable()).getCreatedFromResId());
        tap(s, R.id.submit_text);
        // Submitting sets RESULT_OK, and that result is what RegisterActivity receives next.
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The result is parceled too, so RegisterActivity reads a copy, as it would from another
        // activity.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, parceled(shadowOf(s).getResultIntent()));
        // The field shows the names of the two checked rows, joined by a comma.
        assertEquals("婚姻家庭,合同纠纷", ((TextView) a.findViewById(R.id.service_text)).getText().toString());

        tap(a, R.id.register);
        waitFor(a::isFinishing);
        assertEquals("注册成功", toast());
        // The lawyer account logs in through loginLawyer with code 0, confirming the extra fields
        // were accepted.
        assertEquals(0, Api.getInstance().loginLawyer("lawyer", "13800000102", "abc12345").execute().body().getCode());
    }
}
