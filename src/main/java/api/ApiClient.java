package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the feedback server. baseUrl is the setting that says where that server
 * is; it must end with '/'.
 */
public final class ApiClient {
    public static String baseUrl = "https://feedback.example/";
    public static ApiService service;

    private ApiClient() {
    }

    /**
     * Answers are delivered on the main thread, because the callbacks update the screen.
     */
    public static ApiService createService() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(ApiService.class);
    }
}
