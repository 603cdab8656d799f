/*
 * Reports the outcome of a GCM request to the messaging service. Success passes the response text
 * and the application context to responseHandler.handleGcmResponse; failure prints the message to
 * standard output and calls gcmHandler.onGcmRequestFailed.
 */
package app.startup;

import java.io.PrintStream;

import app.ads.AdCallback;
import engine.app.MyFirebaseMessagingService;

public final class GcmCallback implements AdCallback
{
    public final MyFirebaseMessagingService service;
    
    @Override
    public final void onFailure(final String str, final int n) {
        final PrintStream out = System.out;
        final StringBuilder sb = new StringBuilder();
        sb.append("response GCM Failed receiver ");
        sb.append(str);
        out.println(sb.toString());
        // Only failures reach gcmHandler; success goes to responseHandler instead.
        this.service.gcmHandler.onGcmRequestFailed();
    }
    
    public GcmCallback(final MyFirebaseMessagingService service) {
        this.service = service;
    }
    
    @Override
    public final void onSuccess(final Object o, final int n) {
        this.service.responseHandler.handleGcmResponse(this.service.getApplicationContext(), o.toString());
    }
}
