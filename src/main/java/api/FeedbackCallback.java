package api;

import android.util.Log;

import callback.QuerySubmitCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the feedback server: once it has taken the query, the ChatBoard shows its "query
 * submitted" dialog. A refusal or a network failure is only logged.
 */
public final class FeedbackCallback implements Callback<ResponseBody> {
    public final QuerySubmitCallback callbacks;

    public FeedbackCallback(QuerySubmitCallback callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            callbacks.showQuerySubmitDialog();
        } else {
            Log.d("FeedbackCallback", "feedback refused: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.d("FeedbackCallback", "feedback not sent: " + t);
    }
}
