package listener;

/**
 * Told when a watched rewarded video earned its reward, or when none could be shown.
 */
public interface RewardedListener {
    void onRewardedFailed(String reason);

    void onRewarded();
}
