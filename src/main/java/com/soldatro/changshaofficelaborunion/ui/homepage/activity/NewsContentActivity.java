/*
 * Shows one news article fetched by id. onCreate binds the views, makes the back row close the
 * screen and sends the request. A successful reply stores the title, content, date and summary in
 * fields and starts parseThread. That thread turns the HTML content into styled text off the main
 * thread, downloading each inline image along the way. It hands the result to handler, which hides
 * the progress dialog and fills the text views on the main thread.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.NewsContentInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NewsContentActivity extends BaseActivity {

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
    @Bind(R.id.iv_news)
    ImageView ivNews;

    /**
     * These four fields are written in onResponse before parseThread starts, then read by the
     * thread and the handler. Thread.start makes those writes visible to the thread.
     */
    private String mTitle;
    private long mDate;
    @Bind(R.id.tv_news_summary)
    TextView tvNewsSummary;
    private String mSummary;
    private String mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止键盘弹出影响页面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_news_content);
        // Binding must come before initListener, which dereferences llBack.
        ButterKnife.bind(this);
        initListener();
        initData();
    }

    public void initData() {
        // The article id comes from the launching intent's "id" extra. If the extra is missing,
        // null is passed to the API as is.
        String id = getIntent().getStringExtra("id");

        DialogUtil.showProgressDialog(this);

        Call<NewsContentInfo> call = RetrofitFactory.getResponseInfoAPI().getNewsContent(id);
        call.enqueue(new Callback<NewsContentInfo>() {
            @Override
            public void onResponse(Call<NewsContentInfo> call, Response<NewsContentInfo> response) {
                // A non-2xx HTTP status is routed to onFailure, so it gets the same dialog hiding
                // and toast as a network error.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The server's own success flag chooses between parsing and showing its message.
                // Only the parse path leaves the dialog open, because the handler closes it later.
                if (response.body().isSuccess()) {
                    mTitle = response.body().getObj().getTitle();
                    mContent = response.body().getObj().getContent();
                    mDate = response.body().getObj().getCreateDate();
                    mSummary = response.body().getObj().getSummary();
                    // Starting the thread here, not in onCreate, means it never reads mContent
                    // before the reply has set it.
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

    }


    /**
     * Created together with the activity. initData runs once from onCreate, which fits a Thread
     * being startable only once.
     */
    Thread parseThread = new Thread(new Runnable() {
        // The message is obtained once, when the runnable is built, and is filled and sent at the
        // end of run.
        Message msg = Message.obtain();
        @Override
        public void run() {
            // Html.fromHtml calls this for each img tag while it parses, so every image downloads
            // synchronously on this worker thread rather than blocking the UI thread.
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable = null;
                    try {
                        URL url = new URL(source);
                        drawable = BitmapDrawable.createFromStream(url.openStream(), "src");
                        DisplayMetrics metric = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metric);
                        int width = metric.widthPixels;     // 屏幕宽度（像素）
                        int height = metric.heightPixels;   // 屏幕高度（像素）
                        float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
                        int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
                        // Scales the image to full screen width and keeps its aspect ratio. For
                        // example, a 400x300 bitmap on a 1080-pixel-wide screen gets height
                        // 300*1080/400 = 810.
                        drawable.setBounds(0, 0, width, ((BitmapDrawable) drawable).getBitmap().getHeight() * width / ((BitmapDrawable) drawable).getBitmap().getWidth()); //这一步必须要做,否则不会显示.
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return drawable;
                }
            };

            CharSequence sequence = Html.fromHtml(mContent, imageGetter, null);

            // 0x0101 is the only code handleMessage acts on; the styled text travels in obj.
            msg.what = 0x0101;
            msg.obj = sequence;
            handler.sendMessage(msg);
        }
    });

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch the
     * views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x0101:
                    DialogUtil.hideProgressDialog();
                    tvNewsContent.setText((CharSequence) msg.obj);
                    // Title, summary and date are set together with the body, so the page fills in
                    // at once. The long date is formatted by TimeUtil.
                    tvNewsTitle.setText(mTitle);
                    tvNewsSummary.setText(mSummary);
                    tvNewsData.setText(TimeUtil.getFormatedDateTime(mDate));
                    break;
                default:
                    break;
            }
        }
    };

    public void initListener() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back row closes this screen and returns to whatever launched it.
                NewsContentActivity.this.finish();
            }
        });
    }
}
