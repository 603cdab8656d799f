/*
 * Retrofit interface of the feedback server, turned into a working client by
 * ApiClient.createService.
 */
package api;

import model.FeedbackRequest;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The feedback server's API.
 */
public interface ApiService {
    /**
     * Resolved against ApiClient.baseUrl.
     */
    @POST("feedback")
    Call<ResponseBody> sendFeedback(@Body FeedbackRequest request);
}
