package callbacks;

/**
 * Told when the launch screen's ad step is complete.
 */
public interface TransLaunchCallback {
    void onComplete();
}
