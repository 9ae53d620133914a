/*
 * Shows the home screen, which holds a banner carousel and a news list that reload on pull-down, a
 * set of tiles that open other screens, and an advertisement dialog. onCreate starts the ad
 * request before any view exists. onCreateView binds the views, then initView sets up the banner
 * adapter and refresh listener, and initData shows a progress dialog and fires the banner and news
 * requests. The requests run asynchronously through Retrofit, and their callbacks hide the shared
 * progress dialog, stop the refresh spinner and swap in new data; the banner and news response
 * callbacks return early once onDestroyView has unbound the views. Some tile and ad clicks read
 * the stored login flag and send users who are not logged in to the login screen instead.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.BannerInfo;
import com.soldatro.changshaofficelaborunion.net.entity.HomePageNewsInfo;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.AcitonDetailActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.CurrentImportentNewsActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.DangQunActivityActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.InspectWorkActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.StudySectionActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.UnderWorkActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.HomeListAdapter;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.LifeServiceIllegalWebView;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.VoiceReadWebView;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.LoginActivity;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.utils.UIUitls;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类名： HomeFragment
 */
public class HomeFragment extends Fragment {
    /**
     * The bound fields are set by ButterKnife.bind in onCreateView and set to null by unbind in
     * onDestroyView, so they are valid only while the view exists. They are package-private so the
     * binder can assign them.
     */
    @Bind(R.id.roll_head)
    RollPagerView rollHead;
    @Bind(R.id.ll_under_work)
    LinearLayout llUnderWork;
    @Bind(R.id.ll_importent_news)
    LinearLayout llImportentNews;
    @Bind(R.id.ll_study)
    LinearLayout llStudy;
    @Bind(R.id.ll_service)
    LinearLayout llService;
    @Bind(R.id.rv_work_news)
    ListView rvWorkNews;
    @Bind(R.id.employee_appeal)
    LinearLayout employeeAppeal;
    @Bind(R.id.labor_union)
    LinearLayout changshaofficelaborunion;
    @Bind(R.id.youth_team)
    LinearLayout youthTeam;
    @Bind(R.id.women_unite)
    LinearLayout womenUnite;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * HomeBannerAdapter reads this field on every getCount and getView call. loadPicture swaps in
     * a new list rather than filling this one, and that works because the adapter always reads the
     * field's current value.
     */
    private List<BannerInfo.ObjBean> bannerData;
    private List<HomePageNewsInfo.ObjBean> objs;

    /**
     * The root view is kept across onCreateView calls, so the layout is inflated once per fragment
     * instance, and later calls rebind the same view tree.
     */
    private View view;
    private HomeBannerAdapter bannerAdapter;
    /**
     * onClick and the ad dialog's login redirects both write this field; it holds whichever intent
     * was started last.
     */
    private Intent intent;
    /**
     * Holds the page type of the last tapped ad image, and that type decides which screen opens.
     */
    private String pageType;

    /**
     * The ad request starts here rather than in onCreateView, so it runs once per fragment
     * creation and not each time the view is rebuilt.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAd();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
        }
        // Binding runs on every call, even with a reused root, because onDestroyView unbinds and
        // leaves the fields null.
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    /**
     * Creates a fresh empty banner list and adapter, so getCount returns 0 and the carousel shows
     * no pages until loadPicture's response fills it. The carousel's hint view is removed.
     */
    private void initView() {
        bannerData = new ArrayList<>();
        bannerAdapter = new HomeBannerAdapter();
        rollHead.setAdapter(bannerAdapter);
        rollHead.setHintView(null);
        // A pull reloads both news and banners. Each callback calls setRefreshing(false), so the
        // spinner stops when the first of the two answers arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewsInfo();
                loadPicture();
            }
        });
    }


    private void initData() {
        // One progress dialog covers the startup requests. The first callback to call
        // hideProgressDialog closes it, and that can be the ad callback from onCreate.
        DialogUtil.showProgressDialog(getContext());
        loadPicture();
        loadNewsInfo();
        rvWorkNews.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while the list's first row is visible. For
                // example, at firstVisibleItem 3 refresh is disabled, so a downward drag scrolls
                // the list instead of reloading.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Requests the banner set with argument 1 (loadAd uses 2) and shows the result in the top
     * carousel.
     */
    private void loadPicture() {
        Call<BannerInfo> call = RetrofitFactory.getResponseInfoAPI().getBanner(1);
        call.enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                // 视图已销毁
                if (swipeRefreshLayout == null) {
                    return;
                }
                // The spinner and progress dialog stop on every response, whether it succeeded or
                // not.
                swipeRefreshLayout.setRefreshing(false);
                DialogUtil.hideProgressDialog();
                // The banners are replaced only when both the HTTP status and the body's own
                // success flag are good; otherwise the previous banners stay on screen.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    bannerData = response.body().getObj();
                    bannerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
                // Unlike onResponse there is no null check here; if the view is already unbound,
                // the exception that swipeRefreshLayout throws is caught and only printed.
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    DialogUtil.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadAd() {
        Call<BannerInfo> callAd = RetrofitFactory.getResponseInfoAPI().getBanner(2);
        callAd.enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                // The progress dialog is hidden before the activity check, so a response that
                // arrives after the fragment is detached still clears it.
                DialogUtil.hideProgressDialog();
                // 已离开所属Activity
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful() && response.body().isSuccess()) {
                    List<BannerInfo.ObjBean> objBean = response.body().getObj();
                    // The dialog appears only for a non-empty list; a null or empty list shows
                    // nothing.
                    if (objBean != null && objBean.size() > 0) {
                        showADDialog(objBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showMiddleToast(getContext(), "暂时无法连接网络");
            }
        });
    }

    /**
     * Builds a bottom-anchored dialog with a carousel of ad images. Touching outside does not
     * close it, so it closes through the close button or one path of the image click.
     */
    private void showADDialog(final List<BannerInfo.ObjBean> objBean) {

        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog_appeal).create();
        dialog.setCanceledOnTouchOutside(false);
        // The content layout is set on the window after show(), and the findViewById calls below
        // then look inside that layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.ad_dialog_layout);
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();

        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // With bottom gravity, y lifts the dialog 60dp above the bottom edge, and the width is set
        // to the full display width.
        lp.y = UIUitls.dip2px(getContext(), 60);
        lp.width = display.getWidth();
        window.setAttributes(lp);

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        CarouselView carouselView = (CarouselView) dialog.findViewById(R.id.carouselView);
        // The page count equals the list size, so the positions passed to both listeners run from
        // 0 to size minus 1 and index objBean directly.
        carouselView.setPageCount(objBean.size());
        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(final int position) {
                final BannerInfo.ObjBean bean = objBean.get(position);
                pageType = bean.getPageType();
                // Page type "1" opens the web view with ActivityID, url and title extras. Any
                // other value, including null (since "1".equals(null) is false), opens
                // AcitonDetailActivity and passes the url as its ActivityId extra.
                if ("1".equals(pageType)) {
                    if (isLogin()) {
                        Intent intent = new Intent(getActivity(), LifeServiceIllegalWebView.class);
                        intent.putExtra("ActivityId", bean.getActivityID());
                        intent.putExtra("url", bean.getUrl());
                        intent.putExtra("title", bean.getTitle());
                        startActivity(intent);
                    } else {
                        //用户未登录
                        ToastUtil.showToast("请先登录！");
                        // Only the logged-in detail path below dismisses the dialog; the web-view
                        // path and both login redirects leave it open behind the new screen.
                        intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Reads the same stored flag as isLogin, with the activity as context instead
                    // of getContext().
                    boolean isLogin = (boolean) SharedPrefrencesUtils.getParam(getActivity(), "loginstate", false);
                    if (isLogin) {
                        Intent intent = new Intent(getActivity(), AcitonDetailActivity.class);
                        intent.putExtra("ActivityId", bean.getUrl());
                        startActivity(intent);
                        dialog.dismiss();
                    } else {
                        ToastUtil.showToast("请先登录！");
                        intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        carouselView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                BannerInfo.ObjBean bean = objBean.get(position);
                // Each page's image is loaded when the page is shown. It is fitted to the view,
                // shows a placeholder while loading and falls back to another image on error.
                Picasso.with(getContext()).load(bean.getImagePath()).fit().placeholder(R.drawable.loading_pic).error(R.mipmap.pic_t).into(imageView);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests the news list with arguments 27 and 1. Every successful answer installs a new list
     * adapter.
     */
    private void loadNewsInfo() {
        Call<HomePageNewsInfo> call = RetrofitFactory.getResponseInfoAPI().getHomeNews(27, 1);
        call.enqueue(new Callback<HomePageNewsInfo>() {
            @Override
            public void onResponse(Call<HomePageNewsInfo> call, final Response<HomePageNewsInfo> response) {
                // 视图已销毁
                if (swipeRefreshLayout == null) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                DialogUtil.hideProgressDialog();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    objs = response.body().getObj();
                    // A new adapter is created on each success rather than updating the old one,
                    // so a refresh replaces the whole list.
                    HomeListAdapter homeListAdapter = new HomeListAdapter(getContext(), objs);
                    rvWorkNews.setAdapter(homeListAdapter);
                    // The click handler indexes the response captured by this callback, so a
                    // position always maps into the same list the adapter was built from.
                    rvWorkNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), VoiceReadWebView.class);
                            intent.putExtra("id", response.body().getObj().get(position).getId());
                            startActivity(intent);

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<HomePageNewsInfo> call, Throwable t) {
                // 视图已销毁
                if (swipeRefreshLayout == null) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                DialogUtil.hideProgressDialog();
            }
        });
    }

    /**
     * After unbind, pending callbacks see swipeRefreshLayout as null and return early. The root
     * view field stays set, so the next onCreateView reuses it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The ids here must match the ones the binder attaches listeners to. The last four tiles all
     * open the same activity and differ only in their columnId and title extras.
     */
    @OnClick({R.id.ll_under_work, R.id.ll_importent_news, R.id.ll_study, R.id.ll_service,R.id.employee_appeal,
            R.id.labor_union, R.id.youth_team, R.id.women_unite})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_under_work:
                intent = new Intent(getContext(), UnderWorkActivity.class);
                // The title extra here uses the key "titile", which differs from the "title" key
                // the other tiles send.
                intent.putExtra("pageType", 7);
                intent.putExtra("titile", "机关党群");
                startActivity(intent);
                break;
            case R.id.ll_importent_news:
                // This is the only tile gated on login. When the user is not logged in, the intent
                // points at the login screen, and the shared startActivity below opens that screen
                // instead.
                if (isLogin()) {
                    intent = new Intent(getContext(), DangQunActivityActivity.class);
                } else {
                    ToastUtil.showToast("请先登录！");
                    intent = new Intent(getContext(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.ll_study:
                intent = new Intent(getContext(), InspectWorkActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_service:
                intent = new Intent(getContext(), StudySectionActivity.class);
                startActivity(intent);
                break;
            case R.id.employee_appeal://党建
                intent = new Intent(getContext(), CurrentImportentNewsActivity.class);
                intent.putExtra("columnId", 31);
                intent.putExtra("title", "党建");
                startActivity(intent);
                break;
            case R.id.labor_union://工会
                intent = new Intent(getActivity(), CurrentImportentNewsActivity.class);
                intent.putExtra("columnId", 29);
                intent.putExtra("title", "工会");
                startActivity(intent);
                break;
            case R.id.youth_team://团工委
                intent = new Intent(getContext(), CurrentImportentNewsActivity.class);
                intent.putExtra("columnId", 28);
                intent.putExtra("title", "团工委");
                startActivity(intent);
                break;
            case R.id.women_unite://妇工委
                intent = new Intent(getContext(), CurrentImportentNewsActivity.class);
                intent.putExtra("columnId", 30);
                intent.putExtra("title", "妇工委");
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Returns the stored "loginstate" flag, which defaults to false when absent, so a missing
     * value counts as logged out.
     */
    private boolean isLogin() {
        return (boolean) SharedPrefrencesUtils.getParam(
                getContext(), "loginstate", false);
    }

    /**
     * Builds a new stretched ImageView for each banner page. Count and content come from
     * bannerData at call time, so after notifyDataSetChanged the pager reflects the latest list.
     */
    private class HomeBannerAdapter extends StaticPagerAdapter {
        @Override
        public View getView(ViewGroup container, int position) {
            BannerInfo.ObjBean banner = bannerData.get(position);
            ImageView view = new ImageView(container.getContext());
            Picasso.with(container.getContext()).load(banner.getImagePath()).
                    placeholder(R.mipmap.news_no_network).error(R.mipmap.news_default).into(view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            // Returns 0 until the first successful banner response replaces the empty list that
            // initView created.
            return bannerData.size();
        }
    }

}
