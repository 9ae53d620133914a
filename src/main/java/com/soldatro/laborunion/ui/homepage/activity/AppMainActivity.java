/*
 * Hosts the app's four main tabs and runs background chores each time it is shown. onCreate binds
 * the views and hooks up the tab group. It then either builds the four fragments or, after
 * recreation, recovers them by tag, and finally asks for any missing runtime permissions. The
 * update check registers only once permissions are granted or are not needed. onStart makes sure
 * the step service is running, and onResume starts the job scheduler, the music service and an
 * upload of stored step counts. The activity tab needs a login: without one, the tap opens
 * LoginActivity, reverts the selection and marks that tab's data for reload.
 */
package com.soldatro.laborunion.ui.homepage.activity;

import android.Manifest;
import android.content.ContentValues;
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

import com.soldatro.laborunion.R;
import com.soldatro.laborunion.config.UnionApplication;
import com.soldatro.laborunion.db.DBManager;
import com.soldatro.laborunion.keeplive.JobSchedulerManager;
import com.soldatro.laborunion.keeplive.PlayerMusicService;
import com.soldatro.laborunion.net.api.RetrofitFactory;
import com.soldatro.laborunion.net.entity.SubmitStepInfo;
import com.soldatro.laborunion.pedometer.pojo.StepInfo;
import com.soldatro.laborunion.pedometer.service.StepService;
import com.soldatro.laborunion.ui.base.BaseActivity;
import com.soldatro.laborunion.ui.goodsgroupbuy.fragment.GoodsGroudFragment;
import com.soldatro.laborunion.ui.groupaction.fragment.GroupActionFragment;
import com.soldatro.laborunion.ui.homepage.fragment.HomeFragment;
import com.soldatro.laborunion.ui.personalcenter.activity.LoginActivity;
import com.soldatro.laborunion.ui.personalcenter.fragment.PersonalCenterFragment;
import com.soldatro.laborunion.utils.DateUtils;
import com.soldatro.laborunion.utils.LocationUtils;
import com.soldatro.laborunion.utils.ServiceUtils;
import com.soldatro.laborunion.utils.SharedPrefrencesUtils;
import com.soldatro.laborunion.utils.ToastUtil;
import com.soldatro.laborunion.utils.Utils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AppMainActivity extends BaseActivity {
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.rg_tab)
    RadioGroup rgTab;

    /**
     * Set when the activity tab was refused for lack of a login. The next allowed visit to that
     * tab reloads its data once and clears this flag.
     */
    private boolean needsReload = false;
    /**
     * Id of the last tab that was shown, which the login guard checks again. Only the home, goods
     * and personal tabs update it.
     */
    private int lastTabId = R.id.home;



    //记录第一次按下退出的时间
    private long firstClickBack;
    private static final String TAG = "AppMainActivity";
    /**
     * Rebuilt by addPermissions from each needed permission that is not yet granted. Its order is
     * the order of the request and of grantResults.
     */
    private ArrayList<String> missingPermissions;

    /**
     * 相机权限
     */
    static final int SETTING_NEED_CAMERA = 111;

    //	开发者必须的权限
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come before initView, which attaches the listener to rgTab.
        ButterKnife.bind(this);
        initView();
        // This is only a reminder toast. The user can still switch tabs, and the activity tab is
        // guarded separately.
        if (!(boolean) SharedPrefrencesUtils.getParam(this, "loginstate", false)) {
            //没有登录
            ToastUtil.showToast("请先登录！");
        }
        // After recreation the fragment manager has already restored the four fragments. They are
        // fetched by the tags used in setDefaultFragment rather than added again, which would
        // stack a second set, and the home tab is shown.
        if (savedInstanceState != null) {
            mHomeFragment = getSupportFragmentManager().findFragmentByTag("HomeFragment");
            mPersonalCenterFragment = getSupportFragmentManager().findFragmentByTag("PersonalCenterFragment");
            mGoodsGroupFragment = getSupportFragmentManager().findFragmentByTag("GoodsGroupFragment");
            mGrouActionFragment = (GroupActionFragment) getSupportFragmentManager().findFragmentByTag("GrouActionFragment");
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(mHomeFragment)
                    .hide(mPersonalCenterFragment)
                    .hide(mGoodsGroupFragment)
                    .hide(mGrouActionFragment)
                    .commit();

        } else {
            // First launch: create and add all four fragments.
            setDefaultFragment();
        }
        //判断版本号，6.0授权
        addPermissions();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The job scheduler is started only when Utils.isBelowLOLLIPOP reports false.
        if (!Utils.isBelowLOLLIPOP()) {
            JobSchedulerManager mJobManager = JobSchedulerManager.getJobSchedulerInstance(this);
            mJobManager.startJobScheduler();
        }
        startPlayMusicService();
        // The step upload runs on every resume, not just once per launch.
        sendStep();
    }

    /**
     * 开启音乐服务
     */
    private void startPlayMusicService() {
        Intent intent = new Intent(this, PlayerMusicService.class);
        // From Android O on, starting a plain background service is restricted, so the foreground
        // variant is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void initView() {
        // Each tab switch uses one transaction that shows the chosen fragment and hides the other
        // three, so only one is visible after commit.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                switch (checkedId) {
                    case R.id.home: {
                        lastTabId = checkedId;
                        transaction.show(mHomeFragment)
                                .hide(mGoodsGroupFragment)
                                .hide(mGrouActionFragment)
                                .hide(mPersonalCenterFragment);
                    }
                    break;
                    case R.id.goods: {
                        //商品团购
                        lastTabId = checkedId;
                        transaction.show(mGoodsGroupFragment)
                                .hide(mHomeFragment)
                                .hide(mGrouActionFragment)
                                .hide(mPersonalCenterFragment);
                    }
                    break;
                    case R.id.activity: {
                        //先判断是否登陆
                        if (!isLogin()) {
                            //未登录
                            needsReload = true;
                            ToastUtil.showToast("请先登录！");
                            Intent intent = new Intent(AppMainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // Unchecking the tapped button and checking the last tab's button
                            // makes the group call this listener again with lastTabId, which shows
                            // that tab. For example, tapping activity from goods while logged out
                            // ends back on goods.
                            RadioButton tappedButton = (RadioButton) group.findViewById(checkedId);
                            RadioButton lastTabButton = (RadioButton) group.findViewById(lastTabId);
                            //单选按钮属性，只能选择其中一个，两个都为true后，默认选择后面的button
                            tappedButton.setChecked(false);
                            lastTabButton.setChecked(true);
                        } else {
                            // needsReload was set by an earlier refused tap, so the fragment
                            // reloads its data now that the user is logged in.
                            if (needsReload) {
                                mGrouActionFragment.initData();
                                needsReload = false;
                            }
                            transaction.show(mGrouActionFragment)
                                    .hide(mGoodsGroupFragment)
                                    .hide(mHomeFragment)
                                    .hide(mPersonalCenterFragment);
                        }
                    }
                    break;
                    case R.id.personal:
                        //个人中心
                        lastTabId = checkedId;
                        transaction.show(mPersonalCenterFragment)
                                .hide(mGoodsGroupFragment)
                                .hide(mGrouActionFragment)
                                .hide(mHomeFragment);
                        break;
                }
                // On the refused path this commits a transaction that contains no operations.
                transaction.commit();
            }
        });

    }

    private boolean isLogin() {
        // The flag defaults to false when it was never stored, so a fresh install counts as logged
        // out.
        return (boolean) SharedPrefrencesUtils.getParam(this, "loginstate", false);
    }

    /**
     * These fields are kept so tab switches can show and hide fragments without lookups. They are
     * set either by setDefaultFragment or, after recreation, by the tag lookups in onCreate.
     */
    private Fragment mHomeFragment;
    private Fragment mGoodsGroupFragment;
    private GroupActionFragment mGrouActionFragment;
    private Fragment mPersonalCenterFragment;

    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mHomeFragment = new HomeFragment();
        mPersonalCenterFragment = new PersonalCenterFragment();
        mGoodsGroupFragment = new GoodsGroudFragment();
        mGrouActionFragment = new GroupActionFragment();


        // All four fragments are added to the same container at once and all but home are hidden.
        // These tags must match the lookups in onCreate.
        transaction.add(R.id.container, mHomeFragment, "HomeFragment")
                .show(mHomeFragment)
                .add(R.id.container, mGoodsGroupFragment, "GoodsGroupFragment")
                .hide(mGoodsGroupFragment)
                .add(R.id.container, mGrouActionFragment, "GrouActionFragment")
                .hide(mGrouActionFragment)
                .add(R.id.container, mPersonalCenterFragment, "PersonalCenterFragment")
                .hide(mPersonalCenterFragment);

        transaction.commit();
    }

    //双击退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true tells the system the back key was handled, so it does not finish the
        // activity itself.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondClickBack = System.currentTimeMillis();
            // firstClickBack starts at 0, so a press at 10000 ms differs by 10000, which is over
            // 1500, and only shows the prompt, storing 10000. A press at 10800 then differs by 800
            // and finishes the activity.
            if (secondClickBack - firstClickBack > 1500) {
                //两次点击之间大于1.5秒，取消退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstClickBack = secondClickBack;
            } else {
                finish();
            }
        } else {
            // Other keys keep the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupTimeService();
    }

    private void setupTimeService() {
        // The check is done by the fully qualified class name, so this string must match where
        // StepService actually lives.
        boolean isRunning = ServiceUtils.isServiceWork(UnionApplication.context, "com.soldatro.laborunion.pedometer.service.StepService");
        // The service is started only when it is not already running. Being in onStart, this check
        // repeats each time the activity becomes visible.
        if (!isRunning) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppMainActivity.this.startForegroundService(new Intent(AppMainActivity.this, StepService.class));
            } else {
                AppMainActivity.this.startService(new Intent(AppMainActivity.this, StepService.class));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the update listener that registerUpdate may have registered.
        PgyUpdateManager.unregister();
    }

    /**
     * 添加危险权限
     * 6.0以上动态获取权限方法，检测当前应用是否已经授予权限
     */
    private void addPermissions() {
        missingPermissions = new ArrayList<>();
        // Runtime permissions exist only from Android M. Below that, the update check registers at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < needPermissions.length; i++) {
                //检测当前应用是否已经授予权限
                if (ContextCompat.checkSelfPermission(this, needPermissions[i]) != PackageManager
                        .PERMISSION_GRANTED) {
                    missingPermissions.add(needPermissions[i]);
                }
            }
            // All missing permissions go in one request under SETTING_NEED_CAMERA (111), and the
            // answer arrives in onRequestPermissionsResult.
            if (missingPermissions.size() > 0) {
                //没有权限，弹出授权对话框
                ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]),
                        SETTING_NEED_CAMERA);

            } else {
                //检查更新，去下载安装
                registerUpdate();
            }
        } else {
            registerUpdate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case SETTING_NEED_CAMERA: {
                // 如果请求被拒绝，那么通常grantResults数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    registerUpdate();
                } else {
                    ToastUtil.showToast("请重新授权,否则无法正常使用");
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void registerUpdate() {
        // Only the onUpdateAvailable path acts. When there is no update, the screen is left
        // untouched.
        PgyUpdateManager.register(this,
                "com.soldatro.laborunion.phy",
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {

                        // 将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(result);
                        // The dialog cannot be dismissed with back or an outside tap, so the user
                        // must choose. The negative button, labelled confirm, starts the download,
                        // and the positive button, labelled cancel, closes this activity.
                        new AlertDialog.Builder(AppMainActivity.this)
                                .setTitle("提示")
                                .setMessage("发现新版本，请及时更新")
                                .setCancelable(false)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startDownloadTask(
                                                AppMainActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                finish();
                            }
                        }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                    }
                });
    }

    /* *
     * 上传步数
     */
    private void sendStep() {
        // An empty user id, the default when none is stored, skips the whole upload.
        final String mUserId = (String) SharedPrefrencesUtils.getParam(getApplicationContext(), "userId", "");
        if (!TextUtils.isEmpty(mUserId)) {
            List<StepInfo> stepInfos = DBManager.getDbManager(this).getAllDataForStep();
            // getLocation runs before showLocation reads a location. If none is available, both
            // coordinates stay null and are sent as null.
            LocationUtils.getInstance(this).getLocation();

            String strLongtitude = null;
            String strlatitude = null;
            Location location = LocationUtils.getInstance(this).showLocation();
            if (location != null) {
                // Concatenating with an empty string gives the decimal text of the double, so 31.5
                // becomes "31.5".
                strlatitude = location.getLatitude() + "";
                strLongtitude = location.getLongitude() + "";
            }

            // Each stored day is handled on its own, with one request per qualifying row and no
            // ordering between the callbacks.
            for (final StepInfo stepInfo : stepInfos) {

                // 如果是当前日期的步数
                if (DateUtils.getTodayDate().equals(stepInfo.whereday)) {
                    final Call<SubmitStepInfo> call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, stepInfo.whereday, stepInfo.allStep, stepInfo.amnineStep, stepInfo.pmfiveStep, strlatitude, strLongtitude);
                    call.enqueue(new Callback<SubmitStepInfo>() {
                        @Override
                        public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                            if (!response.isSuccessful()) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            // A 2xx reply can still carry isSuccess false, in which case only a
                            // failure line is printed.
                            if (response.body().isSuccess()) {
                                System.out.println(stepInfo.whereday + "的步数上传成功" + stepInfo.amnineStep + "**" + stepInfo.pmfiveStep);
                            } else {
                                System.out.println("失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<SubmitStepInfo> call, Throwable t) {
                            System.out.println("失败");
                        }
                    });
                } else {

                    //上传数据库中没有上传过的步数，没有上传的isupload为false
                    if ("false".equals(stepInfo.isUpload)) {
                        final Call<SubmitStepInfo> call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, stepInfo.whereday, stepInfo.allStep, stepInfo.amnineStep, stepInfo.pmfiveStep, null, null);
                        call.enqueue(new Callback<SubmitStepInfo>() {
                            @Override
                            public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                                if (!response.isSuccessful()) {
                                    onFailure(call, new HttpException(response));
                                    return;
                                }
                                if (response.body().isSuccess()) {
                                    System.out.println(stepInfo.whereday + "的步数上传成功");
                                    //上传完成，更新这个表的这个字段
                                    ContentValues values = new ContentValues();
                                    values.put("isupload", "true");
                                    DBManager.getDbManager(AppMainActivity.this).updateAnyDataForStepByWhereDay(stepInfo.whereday, values);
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
}
