/*
 * Shows one news article with its paged list of messages, and lets the user post a new message.
 * onCreate binds the views, sets up the message list, then starts two independent requests, one
 * for the article and one for the first message page. The article HTML, including any images it
 * downloads, is parsed on parseThread. The result reaches the main thread through handler as a
 * message with what 257, which fills the text views and reveals the message sections. pageNum
 * tracks how many message pages are loaded; the "more" click advances it, a failed page rolls it
 * back, and a successful post reloads every loaded page as one first page.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.DelAppealInfo;
import com.soldatro.changshaofficelaborunion.net.entity.NewsContentInfo;
import com.soldatro.changshaofficelaborunion.net.entity.NewsMsgInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.NewsMsgAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NewsContentMessageActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_news_title)
    TextView tvNewsTitle;
    @Bind(R.id.tv_news_source)
    TextView tvNewsSource;
    @Bind(R.id.tv_news_data)
    TextView tvNewsData;
    @Bind(R.id.tv_news_content)
    TextView tvNewsContent;
    @Bind(R.id.tv_news_summary)
    TextView tvNewsSummary;
    @Bind(R.id.ll_liuyanban)
    LinearLayout liuyan;
    @Bind(R.id.ll_xieliuyan)
    LinearLayout editLiuyan;
    @Bind(R.id.rv_msg)
    RecyclerView mRvMsg;
    @Bind(R.id.look_more_msg)
    TextView mLookMoreMsg;
    @Bind(R.id.msg_amount)
    TextView mMsgAmount;
    @Bind(R.id.write_msg)
    TextView mWriteMsg;
    /**
     * mDataList starts empty and is shared with the adapter. A page-1 response replaces the
     * reference, and later pages append to the current one.
     */
    private NewsMsgAdapter mAdapter;
    private List<NewsMsgInfo.ObjBean> mDataList;
    /**
     * pageNum is 1-based and holds the highest page requested so far, so pageSize times pageNum is
     * the number of messages the list should hold.
     */
    private int pageSize = 10;
    private int pageNum = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, and STATE_HIDDEN keeps the
        // keyboard closed when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_news_content_message);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mRvMsg.setNestedScrollingEnabled(false);
        mDataList = new ArrayList<>();
        mRvMsg.setLayoutManager(new LinearLayoutManager(this));
        mRvMsg.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter receives the initial empty list. Because mDataList can later be replaced,
        // each response pushes the current list to it through notifyData.
        mAdapter = new NewsMsgAdapter(this, mDataList);
        mRvMsg.setAdapter(mAdapter);
    }


    /**
     * These are written by the article response on the network callback and read by handler once
     * the parsed content arrives.
     */
    private String mContent;
    private long mDate;
    private String mTitle;
    private String mSummary;
    private String mOrigin;
    private String mNewsId;

    public void initData() {
        // The "id" extra is used by the article request, the message-page request and the message
        // post.
        mNewsId = getIntent().getStringExtra("id");
        DialogUtil.showProgressDialog(this);
        // Both message sections stay hidden until handler has the parsed article, so they never
        // appear above an empty article.
        liuyan.setVisibility(View.GONE);
        editLiuyan.setVisibility(View.GONE);
        Call<NewsContentInfo> call = RetrofitFactory.getResponseInfoAPI().getNewsContent(mNewsId);
        call.enqueue(new Callback<NewsContentInfo>() {
            @Override
            public void onResponse(Call<NewsContentInfo> call, Response<NewsContentInfo> response) {
                // A non-2xx response is routed through onFailure so the progress dialog is hidden
                // and the failure toast shows.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isSuccess()) {
                    mTitle = response.body().getObj().getTitle();
                    mContent = response.body().getObj().getContent();
                    mDate = response.body().getObj().getCreateDate();
                    mSummary = response.body().getObj().getSummary();
                    mOrigin = response.body().getObj().getOrigin();
                    // On success the progress dialog is not hidden here; it stays up until handler
                    // receives the parsed content.
                    parseThread.start();
                } else {
                    ToastUtil.showToast(response.body().getMsg());
                    DialogUtil.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<NewsContentInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showToast("请求失败");
            }
        });
        // The first message page is requested straight away, in parallel with the article, without
        // waiting for its result.
        getNewsMsg(pageSize, pageNum);
    }

    /**
     * Page 1 shows no dialog of its own, because the initial load already has one up from
     * initData.
     */
    private void getNewsMsg(final int pageSize, final int pageNum) {
        if (pageNum != 1) {
            DialogUtil.showProgressDialog(this);
        }
        Call<NewsMsgInfo> call = RetrofitFactory.getResponseInfoAPI().getNewsMsg(mNewsId, pageSize, pageNum);
        call.enqueue(new Callback<NewsMsgInfo>() {
            @Override
            public void onResponse(Call<NewsMsgInfo> call, Response<NewsMsgInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (pageNum != 1) {
                    DialogUtil.hideProgressDialog();
                }
                if (response.body().isSuccess()) {
                    // totalCount is a string from the response attributes and is compared as text
                    // below.
                    String totalCount = response.body().getAttributes().getTotalCount();
                    mMsgAmount.setText(totalCount + "条");
                    List<NewsMsgInfo.ObjBean> list = response.body().getObj();
                    // A page-1 response replaces the list, which lets the post-success reload
                    // overwrite rather than duplicate. Later pages append.
                    if (pageNum == 1) {
                        mDataList = list;
                    } else {
                        mDataList.addAll(list);
                    }
                    mAdapter.notifyData(mDataList);
                    if (mDataList.size() != 0) {
                        // The size is turned into a string to compare with totalCount. With
                        // totalCount "25" and pageSize 10, the third page brings the size to 25
                        // and disables the "more" button.
                        if (totalCount.equals("" + mDataList.size())) {
                            mLookMoreMsg.setText("没有更多留言了");
                            mLookMoreMsg.setEnabled(false);
                        }
                    }
                    // An empty board disables the button with a different text, checked after the
                    // size test.
                    if ("0".equals(totalCount)) {
                        mLookMoreMsg.setText("暂无留言");
                        mLookMoreMsg.setEnabled(false);
                    }
                } else {
                    ToastUtil.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<NewsMsgInfo> call, Throwable t) {
                // Only later pages roll back. For example, a failed page 3 sets the field to 2, so
                // the next click asks for page 3 again. A page-1 failure changes nothing.
                if (pageNum != 1) {
                    DialogUtil.hideProgressDialog();
                    // 这一页没有加载成功，下次点击更多时重新请求
                    NewsContentMessageActivity.this.pageNum = pageNum - 1;
                }
                ToastUtil.showToast("无法连接网络！");
            }
        });
    }

    /**
     * A Handler created without a looper attaches to the creating thread's looper. Since this
     * field is set up with the activity, handleMessage runs on the main thread where the views can
     * be touched.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 257 must match the what value set in the worker thread parseThread.
            if (msg.what == 257) {
                DialogUtil.hideProgressDialog();
                // msg.obj is the styled text Html.fromHtml produced, with image spans already
                // sized.
                tvNewsContent.setText((CharSequence) msg.obj);
                tvNewsTitle.setText(mTitle);
                tvNewsSummary.setText(mSummary);
                tvNewsSource.setText("来源：" + mOrigin);
                tvNewsData.setText(TimeUtil.getFormatedDateTime(mDate));
                liuyan.setVisibility(View.VISIBLE);
                editLiuyan.setVisibility(View.VISIBLE);
            }
        }

    };
    /**
     * The parsing runs off the main thread because the image getter opens each image URL and reads
     * it synchronously.
     */
    Thread parseThread = new Thread(new Runnable() {
        // One Message is obtained when the runnable is built and filled in at the end of run.
        Message msg = Message.obtain();

        @Override
        public void run() {
            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    // Any failure, such as a bad URL, a read error or an undecodable image, leaves
                    // drawable null, and null is what is returned for that image.
                    Drawable drawable = null;
                    try {
                        URL url = new URL(source);
                        BitmapDrawable bd = (BitmapDrawable) BitmapDrawable.createFromStream(url.openStream(), "src");
                        drawable = bd;
                        //-----解决适配问题------
                        DisplayMetrics metric = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metric);
                        int width = metric.widthPixels;  // 屏幕宽度（像素）
                        // Each image is scaled to the full screen width while keeping its aspect
                        // ratio. A 600x400 bitmap on a 1080-pixel-wide screen gets bounds
                        // 1080x720, since 400*1080/600 = 720 in integer math.
                        drawable.setBounds(0, 0, width, bd.getBitmap().getHeight() * width / bd.getBitmap().getWidth());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return drawable;
                }
            };

            // mContent is set before the thread starts, because the start happens in the article
            // callback right after the fields are assigned.
            CharSequence sequence = Html.fromHtml(mContent, imgGetter, null);
            msg.what = 257;
            msg.obj = sequence;
            handler.sendMessage(msg);
        }

    });


    @OnClick({R.id.ll_back, R.id.look_more_msg, R.id.write_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.look_more_msg:
                // pageNum goes up before the request; a page that fails to load sets it back.
                pageNum++;
                getNewsMsg(pageSize, pageNum);
                break;
            case R.id.write_msg:
                showWriteMsgDialog();
                break;
        }
    }

    private void showWriteMsgDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_appeal).create();
        // Giving the AlertDialog an EditText as its view keeps its window from blocking the soft
        // keyboard. The real layout replaces that view after show().
        dialog.setView(new EditText(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The content view is set after show() because the dialog window is only created when it
        // is shown.
        window.setContentView(R.layout.dialog_write_msg);
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // Sets the dialog to the full display width; together with bottom gravity it spans the
        // bottom edge.
        lp.width = d.getWidth();
        window.setAttributes(lp);
        // These lookups search the dialog's layout, so write_msg here is the dialog's input field,
        // not the activity's button that has the same id.
        final EditText editText = (EditText) dialog.findViewById(R.id.write_msg);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        final TextView send = (TextView) dialog.findViewById(R.id.send);
        final TextView status = (TextView) dialog.findViewById(R.id.status);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send is disabled at once to block a second post. The text watcher enables it
                // again on the next edit.
                send.setEnabled(false);
                send.setTextColor(getResources().getColor(R.color.colorAccent));
                String comment = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    submitMsg(status, comment);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each edit first disables send, and afterTextChanged decides whether to enable it
                // again.
                send.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the trimmed text is non-empty. Every edit also resets
                // the status line back to its prompt.
                send.setEnabled(true);
                send.setTextColor(getResources().getColor(R.color.colorBlak));
                if (TextUtils.isEmpty(s.toString().trim())) {
                    send.setEnabled(false);
                    send.setTextColor(getResources().getColor(R.color.colorAccent));
                }
                status.setText("写留言");
            }
        });
        Timer timer = new Timer();

        //弹出输入法
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != editText) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                }
            }
        }, 100);
    }

    /**
     * The user id comes from preferences, and an empty string is sent when none is stored.
     */
    private void submitMsg(final TextView status, String comment) {
        status.setText("正在发送");
        Call<DelAppealInfo> call = RetrofitFactory.getResponseInfoAPI().sendNewsMsg((String) SharedPrefrencesUtils.getParam(NewsContentMessageActivity.this, "userId", ""), mNewsId, comment);
        call.enqueue(new Callback<DelAppealInfo>() {
            @Override
            public void onResponse(Call<DelAppealInfo> call, Response<DelAppealInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isSuccess()) {
                    // With pageNum 3, the reload asks for 30 items as page 1 while the field stays
                    // at 3. The next "more" click then asks for page 4 with size 10.
                    status.setText("发送成功");
                    // On success the pages shown so far are requested again as one first page, so
                    // the new message appears at the top and no page is appended twice.
                    getNewsMsg(pageSize * pageNum, 1);
                } else {
                    status.setText("发送失败");
                }
            }

            @Override
            public void onFailure(Call<DelAppealInfo> call, Throwable t) {
                // A transport failure and a non-2xx response, which is routed here from
                // onResponse, both end in the same failure status.
                status.setText("发送失败");
            }
        });


    }

}
