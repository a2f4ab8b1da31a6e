/*
 * Main settings screen for the floating clocks. It reads saved settings from SettingsSP into
 * checkboxes and radio buttons, and starts or stops the analog and digit clock services through
 * UtilMyStatic to match the saved clock state. Listeners write each later change back to
 * SettingsSP and switch the services. onCreate must call initView before setViewLisener, because
 * the listeners are attached to views looked up in initView. An options menu offers feedback, an
 * update check, an about dialog, sharing and a confirmed exit, and a second Back press within four
 * seconds closes the screen.
 */
package com.quaderio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdView;

import com.quaderio.data.SettingsSP;
import com.quaderio.service.FloatAnalogClockService;
import com.quaderio.service.FloatDigitClockService;
import com.quaderio.util.Consts;
import com.quaderio.util.UtilMyStatic;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class QuadeRioActivity extends Activity {

    /**
     * Holds the activity itself; initView and the listeners use it as their Context, so it must be
     * set in onCreate before initView runs.
     */
    private Context context; // 当前上下文
    private CheckBox cbBootStart, cbLocked;
    private RadioGroup rgClockSelect;
    private RadioButton rbCloseClock, rbAnaClockStart, rbDigClockStart;
    private TextView tvAnaClockSettings, tvDigClockSettings;
    private CheckBox cbCloseWhenLock;
    /**
     * Set in initView; every listener reads or writes saved settings through this one object.
     */
    private SettingsSP sSP;// 配置文件操作对象
    /**
     * Time of the last Back press that showed the exit toast. Starting at 0 means the first Back
     * press always shows the toast instead of closing.
     */
    private long exitTime = 0;// 退出时间
    // 以下是广告域相关代码
    private LinearLayout mAdContainer;// 广告容器
    /**
     * Banner view created in onCreate and added to mAdContainer after setContentView, since that
     * container comes from the inflated layout.
     */
    DomobAdView mAdview320x50; // 横幅adView

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which the platform requires for window features; it is
        // also placed before super.onCreate here.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Assigned before initView, which passes it to SettingsSP.getInstance and the service
        // helpers.
        context = QuadeRioActivity.this;
        // 以下语句用于程序崩溃报错统计，切勿删除*************************************
        MobclickAgent.onError(this.getApplicationContext());
        // **********************************************************************
        // 以下是与友盟反馈相关的注册信息
        // 设置 UMeng Push服务 为自定义通知样式， 参数: Context,
        // NotificationType.AlertDialog(默认的通知方式)
        UMFeedbackService.enableNewReplyNotification(this.getApplicationContext(),
                NotificationType.AlertDialog);
        // 下面一句为检查自定义在线配置
        MobclickAgent.updateOnlineConfig(this.getApplicationContext());
        // 以下是与友盟在线更新相关的注册信息, 用于自动更新**********************************
        UmengUpdateAgent.update(this);
        // **********************************************************************
        setContentView(R.layout.main);
        // 初始化各个组件
        initView();
        // 设置监听器
        setViewLisener();
        // 以下是广告域相关代码 1、获取parent广告容器引用，在布局管理器LinearLayout中添加广告布局
        mAdContainer = (LinearLayout) findViewById(R.id.miniAdLinearLayout);

        // 2、创建320x50 的广告View并填写在广告域网站获取的publisherId，
        // 将广告布局视图放入广告容器中
        mAdview320x50 = new DomobAdView(this, "YOUR_DOMOB_PUBLISHER_ID", "320x50");

        // 3、设置广告属性，请通过广告域网站查看相关信息，或者咨询商务或客户服务
        mAdview320x50.setKeyword("game");

        // 将mAdview320x50广告布局视图放入mAdContainer广告布局管理器中
        mAdContainer.addView(mAdview320x50);
        // **********************************************************************

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so each visible session of this screen is reported to
        // the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 所有组件的初始化
     */
    protected void initView() {

        cbBootStart = (CheckBox) findViewById(R.id.fc_boot_start);
        cbLocked = (CheckBox) findViewById(R.id.fc_locked);
        rgClockSelect = (RadioGroup) findViewById(R.id.fc_select_rg);
        rbCloseClock = (RadioButton) findViewById(R.id.fc_close_radio);
        rbAnaClockStart = (RadioButton) findViewById(R.id.fc_start_analog_clock);
        rbDigClockStart = (RadioButton) findViewById(R.id.fc_start_digit_clock);

        tvAnaClockSettings = (TextView) findViewById(R.id.fc_analog_clock_settings);
        tvDigClockSettings = (TextView) findViewById(R.id.fc_digit_clock_settings);
        cbCloseWhenLock = (CheckBox) findViewById(R.id.fc_is_close_when_lock);

        // Fetched before the setChecked calls below, which all read their initial state from it.
        sSP = SettingsSP.getInstance(context);

        // 以下是各个组件初始化时应该设置的值

        // 1、初始化“开机自启动复选框”的状态
        cbBootStart.setChecked(sSP.getBootState());
        // 2、初始化“浮动窗锁定复选框”的状态
        cbLocked.setChecked(sSP.isClockLocked());
        // 3、初始化“锁屏时关闭浮动窗”的状态
        cbCloseWhenLock.setChecked(sSP.isCloseWhenLock());
        // 4、初始化“单选框”的状态
        if (sSP.getAnaClockState()) {
            // 4.1 刻度时钟浮动窗处于显示状态
            rbAnaClockStart.setChecked(true);// 模拟单选框选中
            // 同时启动刻度时钟服务，停止数字时钟服务
            UtilMyStatic.setAnaService(this.getApplicationContext(), true);
            // Stopping the other service alongside starting this one leaves only the analog clock
            // service running.
            UtilMyStatic.setDigService(this.getApplicationContext(), false);
        } else if (sSP.getDigitClockState()) {
            // 4.2 数字时钟浮动窗处于显示状态
            rbDigClockStart.setChecked(true);// 数字单选框选中
            // 同时停止刻度时钟服务，启动数字时钟服务
            UtilMyStatic.setAnaService(this.getApplicationContext(), false);
            // Mirrors the analog branch: only the digit clock service is left running.
            UtilMyStatic.setDigService(this.getApplicationContext(), true);
        } else {
            // 4.3 两个浮动窗都不选
            rbCloseClock.setChecked(true);// 空单选框选中
        }
    }

    /**
     * 所有组件的事件监听
     */
    protected void setViewLisener() {
        // 1、设置开机自启动监听
        cbBootStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only saves the flag; this screen acts on nothing else for boot start.
                sSP.setBootState(isChecked);// 更新配置文件
            }
        });

        // 2、设置锁定浮动窗更新监听
        cbLocked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved first, then pushed to whichever clock service the saved state says is
                // shown. Its static isLocked is set before the service is started again.
                sSP.setClockLocked(isChecked); // 更新配置文件
                Intent intent = new Intent();// 广播，用于更新服务类中的属性
                // Same priority as initView: the analog state is checked before the digit state.
                if (sSP.getAnaClockState()) {
                    FloatAnalogClockService.isLocked = isChecked;
                    // 更改当前服务中锁定变量 为 isLocked 触发服务锁定状态更新
                    UtilMyStatic.setAnaService(QuadeRioActivity.this.getApplicationContext(), true);
                    intent.setAction(Consts.ACTION_ANA_LOCKED);// 刻度时钟锁定状态更新广播
                } else if (sSP.getDigitClockState()) {
                    FloatDigitClockService.isLocked = isChecked;
                    // 更改当前服务中锁定变量 为 isLocked 触发服务锁定状态更新
                    UtilMyStatic.setDigService(QuadeRioActivity.this.context, true);
                    intent.setAction(Consts.ACTION_ANA_LOCKED);// 锁定状态更新广播
                }
                // Sent after the matching service's static isLocked has already been changed.
                sendBroadcast(intent); // 发送广播
            }
        });

        // 3、设置“锁屏时关闭浮动窗”开关监听
        cbCloseWhenLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only persists the flag; nothing else on this screen reacts to it.
                sSP.setCloseWhenLock(isChecked);// 更新当前配置文件中数据
            }
        });

        // 4、设置“选择单选框”监听
        rgClockSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads which button is checked instead of using checkedId. Each choice starts at
                // most one clock service and stops the other.
                if (rbCloseClock.isChecked()) {
                    // 停止两个浮动时钟
                    UtilMyStatic.setAnaService(context, false);
                    UtilMyStatic.setDigService(context, false);
                } else if (rbAnaClockStart.isChecked()) {
                    // 开启刻度时钟
                    UtilMyStatic.setAnaService(context, true);
                    UtilMyStatic.setDigService(context, false);
                } else if (rbDigClockStart.isChecked()) {
                    // 开启数字时钟
                    UtilMyStatic.setAnaService(context, false);
                    UtilMyStatic.setDigService(context, true);
                }
            }
        });

        // 5、设置“刻度时钟浮动窗详细设置”监听
        tvAnaClockSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent action = new Intent();
                // Opens the analog clock detail settings screen on top of this one.
                action.setClass(context, SetAnalogClockActivity.class);
                startActivity(action);
            }
        });
        // 6、设置“数字时钟浮动窗详细设置”监听
        tvDigClockSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent action = new Intent();
                // Opens the digit clock detail settings screen.
                action.setClass(context, SetDigitClockActivity.class);
                startActivity(action);
            }
        });
    }

    // 创建用于菜单的组件
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // groupID, itemID, order, title
        // groupID: Item所属的分组ID，必须是非负整数，如果你不需要可以设为0.
        // itemID: Item的ID，用于在Activity中响应菜单点击的回调
        // order: 指定Item的显示顺序，必须是非负整数
        // title: Menu标题
        MenuItem miFeedback = menu.add(0, Consts.MENU_FEEDBACK, 1, R.string.menu_feedback);
        miFeedback.setIcon(R.drawable.menu_feedback);
        // Items share group 0 and use orders 1 to 5, so they appear as feedback, update, about,
        // share, quit.
        MenuItem miUpdate = menu.add(0, Consts.MENU_UPDATE, 2, R.string.menu_update);
        miUpdate.setIcon(R.drawable.menu_update);
        MenuItem miAbout = menu.add(0, Consts.MENU_ABOUT, 3, R.string.menu_about);
        miAbout.setIcon(R.drawable.menu_about);
        MenuItem miShare = menu.add(0, Consts.MENU_SHARE, 4, R.string.menu_share);
        miShare.setIcon(R.drawable.menu_share);
        MenuItem miExit = menu.add(0, Consts.MENU_QUIT, 5, R.string.menu_quit);
        miExit.setIcon(R.drawable.menu_quit);
        // Returns the superclass result after all five items have been added.
        return super.onCreateOptionsMenu(menu);
    }

    // 菜单的按钮
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // These are the Consts.MENU_* item ids given in onCreateOptionsMenu.
        switch (item.getItemId()) {
            // Each case matches an item id assigned in onCreateOptionsMenu; any other id falls
            // through to the superclass call.
            case Consts.MENU_FEEDBACK:
                // 以下语句用于启动友盟反馈功能
                UMFeedbackService.openUmengFeedbackSDK(this);
                break;
            case Consts.MENU_UPDATE:
                // 以下语句用于启动友盟在线更新功能
                UmengUpdateAgent.update(this);// 检查在线更新

                // Auto popup is turned off and a listener is registered so the result of the check
                // above is handled by the switch below. That switch shows either the update dialog
                // or a toast.
                UmengUpdateAgent.setUpdateAutoPopup(false);// 设置为手动更新
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // Only status codes 0 to 3 are handled; any other code shows nothing.
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                                break;
                            case 1: // has no update
                                Toast.makeText(context, getResources().getString(R.string.UMToast_NoUpdate), Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            case 2: // none wifi
                                Toast.makeText(context, getResources().getString(R.string.UMGprsCondition), Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            case 3: // time out
                                Toast.makeText(context, getResources().getString(R.string.UMToast_TimeOut), Toast.LENGTH_SHORT)
                                        .show();
                                break;
                        }
                    }
                });
                break;
            case Consts.MENU_ABOUT:
                showAboutusDialog(); // 显示有关
                break;
            case Consts.MENU_SHARE:
                shareToFriends();
                break;
            case Consts.MENU_QUIT:
                exit();// 退出程序
                break;
        }
        // Handled items still return the superclass result, not true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 退出操作
     */
    private void exit() {
        // Quitting always asks for confirmation first; choosing cancel only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.menu_exit_content));
        builder.setTitle(getString(R.string.menu_exit_title));
        builder.setPositiveButton(getString(R.string.sys_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Ends this activity only; nothing here stops the clock services.
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.sys_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 分享程序
     */
    private void shareToFriends() {
        // Plain-text send intent wrapped in a chooser, so the user picks the target app.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.menu_share_content));
        startActivity(Intent.createChooser(share, getResources().getString(R.string.menu_share_title)));
    }

    /**
     * 显示“关于我们”对话框
     */
    private void showAboutusDialog() {
        // Stays null if the package lookup throws, and that null is then passed to the version
        // label.
        String versionName = null;
        // 获取当前app的版本名称
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater layoutInflater = this.getLayoutInflater();
        // Inflated with a null root because the view is handed to the dialog through setView.
        LinearLayout aboutView = (LinearLayout) layoutInflater.inflate(
                R.layout.fc_about_dialog, null);
        TextView versionText = (TextView) aboutView
                .findViewById(R.id.tf_about_version);
        // Shows the installed app's version name in the about dialog.
        versionText.setText(versionName);
        new AlertDialog.Builder(QuadeRioActivity.this)
                .setView(aboutView)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.menu_about)
                .setPositiveButton(R.string.sys_sure,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * 按键Back退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK键按下
        boolean flag = false;
        // Only the key-down of Back is handled here; every other key goes to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Double-press exit: for example, a press at 10000 ms shows the toast and sets
            // exitTime to 10000. A press at 12500 ms gives 2500 ≤ 4000 and finishes, while a press
            // at 15000 ms gives 5000 > 4000 and shows the toast again.
            if (System.currentTimeMillis() - exitTime > 4000) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.menu_quit_content), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is marked as consumed in both branches, so the default Back handling never
            // runs.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
