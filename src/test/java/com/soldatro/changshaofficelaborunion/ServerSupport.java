package com.soldatro.changshaofficelaborunion;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.LoginInfo;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unionserver.UnionServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in server, reached through the app's address setting (the system
 * property union.base.url that config.Constant reads), and waiting for its answers on the main looper.
 */
public final class ServerSupport {
    private static UnionServer server;
    /**
     * Where the started server's {@link UnionServer#failing} is kept: each Robolectric sandbox
     * (e.g. a test class in native graphics mode) loads this class anew, with no server of its own.
     */
    private static final String FAILING = "union.failing";

    private ServerSupport() {
    }

    /** Starts the stand-in server once per JVM, unless union.base.url already points at one. */
    public static synchronized String start() {
        String url = System.getProperty("union.base.url");
        if (url == null || url.isEmpty()) {
            server = UnionServer.start(0);
            url = "http://127.0.0.1:" + server.getPort() + "/gh/";
            System.setProperty("union.base.url", url);
            System.getProperties().put(FAILING, (Consumer<String[]>) server::failing);
        }
        if (System.getProperties().get(FAILING) != null) {
            failing();
        }
        // each test has a new application and preferences: the API is built again with their token
        RetrofitFactory.setIsTokenEmpty(true);
        // ButterKnife ignores clicks until a runnable it posted runs; a test that ended before it
        // ran would leave the next test's clicks ignored
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return url;
    }

    /** From now until the next test's start, these calls ("controller.do?action" or "files/name") answer HTTP 500 with no JSON. */
    public static void failing(String... endpoints) {
        ((Consumer<String[]>) System.getProperties().get(FAILING)).accept(endpoints);
    }

    /**
     * Logs in at the server as LoginActivity does and stores what it stores, for tests whose job
     * starts behind the login.
     */
    public static LoginInfo.ObjBean login(String account, String password) {
        String url = start();
        try {
            Request request = new Request.Builder().url(url + "appUserFrontController.do?login")
                    .post(new FormBody.Builder().add("account", account).add("password", password)
                            .add("sysType", "android").add("mobileModel", "test").build()).build();
            LoginInfo info;
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                info = new Gson().fromJson(response.body().string(), LoginInfo.class);
            }
            if (!info.isSuccess()) {
                throw new AssertionError(info.getMsg());
            }
            LoginInfo.ObjBean user = info.getObj();
            android.content.Context context = RuntimeEnvironment.getApplication();
            SharedPrefrencesUtils.setParam(context, "loginstate", true);
            SharedPrefrencesUtils.setParam(context, "token", user.getToken());
            SharedPrefrencesUtils.setParam(context, "userId", user.getId() + "");
            SharedPrefrencesUtils.setParam(context, "name", user.getName() + "");
            SharedPrefrencesUtils.setParam(context, "phone", user.getTelephone() + "");
            SharedPrefrencesUtils.setParam(context, "account", user.getAccount() + "");
            SharedPrefrencesUtils.setParam(context, "pic", user.getPic() + "");
            SharedPrefrencesUtils.setParam(context, "departname", user.getTSDepart().getDepartname());
            RetrofitFactory.setIsTokenEmpty(true);
            return user;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on it). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            if (!condition.call()) {
                throw new AssertionError("condition not met in time");
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like waitFor, while Robolectric's clock moves on 50 ms a check: delayed work (layout frames,
     * Picasso's image batches) waits on that clock.
     */
    public static void until(final Callable<Boolean> condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** Taps a view and runs what the tap posted (ButterKnife takes the next tap only after that). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and pending requests settle for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The text of the latest toast that ToastUtil.showMiddleToast showed, or null. */
    public static String middleToast() {
        Toast toast = ShadowToast.getLatestToast();
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** All texts of the shown TextViews under a view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
