/*
 * Decodes a notification payload with Gson into a DataResponse and acts only when status equals
 * "0", ignoring case, and type is non-null. A "master_update" type sends a fresh master request
 * whose outcome goes to FirebaseMasterCallback. Any other type is passed, with the application
 * context, to a new NotificationBuilder.
 */
package app.startup;

import com.google.gson.Gson;

import notification.NotificationBuilder;

import engine.app.MyFirebaseMessagingService;

import app.payload.DataResponse;
import app.ads.AdLoader2;

import java.util.Objects;

import config.AdResponseParser;

public final class NotificationResponseHandler implements AdResponseParser.ResponseCallback
{
    public final NotificationCallback owner;
    
    @Override
    public final void handleResponse(final String s) {
        final MyFirebaseMessagingService service = this.owner.service;
        Objects.requireNonNull(service);
        final DataResponse response = new Gson().fromJson(s, DataResponse.class);
        if (response.status.equalsIgnoreCase("0")) {
            final String type = response.type;
            if (type != null) {
                if (type.equalsIgnoreCase("master_update")) {
                    final DataResponse request = new DataResponse();
                    // The service serves both as the request's context and as the callback's
                    // context.
                    final AdLoader2 apiRequest = new AdLoader2(service, new FirebaseMasterCallback(service, service), 1);
                    // When offline, the master update is dropped and not retried.
                    if (apiRequest.isOnline()) {
                        apiRequest.requester.sendRequest(apiRequest.adsResponseUrl, request, apiRequest.placement);
                    }
                }
                else {
                    new NotificationBuilder(service.getApplicationContext(), response);
                }
            }
        }
    }
    
    public NotificationResponseHandler(final NotificationCallback owner) {
        this.owner = owner;
    }
}
