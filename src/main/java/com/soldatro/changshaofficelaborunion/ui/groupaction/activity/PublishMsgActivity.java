/*
 * Lets the user write a text post with photos for one activity and send it to the server. onCreate
 * reads the activity id, then init sets up a four-column photo grid. Tapping its add cell runs a
 * permission check (addPermissions, then onRequestPermissionsResult when a request is needed)
 * before startPick opens the photo picker. onActivityResult refills selectedPhotos, the list
 * handed to PhotoAdapter, and refreshes the grid. On submit, the trimmed text, the photos
 * converted by ImageUtil.getimage and generated file names go out in one Retrofit call. On success
 * the screen opens SplendidMsgActivity for the same activity and closes.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.DelAppealInfo;
import com.soldatro.changshaofficelaborunion.ui.groupaction.adapter.PhotoAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.ImageUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PublishMsgActivity extends AppCompatActivity {

    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.add_content)
    EditText mAddContent;
    @Bind(R.id.submit)
    Button mSubmit;
    @Bind(R.id.photo_recycler)
    RecyclerView mPhotoRecycler;

    /**
     * This list object is the one init passes to PhotoAdapter. onActivityResult changes it in
     * place with clear and addAll and never reassigns it.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private ArrayList<String> mImageStrings = new ArrayList<>();
    private PhotoAdapter mPhotoAdapter;
    /**
     * This buffer and fileNames are reused across submissions and are emptied at the start of each
     * submitData.
     */
    private StringBuffer imageStrings = new StringBuffer();
    private StringBuffer fileNames = new StringBuffer();
    private String mActivityId;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    static final int SETTING_NEED_CAMERA = 111;
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Rebuilt on every addPermissions call. It holds only the permissions not yet granted.
     */
    private ArrayList<String> missingPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_msg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ButterKnife.bind(this);

        // The lower-case key "activityId" matches what SplendidMsgActivity puts in when it opens
        // this screen.
        mActivityId = getIntent().getStringExtra("activityId");
        init();
    }

    private void init() {
        mPhotoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Four columns that scroll vertically.
        mPhotoRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mPhotoRecycler.setAdapter(mPhotoAdapter);

        mPhotoRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only cells of view type TYPE_ADD start the permission check and the picker. Taps
                // on other cells do nothing.
                if (mPhotoAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {
                    addPermissions();
                }
            }
        }));
    }

    @OnClick({R.id.cancel, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.submit:
                // The text is trimmed, so input made only of whitespace counts as empty: a toast
                // shows and nothing is sent.
                String content = mAddContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入您要发表的内容！");
                    return;
                } else {
                    submitData(content);
                }
                break;
        }
    }

    private void submitData(String content) {
        String userId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
        DialogUtil.showProgressDialog(this);
        // start each submission with empty image and file name lists
        imageStrings.setLength(0);
        fileNames.setLength(0);
        if (selectedPhotos.size() != 0) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                // Each photo adds one space-terminated entry to both buffers, so entries pair up
                // by position and both strings end with a space. The file name is the current
                // millis plus the index, added as longs before ".jpg" is appended: with millis
                // 1000, index 1 gives "1001.jpg ". With no photos, both strings are empty.
                imageStrings.append(ImageUtil.getimage(selectedPhotos.get(i)) + " ");
                fileNames.append(System.currentTimeMillis() + i + ".jpg ");
            }
        }
        Call<DelAppealInfo> call = RetrofitFactory.getResponseInfoAPI().submitActivityMsg(mActivityId, userId, imageStrings.toString(), fileNames.toString(), content);
        call.enqueue(new Callback<DelAppealInfo>() {
            @Override
            public void onResponse(Call<DelAppealInfo> call, Response<DelAppealInfo> response) {
                // A non-2xx response goes to onFailure, which hides the dialog and shows the
                // network error toast.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                DelAppealInfo body = response.body();
                // When the server reports failure, its own message is shown and the form stays
                // open for another try.
                if (body.isSuccess()) {
                    ToastUtil.showToast("发表成功！");
                    Intent intent = new Intent(PublishMsgActivity.this, SplendidMsgActivity.class);
                    // The capitalised key "ActivityId" is the one SplendidMsgActivity reads.
                    intent.putExtra("ActivityId", mActivityId);
                    startActivity(intent);
                    PublishMsgActivity.this.finish();
                } else {
                    ToastUtil.showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<DelAppealInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showToast("网络错误！");
            }
        });
    }


    private void startPick() {
        // The picker starts with the current selection already ticked, allows at most
        // PhotoAdapter.MAX_PHOTO_COUNT photos and offers a camera tile.
        PhotoPicker.builder()
                .setPhotoCount(PhotoAdapter.MAX_PHOTO_COUNT)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setSelected(selectedPhotos)
                .start(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from both the picker and the preview are accepted. A result other than RESULT_OK
        // leaves the current photos unchanged.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {

            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            // The picker's list replaces the whole selection. If data or its extra is null, the
            // selection ends up empty.
            selectedPhotos.clear();
            mImageStrings.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加权限
     */
    private void addPermissions() {
        missingPermissions = new ArrayList<>();
        // Below API 23, permissions are granted at install time, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < needPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, needPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(needPermissions[i]);
                }
            }
            // Only the missing permissions are requested. If none are missing, the picker opens
            // directly.
            if (missingPermissions.size() > 0) {
                ActivityCompat.requestPermissions(PublishMsgActivity.this, missingPermissions.toArray(new String[missingPermissions.size()]), SETTING_NEED_CAMERA);
            } else {
                startPick();
            }
        } else {
            startPick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case SETTING_NEED_CAMERA:
                // The picker offers the camera, so it opens only when every permission was granted.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    // For example, results [GRANTED, DENIED, GRANTED] give false. An empty results
                    // array also gives false because of the starting value.
                    granted = granted && result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    startPick();
                } else {
                    ToastUtil.showToast("请重新授权,否则无法正常使用");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
