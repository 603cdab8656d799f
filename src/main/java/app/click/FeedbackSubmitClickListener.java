/*
 * Checks and sends a feedback form. If the email field is non-empty, its text must match an email
 * pattern, or a toast is shown and nothing else happens. A non-empty feedback text then shows the
 * host's progress bar and fills a FeedbackRequest with device details, the email, the text, and a
 * query type taken from the shared issue flag. The request goes through a lazily created
 * ApiService, and the result is handed to FeedbackCallback. Empty feedback only shows a toast.
 */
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

public final class FeedbackSubmitClickListener implements View.OnClickListener {
    public final QueryActivity host;
    public final EditText emailInput;
    public final Context context;
    public final EditText feedbackInput;
    /**
     * Mutable box read at click time. True sends query type "Issue", false sends "Suggestion".
     */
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
        // Stays empty when the email field is null or blank, so an empty email is sent without
        // validation.
        String email = "";
        if (emailInput != null) {
            CharSequence text = emailInput.getText();

            if (text != null && text.length() > 0) {
                email = emailInput.getText().toString();
                Pattern compile = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
                Intrinsics.checkNotNullExpressionValue(compile, "compile(expression, Pattern.CASE_INSENSITIVE)");
                Matcher matcher = compile.matcher(email);
                Intrinsics.checkNotNullExpressionValue(matcher, "pattern.matcher(email)");
                if (!matcher.matches()) {
                    // Returning here leaves the progress bar unchanged.
                    Toast.makeText(context, "Please enter valid email!!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // A null feedback field gives null here, and checkNotNull then throws instead of showing a
        // toast.
        Boolean hasFeedback = feedbackInput != null && feedbackInput.getText() != null ? Boolean.valueOf(feedbackInput.getText().length() > 0) : null;
        Intrinsics.checkNotNull(hasFeedback);
        if (hasFeedback.booleanValue()) {
            // The progress bar is only shown once the email and feedback checks pass.
            if (queryActivity.progressBar != null) {
                queryActivity.progressBar.setVisibility(View.VISIBLE);
            }
            String feedback = feedbackInput.getText().toString();
            boolean isIssue = issueFlag.element;
            Intrinsics.checkNotNullParameter(email, "email");
            Intrinsics.checkNotNullParameter(feedback, "feedback");
            FeedbackRequest request = new FeedbackRequest();
            // Setters without arguments fill default values; the rest come from DeviceInfo using
            // the global app context.
            request.setDefaultAppId();
            request.setAppVersion(DeviceInfo.getAppVersion(AppState.appContext));
            request.setAppName(DeviceInfo.getAppName(AppState.appContext));
            request.setDefaultPlatform();
            request.setDeviceModel(DeviceInfo.getDeviceModel());
            request.setOsVersion(DeviceInfo.getOsVersion());
            request.setCountryCode(DeviceInfo.getCountryCode(AppState.appContext));
            request.setLanguage(DeviceInfo.getLanguage());
            request.setEmail(email);
            request.setFeedback(feedback);
            if (isIssue) {
                request.setQueryType("Issue");
            } else {
                request.setQueryType("Suggestion");
            }
            // Prints the whole request to standard output, using its toString.
            System.out.println("ChatBoard ApiCall Request data  .." + request);
            // The cast throws if AppState.chatActivity is set to something that is not a
            // QuerySubmitCallback.
            QuerySubmitCallback submitCallback = (QuerySubmitCallback) AppState.chatActivity;
            // Without a submit callback nothing is sent, and the progress bar stays visible.
            if (submitCallback != null) {
                // Double-checked creation: the service is built once, and the second check inside
                // the lock stops a second build when another thread created it between the two
                // checks.
                if (ApiClient.service == null) {
                    synchronized (ApiClient.class) {
                        if (ApiClient.service == null) {
                            ApiClient.service = ApiClient.createService();
                        }
                    }
                }
                ApiService service = ApiClient.service;
                Intrinsics.checkNotNull(service);
                Call<ResponseBody> requestCall = service.sendFeedback(request);
                Intrinsics.checkNotNullParameter(requestCall, "requestCall");
                // The result arrives through FeedbackCallback, which is given the submit
                // callback.
                requestCall.enqueue(new FeedbackCallback(submitCallback));
            }
        } else {
            // Blank feedback never shows the progress bar and never sends anything.
            Toast.makeText(context, "Please write something", Toast.LENGTH_SHORT).show();
        }
    }
}
