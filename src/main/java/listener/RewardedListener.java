package listener;

/**
 * Told when a rewarded video could not be shown.
 */
public interface RewardedListener {
    void onRewardedFailed(String reason);
}
