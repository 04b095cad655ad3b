/*
 * Main screen that switches among five tab fragments inside one container. initUI opens the home
 * tab and maps each RadioGroup selection to a position for switchFragment. That method hides every
 * fragment created so far, then shows the chosen one or creates and adds it on first use, so each
 * tab's fragment is built once and kept. The back key first lets the registered AgentWeb go back.
 * Otherwise it falls to a double-press exit that must come within two seconds. The static instance
 * and static AgentWeb let other classes reach this activity and hand it the current web view.
 */
package obdavik.com.function;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

import obdavik.com.R;
import obdavik.com.base.BaseActivity;
import obdavik.com.function.fragment.CaseFragment;
import obdavik.com.function.fragment.CreateCaseFragment;
import obdavik.com.function.fragment.HomeFragment;
import obdavik.com.function.fragment.LegalFragment;
import obdavik.com.function.fragment.MineFragment;
import obdavik.com.util.MyToastLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @类的用途： fragment 切换
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, so it is shared across instances; the first back press sets it and a timer clears it
     * after 2000 ms.
     */
    private static boolean mBackKeyPressed = false;//记录是否有首次按键

    @BindView(R.id.radioGroup)
    RadioGroup mHomeRadioGroup;
    @BindView(R.id.container)
    FrameLayout mHomeContent;
    @BindView(R.id.tab_mine)
    RadioButton tabMine;
    @BindView(R.id.tab_home)
    RadioButton tabHome;
    @BindView(R.id.tab_case)
    RadioButton tabCase;

    /**
     * Each tab fragment stays null until its tab is first opened; both switchFragment and
     * hideFragments treat null as not yet added.
     */
    HomeFragment mHomeFragment=null;
    CaseFragment mCaseFragment=null;
    CreateCaseFragment mCreateCaseFragment=null;
    LegalFragment mLegalFragment=null;
    MineFragment mMineFragment=null;

    @SuppressLint("StaticFieldLeak")
    public static MainActivity instance;

    @Override
    protected int getLayoutId() {
        // Set here because getLayoutId is the first hook onCreate calls, so the instance exists
        // before initUI runs.
        instance=this;
        return R.layout.activity_main;
    }

    @Override
    protected void initUI() {

        // Shows the home tab before the listener is attached, so this first switch does not come
        // through the RadioGroup.
        switchFragment(0);
        mHomeRadioGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            // Position starts at 0, so a checked id outside the switch falls back to the home tab.
            MyToastLog.showLog("MainLog","点击了："); int position = 0;
            switch (checkId) {
                case R.id.tab_home:
                    position = 0;
                    break;
                case R.id.tab_case:
                    position = 1;
                    break;
                case R.id.tab_case_create:
                    position = 2;
                    break;
                case R.id.tab_legal:
                    position = 3;
                    break;
                case R.id.tab_mine:
                    position = 4;
                    break;
            }
            //切换Fragment
            switchFragment( position);
        });
    }

    @Override
    protected void listener() {

    }


    /**
     * @param position
     * @Description: 切换Fragment，已添加的直接显示，未添加的按TAG添加
     */
    private void switchFragment(int position) {
        // One transaction per switch: it hides everything, then shows or adds the target, and the
        // changes are committed together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        MyToastLog.showLog("MainLog","当前位置："+position);
        switch (position) {
            case 0:
                if (mHomeFragment != null) {
                    transaction.show(mHomeFragment);
                } else {
                    mHomeFragment = HomeFragment.getInstance();
                    transaction.add(R.id.container, mHomeFragment, "home");
                }
                break;
            case 1:
                if (mCaseFragment != null) {
                    transaction.show(mCaseFragment);
                } else {
                    mCaseFragment = CaseFragment.getInstance();
                    transaction.add(R.id.container, mCaseFragment, "case");
                }
                break;
            case 2:
                if (mCreateCaseFragment != null) {
                    transaction.show(mCreateCaseFragment);
                } else {
                    mCreateCaseFragment = CreateCaseFragment.getInstance();
                    transaction.add(R.id.container, mCreateCaseFragment, "legal");
                }
                break;
            case 3:
                if (mLegalFragment != null) {
                    transaction.show(mLegalFragment);
                } else {
                    mLegalFragment = LegalFragment.getInstance();
                    transaction.add(R.id.container, mLegalFragment, "legal");
                }
                break;
            case 4:
                if (mMineFragment != null) {
                    transaction.show(mMineFragment);
                } else {
                    mMineFragment = MineFragment.getInstance();
                    transaction.add(R.id.container, mMineFragment, "mine");
                }
                break;
            default:
                break;
        }
        // Commits even after the activity's state has been saved, accepting that this change may
        // be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * @param transaction
     * @Description: 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mCaseFragment != null) {
            transaction.hide(mCaseFragment);
        }
        if (mLegalFragment != null) {
            transaction.hide(mLegalFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
        if (mCreateCaseFragment != null) {
            transaction.hide(mCreateCaseFragment);
        }
    }


    /**
     * Switches to position 4 even when the tab is already checked, which makes the RadioGroup
     * report no change. If it was unchecked, the group listener also fires, and the second switch
     * only hides and re-shows the same fragment.
     */
    @OnClick({R.id.tab_mine})
    public void click(){
        switchFragment(4);
    }

    /**
     * @Description: 跳到“我的案件”
     */
    public void jumpTwo(){
        // If the case tab was unchecked, checking it fires the group listener, which already
        // switches to position 1. The explicit call covers the already-checked case and otherwise
        // just repeats the switch.
        tabCase.setChecked(true);
        switchFragment(1);
    }


    @Override
    public void onBackPressed() {

        if(!mBackKeyPressed){
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mBackKeyPressed = true;
            // The timer task runs on a background thread and clears the flag after 2000 ms, so
            // only a second press within two seconds exits.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackKeyPressed = false;
                }
            }, 2000);
        }else{
            // A second press inside the window closes the app through AppManager.
            appManager.AppExit(this);
        }
    }

    /**
     * Set from outside through setWeb; the back key asks it to navigate before falling back to the
     * exit logic.
     */
    private static AgentWeb mAgentWeb =null ;

    public  static void setWeb(AgentWeb agentWeb){
        mAgentWeb=agentWeb;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no AgentWeb registered, or when back() reports it handled nothing, the press goes
        // to onBackPressed; either way the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back() already navigates the web view back when it can
            if (mAgentWeb == null || !mAgentWeb.back()) {
                onBackPressed();
            }
            return true;
        }
        // Other keys return false without calling super, so the default onKeyDown handling is
        // skipped for them.
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears AgentWeb's disk cache each time this activity is destroyed.
        AgentWebConfig.clearDiskCache(this);
    }
}
