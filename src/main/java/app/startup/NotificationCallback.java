/*
 * Receives the result of a notification request. On success the text goes through
 * AdResponseParser, whose callback is a NotificationResponseHandler holding this object so it can
 * reach the service; a failure is only printed.
 */
package app.startup;

import java.io.PrintStream;

import app.ads.AdCallback;
import engine.app.MyFirebaseMessagingService;

import config.AdResponseParser;

public final class NotificationCallback implements AdCallback
{
    public final MyFirebaseMessagingService service;
    
    @Override
    public final void onFailure(final String str, final int n) {
        final PrintStream out = System.out;
        final StringBuilder sb = new StringBuilder();
        sb.append("response on notification ERROR ");
        sb.append(str);
        out.println(sb.toString());
    }
    
    @Override
    public final void onSuccess(final Object o, final int n) {
        // A new parser and a new handler are created for each response.
        new AdResponseParser().parse(o.toString(), new NotificationResponseHandler(this));
    }
    
    public NotificationCallback(final MyFirebaseMessagingService service) {
        this.service = service;
    }
}
