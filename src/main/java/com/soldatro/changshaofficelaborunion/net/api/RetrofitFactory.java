/*
 * Builds and caches the ResponseInfoAPI proxy. getResponseInfoAPI reads the stored token and
 * userId, fixes them into an OkHttp interceptor that adds a token header to every request, and
 * keeps rebuilding until a non-empty token is seen; setIsTokenEmpty(true) makes the next call
 * rebuild.
 */
package com.soldatro.changshaofficelaborunion.net.api;

import android.text.TextUtils;

import com.soldatro.changshaofficelaborunion.config.Constant;
import com.soldatro.changshaofficelaborunion.config.UnionApplication;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private static ResponseInfoAPI responseInfoAPI = null;
    /**
     * Starts true so the first call builds the proxy; while the stored token stays empty it stays
     * true and every call rebuilds.
     */
    private static boolean isTokenEmpty = true;

    /**
     * 获取接口实例，token为空时每次重新读取
     */
    public static ResponseInfoAPI getResponseInfoAPI() {
        if (responseInfoAPI == null || isTokenEmpty) {
            synchronized (RetrofitFactory.class) {
                // Rechecked under the lock: once one thread has built the proxy with a non-empty
                // token, a thread that waited here reuses it.
                if (responseInfoAPI == null || isTokenEmpty) {
                    // Captured by the interceptor, so later changes in storage apply only after a
                    // rebuild.
                    final String token = (String) SharedPrefrencesUtils.getParam(UnionApplication.getInstance(), "token", "");
                    final String userId = (String) SharedPrefrencesUtils.getParam(UnionApplication.getInstance(), "userId", "");
                    if (!TextUtils.isEmpty(token)) {
                        isTokenEmpty = false;
                    }
                    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                    httpClient.addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();

                            // Request customization: add request headers
                            Request.Builder requestBuilder = original.newBuilder().header("token", token + "/" + userId).method(original.method(), original.body());

                            Request request = requestBuilder.build();
                            System.out.println("请求信息：URL：" + request.url());
                            chain.connection();
                            Response response = chain.proceed(request);
                            System.out.println(request.url() + "响应信息：" + response.code());

                            return response;
                        }
                    });
                    OkHttpClient client = httpClient.connectTimeout(20000, TimeUnit.MILLISECONDS)//设置连接超时
                            .readTimeout(20000, TimeUnit.MILLISECONDS)//设置读取超时
                            .writeTimeout(20000, TimeUnit.MILLISECONDS)//设置写入超时
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Constant.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(client)
                            .build();
                    responseInfoAPI = retrofit.create(ResponseInfoAPI.class);
                }
            }
        }

        return responseInfoAPI;

    }

    /**
     * 再次获取token值
     */
    public static void setIsTokenEmpty(boolean isTokenEmpty) {
        // Passing true makes the next getResponseInfoAPI call rebuild with the currently stored
        // values.
        RetrofitFactory.isTokenEmpty = isTokenEmpty;
    }
}
