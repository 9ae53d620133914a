/*
 * Hosts the app's four bottom tabs as fragments inside one container and runs startup duties.
 * onCreate binds the views, wires the tab listener and creates and adds the four fragments, or
 * finds them by tag after a restore. It then checks runtime permissions, which leads to
 * registering the in-app update check. onStart makes sure the step-counting service runs, the back
 * key needs two presses to leave, and onDestroy unregisters the update manager and the event bus.
 * Switching tabs only shows and hides fragments that are already added, so each keeps its state
 * across a switch.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.config.UnionApplication;
import com.soldatro.changshaofficelaborunion.keeplive.PlayerMusicService;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.EventBusEB;
import com.soldatro.changshaofficelaborunion.net.entity.SubmitStepInfo;
import com.soldatro.changshaofficelaborunion.pedometer.config.Constant;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepInfo;
import com.soldatro.changshaofficelaborunion.pedometer.service.StepService2;
import com.soldatro.changshaofficelaborunion.pedometer.utils.DbUtils;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.goodsgroupbuy.fragment.GoodsGroudFragment;
import com.soldatro.changshaofficelaborunion.ui.groupaction.fragment.GroupActionFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.fragment.HomeFragment;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.LoginActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment.PersonalCenterFragment;
import com.soldatro.changshaofficelaborunion.utils.DateUtils;
import com.soldatro.changshaofficelaborunion.utils.LocationUtils;
import com.soldatro.changshaofficelaborunion.utils.ServiceUtils;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页Activity
 */

public class AppMainActivity extends BaseActivity {

    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.rg_tab)
    RadioGroup rgTab;


    /**
     * The four tab fragments are all added once and afterwards only shown or hidden; each tag used
     * when adding them must match the tag looked up after a restore in onCreate.
     */
    private Fragment mHomeFragment;
    private Fragment mPersonalCenterFragment;
    private Fragment mGoodsGroupFragment;
    /**
     * Kept as its concrete type because the tab listener calls initData on it.
     */
    private GroupActionFragment mGrouActionFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it is 0 at start, so
     * the first press always counts as the first of a pair.
     */
    private long firstClickBack;

    /**
     * Request code used for the single runtime permission request that covers all missing
     * permissions; the result callback matches on it.
     */
    private static final int SETTING_NEED_CAMERA = 111;
    /**
     * Request code matched in onActivityResult to register the update check again.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 222;
    private static final String TAG = "AppMainActivity";
    private boolean needsReload = false;
    private int lastTabId = R.id.home;

    /**
     * Rebuilt on each addPermissions call with the permissions not yet granted.
     */
    private ArrayList<String> missingPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initView();
        // Not being logged in shows a toast and marks the activity tab's page, asked for without a
        // user, to be reloaded at the first entry after a login; the activity still starts normally.
        if (!(boolean) SharedPrefrencesUtils.getParam(this, "loginstate", false)) {
            ToastUtil.showToast("请先登录！");
            needsReload = true;
        }
        // After a restore the fragment manager has already re-added the fragments, so they are
        // found by their tags instead of being created a second time, which would stack duplicates
        // in the container. The restore path always shows the home fragment, whatever tab was
        // selected before.
        if (savedInstanceState != null) {
            mHomeFragment = getSupportFragmentManager().findFragmentByTag("HomeFragment");
            mPersonalCenterFragment = getSupportFragmentManager().findFragmentByTag(("PersonalCenterFragment"));
            mGoodsGroupFragment = getSupportFragmentManager().findFragmentByTag("GoodsGroupFragment");
            mGrouActionFragment = (GroupActionFragment) getSupportFragmentManager().findFragmentByTag(("GrouActionFragment"));
            getSupportFragmentManager().beginTransaction().show(mHomeFragment).hide(mPersonalCenterFragment).hide(mGoodsGroupFragment).hide(mGrouActionFragment).commit();
        } else {
            // Subscribes this activity to the default event bus so onEventhandle receives posted
            // EventBusEB events; this happens only on the fresh-start path.
            EventBus.getDefault().register(this);
            setDefaultFragment();
        }
        // Runs on both paths; the update check is registered here when no permission is missing,
        // or later from the permission result.
        addPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * On Android 8.0 and later a background app must use startForegroundService, and the platform
     * then expects the service to promote itself to the foreground shortly after it starts.
     */
    private void startPlayMusicService() {
        Intent intent = new Intent(this, PlayerMusicService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(intent);
        } else {
            this.startService(intent);
        }
    }

    private void initView() {
        //底部导航事件
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new transaction is made for each check change; each tab branch that proceeds
                // shows one fragment and hides the other three, and the commit at the end runs
                // even when a branch queued nothing.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                switch (checkedId) {
                    case R.id.home:
                        // lastTabId holds the last tab that was actually shown; a refused activity
                        // tab falls back to it.
                        lastTabId = checkedId;
                        transaction.show(mHomeFragment).hide(mGoodsGroupFragment).hide(mGrouActionFragment).hide(mPersonalCenterFragment);
                        break;
                    case R.id.activity:
                        // The activity tab requires login. needsReload records that the page was asked
                        // for without a user (a start logged out, or a refused entry), so the next
                        // allowed entry reloads the fragment's data once through initData.
                        if (isLogin()) {
                            if (needsReload) {
                                mGrouActionFragment.initData();
                                needsReload = false;
                            }
                            transaction.show(mGrouActionFragment).hide(mGoodsGroupFragment).hide(mHomeFragment).hide(mPersonalCenterFragment);
                        } else {
                            needsReload = true;
                            ToastUtil.showToast("请先登录！");
                            Intent intent = new Intent(AppMainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // The refusal branch leaves the fragments as they are and moves the
                            // check mark from the tapped button back to the last allowed tab's
                            // button, so the bar points at the fragment still on screen.
                            RadioButton tappedButton = (RadioButton) group.findViewById(checkedId);
                            RadioButton lastTabButton = (RadioButton) group.findViewById(lastTabId);
                            tappedButton.setChecked(false);
                            lastTabButton.setChecked(true);
                        }
                        break;
                    case R.id.goods:
                        lastTabId = checkedId;
                        transaction.show(mGoodsGroupFragment).hide(mHomeFragment).hide(mGrouActionFragment).hide(mPersonalCenterFragment);
                        break;
                    case R.id.personal:
                        lastTabId = checkedId;
                        transaction.show(mPersonalCenterFragment).hide(mGoodsGroupFragment).hide(mGrouActionFragment).hide(mHomeFragment);
                        break;
                }
                transaction.commit();
            }
        });
    }

    //是否登陆
    private boolean isLogin() {
        // Reads the saved login flag, defaulting to false when it was never stored.
        return (boolean) SharedPrefrencesUtils.getParam(this, "loginstate", false);
    }

    //默认显示首页
    private void setDefaultFragment() {
        // Adds all four fragments to the same container in one commit with only home visible,
        // matching the initial value of lastTabId, the home tab.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mHomeFragment = new HomeFragment();
        mPersonalCenterFragment = new PersonalCenterFragment();
        mGoodsGroupFragment = new GoodsGroudFragment();
        mGrouActionFragment = new GroupActionFragment();
        transaction.add(R.id.container, mHomeFragment, "HomeFragment").show(mHomeFragment)
                .add(R.id.container, mGoodsGroupFragment, "GoodsGroupFragment").hide(mGoodsGroupFragment)
                .add(R.id.container, mGrouActionFragment, "GrouActionFragment").hide(mGrouActionFragment)
                .add(R.id.container, mPersonalCenterFragment, "PersonalCenterFragment").hide(mPersonalCenterFragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the default back handling never runs
        // here; other keys go to the superclass.
        boolean isok = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) //按了返回键
        {
            long secondClickBack = System.currentTimeMillis();
            // Worked case: a press at 10000 ms shows the toast and records 10000; a second press
            // at 11200 ms is 1200 ms later, not over 1500, so the activity finishes; a press at
            // 12000 ms instead would be 2000 ms later and only show the toast again.
            if (secondClickBack - firstClickBack > 1500) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstClickBack = secondClickBack;
            } else {
                finish();
            }
        } else
            isok = super.onKeyDown(keyCode, event);
        return isok;
    }

    @Override
    protected void onStart() {
        super.onStart();

        setupTimeService();
    }


    @Subscribe
    public void onEventhandle(EventBusEB event) {
        if (event.getEvent() == Constant.EVENT_SENDSTEP) {
        }
    }

    /**
     * 启动计步服务
     */
    private void setupTimeService() {
        // The service is checked by its fully qualified class name as a string, so renaming or
        // moving StepService2 makes this check always report it as stopped. onStart runs on every
        // return to the foreground, so the check repeats each time.
        boolean isServiceRunning = ServiceUtils.isServiceWork(UnionApplication.context, "com.soldatro.changshaofficelaborunion.pedometer.service.StepService2");
        // Starting is skipped when the service is already reported running, so repeated onStart
        // calls do not send it new start intents.
        if (!isServiceRunning) {
            //启动计步服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(this, StepService2.class);
                startForegroundService(intent);

            } else {

                startService(new Intent(this, StepService2.class));
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the update listener set in registerUpdate and removes this activity from the
        // event bus, so neither keeps a reference to it after destruction.
        PgyUpdateManager.unregister();
        EventBus.getDefault().unregister(this);

    }


    /**
     * 定义所需要的权限
     */
    protected String[] needPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 添加权限
     */
    private void addPermissions() {
        //需要添加的权限
        missingPermissions = new ArrayList<String>();
        /**
         * 判断是否为android6.0系统版本，如果是，需要动态添加权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects only the permissions not yet granted, so the system dialog asks for nothing
            // already allowed.
            for (int i = 0; i < needPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, needPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(needPermissions[i]);
                }
            }

            if (missingPermissions.size() > 0) {
                // All missing permissions go out in one request under code 111, and the answer
                // arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), SETTING_NEED_CAMERA);
            } else {
                //权限都已经通过
                registerUpdate();

            }
        } else {
            // Below Android 6.0 permissions are granted at install time, so the update check is
            // registered directly.
            registerUpdate();
        }

    }


    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case SETTING_NEED_CAMERA:
                // Only the first result is checked, which belongs to the first permission that was
                // missing when the request was built; when grantResults is empty, as with an
                // interrupted request, no update check is registered.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    registerUpdate();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any return from request 222 registers the update check again, whatever resultCode
            // says.
            case GET_UNKNOWN_APP_SOURCES:
                registerUpdate();
                break;
        }
    }

    /**
     * 蒲公英自动更新APP
     */
    private void registerUpdate() {
        // Registers this activity with the update manager; onUpdateAvailable receives the new
        // version's description as a string.
        PgyUpdateManager.register(this,
                new UpdateManagerListener() {
                    @Override
                    public void onUpdateAvailable(final String result) {
                        // 将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(result);
                        // The dialog cannot be dismissed with back or an outside tap, so the user
                        // has to pick one of its two buttons.
                        new AlertDialog.Builder(AppMainActivity.this)
                                .setTitle("提示")
                                .setMessage("发现新版本，请及时更新")
                                .setCancelable(false)
                                .setNegativeButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                startDownloadTask(
                                                        AppMainActivity.this,
                                                        appBean.getDownloadURL());
                                            }
                                        })
                                .setPositiveButton(
                                        "取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton) {
                                                finish();
                                            }
                                        }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {

                    }
                });
    }
    /**
     * Uploads stored step records for the logged-in user; with no stored user id nothing is read
     * or sent.
     */
    private void sendStep() {
        final String mUserId = (String) SharedPrefrencesUtils.getParam(getApplicationContext(), "userId", "");
        if (!TextUtils.isEmpty(mUserId)) {
            final List<StepInfo> stepInfos = DbUtils.getQueryAll(StepInfo.class);
            // Asks the location helper to fetch a location and then reads its result; a null
            // location leaves both coordinates null in the request.
            LocationUtils.getInstance(this).getLocation();
            Location location = LocationUtils.getInstance(this).showLocation();
            String lat = null;
            String lon = null;
            if (location != null) {
                lat = location.getLatitude() + "";
                lon = location.getLongitude() + "";
            }

            Integer finalNumber = null;
            Integer initialNumber = null;
            // Each counter is read in its own try block, so a stored value that cannot be cast to
            // Integer leaves only that counter null while the other is still read.
            try {
                 finalNumber =(Integer) SharedPrefrencesUtils.getParam(this, "finalNumber", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                initialNumber = (Integer) SharedPrefrencesUtils.getParam(this, "initialNumber", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (final StepInfo stepInfo : stepInfos) {
                // Today's record is sent with the current coordinates on every call and is never
                // marked uploaded here, so each call sends it again; older records are sent
                // without coordinates only while isUpload is false, and records with an empty date
                // are skipped.
                if (!TextUtils.isEmpty(stepInfo.getWhereday()) && DateUtils.getTodayDate().equals(stepInfo.getWhereday())) {

                    Call<SubmitStepInfo> call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, stepInfo.getWhereday() + "", stepInfo.getAllStep() + "", stepInfo.getAmnineStep() + "", stepInfo.getPmfiveStep() + "", lat, lon, initialNumber, finalNumber, "a");
                    call.enqueue(new Callback<SubmitStepInfo>() {
                        @Override
                        public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                            if (response.body().isSuccess()) {
                                System.out.println(stepInfo.whereday + "的步数上传成功" + stepInfo.amnineStep + "**" + stepInfo.pmfiveStep);
                                System.out.println("日期:" + stepInfo.whereday + "步数:" + stepInfo.getAllStep() + "步数上传成功");
                            } else {
                                System.out.println("失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<SubmitStepInfo> call, Throwable t) {
                            System.out.println("失败");
                        }
                    });
                } else if (!TextUtils.isEmpty(stepInfo.getWhereday()) && !stepInfo.isUpload) {
                    Call<SubmitStepInfo> call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, stepInfo.getWhereday() + "", stepInfo.getAllStep() + "", stepInfo.getAmnineStep() + "", stepInfo.getPmfiveStep() + "", null, null,initialNumber, finalNumber, "a");
                    call.enqueue(new Callback<SubmitStepInfo>() {
                        @Override
                        public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                            if (response.body().isSuccess()) {
                                System.out.println("日期:" + stepInfo.whereday + "步数:" + stepInfo.getAllStep() + "步数上传成功");
                                // Marking the record uploaded and writing it back to the database
                                // is what keeps a later call from sending this past day again.
                                stepInfo.setUpload(true);
                                DbUtils.getLiteOrm().update(stepInfo);
                            } else {
                                System.out.println("失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<SubmitStepInfo> call, Throwable t) {
                            System.out.println("失败");
                        }
                    });
                }
            }
        }

    }
}
