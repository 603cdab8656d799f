package app.callback;

/**
 * Marks the object a transfer list hands its row clicks to (FragmentCallback on the receiver
 * screen).
 */
public interface ConnectCallback {
}
