package app.callback;

/**
 * Result of the location gate in BaseShareActivity: location was turned on, or the user declined.
 */
public interface LocationCallback {
    void onLocationEnabled();

    void onLocationCanceled();
}
