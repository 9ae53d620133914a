package com.soldatro.changshaofficelaborunion.ui.personalcenter.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.AlterImageInfo;
import com.soldatro.changshaofficelaborunion.net.entity.SystemMsgInfo;
import com.soldatro.changshaofficelaborunion.ui.expview.BadgeView;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.DemandSelector;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.ServiceLifeActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.ChangePasswordActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.LoginActivity;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.MyactivityActivity1;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.SystemMessageActivity;
import com.soldatro.changshaofficelaborunion.utils.AlbumUtils;
import com.soldatro.changshaofficelaborunion.utils.Base64Utils;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends Fragment {
    @Bind(R.id.ll_personal_center_activity)
    LinearLayout llPersonalCenterActivity;
    @Bind(R.id.ll_personal_center_appeal)
    LinearLayout llPersonalCenterAppeal;
    @Bind(R.id.ll_personal_center_indent)
    LinearLayout llPersonalCenterIndent;
    @Bind(R.id.ll_personal_center_message)
    LinearLayout llPersonalCenterMessage;
    @Bind(R.id.ll_personal_center_change_password)
    LinearLayout llPersonalCenterChangePassword;
    @Bind(R.id.login_avatar)
    ImageView loginAvatar;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.ll_login)
    LinearLayout llLogin;
    @Bind(R.id.user_avatar)
    ImageView userAvatar;
    @Bind(R.id.user_id)
    TextView userId;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.ll_user)
    LinearLayout llUser;
    @Bind(R.id.tv_exit)
    TextView mTvExit;
    private Intent intent;
    private String cameraPath;
    public static final int ALBUM_REQUEST_CODE = 1;
    public static final int CAMERA_REQUEST_CODE = 2;
    public static final int CROP_REQUEST_CODE = 3;
    /**
     * Computed once when the class loads. File names are appended directly, so the trailing slash
     * is required.
     */
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/union/camera/";
    private Uri avatarUri;
    private String avatarName;
    @Bind(R.id.tv_msgnumber)
    BadgeView tv_msgnumber;
    @Bind(R.id.tv_version)
    TextView tv_version;
    private String mUserId;

    private View view;
    private ArrayList<String> missingPermissions;
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * onRequestPermissionsResult matches on this code.
     */
    static final int SETTING_NEED_CAMERA = 111; //权限申请自定义码
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls and reused, but binding still runs
        // every time because onDestroyView unbinds and clears every bound field.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_center, container, false);
        }
        ButterKnife.bind(this, view);
        // The badge stays hidden until loadMsgCount counts at least one unread message.
        tv_msgnumber.hide();
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    private void initData() {
        if (isLogin()) {
            llUser.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
            mTvExit.setVisibility(View.VISIBLE);
            String pic = (String) SharedPrefrencesUtils.getParam(getContext(), "pic", "");
            String name = (String) SharedPrefrencesUtils.getParam(getContext(), "name", "");
            String phone = (String) SharedPrefrencesUtils.getParam(getContext(), "phone", "");
            String localPic = (String) SharedPrefrencesUtils.getParam(getContext(), "localPic", "");
            String departname = (String) SharedPrefrencesUtils.getParam(getContext(), "departname", "");
            // The server URL in "pic" wins; an empty "pic" falls back to the local file path
            // stored after the last upload.
            if (TextUtils.isEmpty(pic)) {
                GlideUtil.loadCircleImage(getActivity(), localPic, userAvatar);
            }else {
                Glide.with(this)
                        .load(pic)
                        .bitmapTransform(new CropCircleTransformation(getContext()))
                        .placeholder(R.drawable.p_center_default_avata_nor)
                        .error(R.drawable.p_center_default_avata_nor)
                        .into(userAvatar);
            }
            userName.setText(name);
            userId.setText(departname);
            // An exception while building or queuing the request is only logged, so the version
            // label below is still set.
            try {
                loadMsgCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            llUser.setVisibility(View.GONE);
            llLogin.setVisibility(View.VISIBLE);
            mTvExit.setVisibility(View.GONE);
        }
        // The version label is filled in both the logged-in and logged-out states.
        tv_version.setText(Utils.getLocalVersionName(getContext()));
    }


    /**
     * Activity, appeal, message and change password need a login and otherwise open LoginActivity
     * with a toast; indent opens without a check; the avatar goes through the permission check
     * first.
     */
    @OnClick({R.id.ll_personal_center_activity, R.id.ll_personal_center_appeal, R.id.ll_personal_center_indent,
            R.id.ll_personal_center_message, R.id.ll_personal_center_change_password, R.id.user_avatar,
    R.id.tv_exit,R.id.ll_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_personal_center_activity:
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyactivityActivity1.class);
                } else {
                    ToastUtil.showToast("请先登录！");
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.ll_personal_center_appeal:
                if (isLogin()) {
                    intent = new Intent(getActivity(), DemandSelector.class);
                } else {
                    ToastUtil.showToast("请先登录！");
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.ll_personal_center_indent:
                intent = new Intent(getActivity(), ServiceLifeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_personal_center_message:
                if (isLogin()) {
                    intent = new Intent(getActivity(), SystemMessageActivity.class);
                } else {
                    ToastUtil.showToast("请先登录！");
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.ll_personal_center_change_password:
                if (isLogin()) {
                    intent = new Intent(getActivity(), ChangePasswordActivity.class);
                } else {
                    ToastUtil.showToast("请先登录！");
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.user_avatar:
                addPermissions();
                break;
            case R.id.ll_login:
                intent = new Intent(getActivity(),LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_exit:
                showExitDialog();
                break;
        }
    }

    /**
     * Confirming clears only "loginstate", "token" and "userId"; name, phone, pic and localPic
     * stay stored. The views are switched here directly instead of calling initData.
     */
    private void showExitDialog() {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(getActivity());
        exitDialog.setTitle("提示");
        exitDialog.setMessage("确定退出吗？");
        exitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPrefrencesUtils.setParam(getContext(), "loginstate", false);
                SharedPrefrencesUtils.setParam(getContext(), "token", "");
                SharedPrefrencesUtils.setParam(getContext(), "userId", "");
                RetrofitFactory.setIsTokenEmpty(true);
                ToastUtil.showToast("退出成功！");
                llUser.setVisibility(View.GONE);
                llLogin.setVisibility(View.VISIBLE);
                mTvExit.setVisibility(View.GONE);
            }
        });
        exitDialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Preferences are the only source of login state; a missing key counts as logged out.
     */
    private boolean isLogin() {
        return (boolean) SharedPrefrencesUtils.getParam(getContext(), "loginstate", false);
    }

    /**
     * initImagePath must run first so cameraPath, avatarName and avatarUri exist before the
     * camera, crop or upload use them.
     */
    private void settingIcons() {
        initImagePath();
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog_appeal).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The content is set after show() so this layout replaces the dialog's default content;
        // the window is then pinned to the bottom at full display width.
        window.setContentView(R.layout.dialog_set_avatar);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay(); //为获取屏幕宽、高
        lp.width = display.getWidth(); //设置宽度
        window.setAttributes(lp);

        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera);
        TextView photo = (TextView) dialog.findViewById(R.id.tv_photo);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo2Camera();
                dialog.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo2PhotoAlbum();
                dialog.dismiss();
            }
        });
    }

    /**
     * Each call picks a new millisecond-timestamp name, e.g. 1234567890123.jpg, and creates the
     * directory if needed. When storage is not mounted, the fields keep their previous values,
     * which are null before the first successful call.
     */
    private void initImagePath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            avatarName = System.currentTimeMillis() + ".jpg";
            cameraPath = SAVED_IMAGE_DIR_PATH + avatarName;// 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
            File dir = new File(SAVED_IMAGE_DIR_PATH);
            if (!dir.exists()) {// 如果不存在，就建立文件夹
                dir.mkdirs();
            }
            avatarUri = Uri.fromFile(new File(cameraPath));
        } else {
            Toast.makeText(getContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both camera and album results pass through this crop. The output is a 1:1, 480x480 JPEG
     * written to avatarUri. Because return-data is false, the result is read back from that file
     * rather than from the returned intent.
     */
    private void picCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("scale", true);//黑边
        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /**
     * 获取手机相册中的图片
     */
    private void photo2PhotoAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * 打开相机
     */
    private void photo2Camera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to avatarUri, which is the same file as cameraPath; the crop then
        // reads that file and writes its output back over it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no crop or upload starts.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case ALBUM_REQUEST_CODE:
                    uri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        picCrop(Uri.parse("file://" + AlbumUtils.getPath(getActivity(), uri)));
                    } else {
                        picCrop(uri);
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    picCrop(Uri.parse("file://" + cameraPath));
                    break;
                case CROP_REQUEST_CODE:
                    // The crop output lives at avatarUri; the upload starts only if that file
                    // exists.
                    String imagePath = getAbsolutePath(getActivity(), avatarUri);
                    File file = new File(imagePath);
                    if (file.exists()) {
                        sendImage2Server(imagePath);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends mUserId, the Base64 image and avatarName. On success, the local file is shown at once,
     * the server's headImage is stored as "pic" and the local path as "localPic". The progress
     * dialog is hidden in both callbacks.
     */
    private void sendImage2Server(final String imagePath) {
        // Read at upload time: the tab's view is made at the app's start, often before the login.
        mUserId = (String) SharedPrefrencesUtils.getParam(getContext(), "userId", "");
        DialogUtil.showProgressDialog(getContext());
        Call<AlterImageInfo> call = RetrofitFactory.getResponseInfoAPI().alterAvatar(mUserId, Base64Utils.getImageStr(imagePath), avatarName);
        call.enqueue(new Callback<AlterImageInfo>() {
            @Override
            public void onResponse(Call<AlterImageInfo> call, final Response<AlterImageInfo> response) {
                DialogUtil.hideProgressDialog();
                if (response.isSuccessful()) {
                    ToastUtil.showToast(response.body().getMsg());
                    GlideUtil.loadCircleImage(getContext(), imagePath, userAvatar);
                    SharedPrefrencesUtils.setParam(getContext(), "pic", response.body().getAttributes().getHeadImage());
                    SharedPrefrencesUtils.setParam(getContext(), "localPic", imagePath);
                } else if (response.body() != null) {
                    ToastUtil.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<AlterImageInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * 将Uri解析为文件的绝对路径
     */
    public String getAbsolutePath(final Context context, final Uri uri) {
        if (null != uri) {
            final String scheme = uri.getScheme();
            String data = null;
            if (scheme == null)
                data = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
            return data;
        }
        return null;
    }

    /**
     * Collects only the permissions not yet granted, rebuilding the list on each call; with none
     * missing, the picker opens directly. Below API 23 there are no runtime grants, so the dialog
     * opens without a request.
     */
    private void addPermissions() {
        missingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //循环遍历对比已有权限
            for (int i = 0; i < needPermissions.length; i++) {
                //需要申请的权限没有同意
                if (ContextCompat.checkSelfPermission(getActivity(), needPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(needPermissions[i]);
                }
            }
            //没有同意，就申请
            if (missingPermissions.size() > 0) {
                //开始申请权限
                // 通过Fragment申请，结果才会回到本Fragment的onRequestPermissionsResult
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), SETTING_NEED_CAMERA);
            } else {
                settingIcons();
            }
        } else {
            settingIcons();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case SETTING_NEED_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    settingIcons();
                } else {
                    ToastUtil.showToast("请重新授权,否则无法正常使用");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //获取系统消息条数
    private void loadMsgCount() {
        Call<SystemMsgInfo> call = RetrofitFactory.getResponseInfoAPI().getAllMsg((String) SharedPrefrencesUtils.getParam(getContext(), "userId", ""));
        call.enqueue(new Callback<SystemMsgInfo>() {
            @Override
            public void onResponse(Call<SystemMsgInfo> call, final Response<SystemMsgInfo> response) {
                SystemMsgInfo body = response.body();
                if (body != null && body.isSuccess()) {
                    List<SystemMsgInfo.ObjBean> mMsgList = body.getObj();
                    if (mMsgList != null && mMsgList.size() > 0) {
                        int msgNumber = 0;
                        for (SystemMsgInfo.ObjBean bean : mMsgList) {
                            if (TextUtils.isEmpty(bean.getReadState())) {
                                msgNumber++;
                            }
                        }
                        if (msgNumber > 0) {
                            // The response can arrive after onDestroyView has unbound the views,
                            // which sets tv_msgnumber to null.
                            if (tv_msgnumber != null) {
                                tv_msgnumber.show();
                                tv_msgnumber.setText(msgNumber + "");
                            }
                        }else if (tv_msgnumber != null) {
                            tv_msgnumber.hide();
                        }
                    }else if (tv_msgnumber != null) {
                        tv_msgnumber.hide();
                    }

                }else {
                    if (tv_msgnumber != null) {
                        tv_msgnumber.hide();
                    }
                }
            }

            @Override
            public void onFailure(Call<SystemMsgInfo> call, Throwable t) {
                ToastUtil.showToast("网络连接失败，请检查网络");
                DialogUtil.hideProgressDialog();
            }
        });
    }
}
