package app.click;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsLogger;

import api.ApiClient;
import api.ApiService;
import api.FeedbackCallback;

import callback.QuerySubmitCallback;

import model.FeedbackRequest;

import okhttp3.ResponseBody;
import retrofit2.Call;

import state.AppState;

import kotlin.jvm.internal.Ref;

import device.DeviceInfo;


import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validates the email and feedback fields, then builds a FeedbackRequest and sends it
 * asynchronously. Invalid input only shows a toast.
 */
public final class FeedbackSubmitClickListener implements View.OnClickListener {
    public final QueryActivity host;
    public final EditText emailInput;
    public final Context context;
    public final EditText feedbackInput;
    public final Ref.BooleanRef issueFlag;

    public FeedbackSubmitClickListener(QueryActivity host, EditText emailInput, Context context,
                                       EditText feedbackInput, Ref.BooleanRef issueFlag) {
        this.host = host;
        this.emailInput = emailInput;
        this.context = context;
        this.feedbackInput = feedbackInput;
        this.issueFlag = issueFlag;
    }

    @Override
    public final void onClick(View view) {
        QueryActivity queryActivity = host;
        Intrinsics.checkNotNullParameter(queryActivity, "this$0");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        Ref.BooleanRef issueFlag = this.issueFlag;
        Intrinsics.checkNotNullParameter(issueFlag, "$isQuerayRelToIssueSugg");
        AnalyticsLogger.logEvent(queryActivity, "CHATBOARD_QUERY_SUBMIT");
        EditText emailInput = this.emailInput;
        EditText feedbackInput = this.feedbackInput;
        // An empty or missing email stays "" and skips the format check, so feedback can be sent
        // without one.
        String str = "";
        if (emailInput != null) {
            CharSequence text = emailInput.getText();

            if (text != null && text.length() > 0) {
                str = emailInput.getText().toString();
                Pattern compile = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", 2);
                Intrinsics.checkNotNullExpressionValue(compile, "compile(expression, Pattern.CASE_INSENSITIVE)");
                Matcher matcher = compile.matcher(str);
                Intrinsics.checkNotNullExpressionValue(matcher, "pattern.matcher(email)");
                if (!matcher.matches()) {
                    // 0 is Toast.LENGTH_SHORT. Returning here leaves the progress bar unchanged.
                    Toast.makeText(context, "Please enter valid email!!", 0).show();
                    return;
                }
            }
        }
        // Null when the feedback field or its text is missing. checkNotNull then fails, so
        // feedbackInput must be non-null.
        Boolean valueOf = feedbackInput != null && feedbackInput.getText() != null ? Boolean.valueOf(feedbackInput.getText().length() > 0) : null;
        Intrinsics.checkNotNull(valueOf);
        if (valueOf.booleanValue()) {
            if (queryActivity.progressBar != null) {
                queryActivity.progressBar.setVisibility(View.VISIBLE);
            }
            String obj = feedbackInput.getText().toString();
            boolean isIssue = issueFlag.element;
            Intrinsics.checkNotNullParameter(str, "email");
            Intrinsics.checkNotNullParameter(obj, "feedback");
            FeedbackRequest aVar = new FeedbackRequest();
            aVar.setDefaultAppId();
            aVar.setAppVersion(DeviceInfo.getAppVersion(AppState.appContext));
            aVar.setAppName(DeviceInfo.getAppName(AppState.appContext));
            aVar.setDefaultPlatform();
            aVar.setDeviceModel(DeviceInfo.getDeviceModel());
            aVar.setOsVersion(DeviceInfo.getOsVersion());
            aVar.setCountryCode(DeviceInfo.getCountryCode(AppState.appContext));
            aVar.setLanguage(DeviceInfo.getLanguage());
            aVar.setEmail(str);
            aVar.setFeedback(obj);
            // The shared flag, set by the issues option, picks "Issue"; otherwise the query is
            // sent as a suggestion.
            if (isIssue) {
                aVar.setQueryType("Issue");
            } else {
                aVar.setQueryType("Suggestion");
            }
            String str2 = "ChatBoard ApiCall Request data  .." + aVar;
            System.out.println((Object) str2);
            QuerySubmitCallback appStartupCallbacks = (QuerySubmitCallback) AppState.chatActivity;
            // Without startup callbacks nothing is sent, and the progress bar stays visible.
            if (appStartupCallbacks != null) {
                // Creates the service lazily under the ApiClient class lock, so concurrent clicks
                // build it only once.
                if (ApiClient.publisher == null) {
                    synchronized (ApiClient.class) {
                        if (ApiClient.publisher == null) {
                            ApiClient.publisher = ApiClient.createService();
                        }
                    }
                }
                ApiService service = ApiClient.publisher;
                Intrinsics.checkNotNull(service);
                Call<ResponseBody> requestCall = service.sendFeedback(aVar);
                Intrinsics.checkNotNullParameter(requestCall, "requestCall");
                // The result arrives through FeedbackCallback, which is given the startup
                // callbacks.
                requestCall.enqueue(new FeedbackCallback(appStartupCallbacks));
            }
        } else {
            Toast.makeText(context, "Please write something", 0).show();
        }
    }
}
