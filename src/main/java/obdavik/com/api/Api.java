/*
 * Keeps one Retrofit-built ApiService and rebuilds it whenever the base URL from the system
 * property differs from the one used last time.
 */
package obdavik.com.api;

import android.os.Handler;
import android.os.Looper;

import obdavik.com.base.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 网络请求入口，返回 ApiService。
 * 接口地址默认为 Constants.API_HOST，可用系统属性 obdavik.api 指向别的服务器（启动命令和测试使用）；
 * 地址变化时重新创建。回调统一投递到主线程，因为 presenter 在回调里操作界面。
 */
public class Api {
    private static ApiService apiService;
    private static String baseUrl;

    /**
     * Synchronized so that concurrent callers never see apiService and baseUrl out of step.
     */
    public static synchronized ApiService getInstance() {
        String url = System.getProperty("obdavik.api", Constants.API_HOST);
        if (apiService == null || !url.equals(baseUrl)) {
            // Retrofit rejects a base URL with a path that does not end with "/", so both the
            // constant and the property value must follow that rule.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            apiService = retrofit.create(ApiService.class);
            baseUrl = url;
        }
        return apiService;
    }
}
