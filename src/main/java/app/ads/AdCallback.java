/*
 * Reports an ad request's result or error, tagged with its int placement.
 */
package app.ads;

public interface AdCallback {
    void onSuccess(Object success, int placement);

    void onFailure(String error, int placement);
}
