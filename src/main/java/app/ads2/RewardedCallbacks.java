/*
 * Groups one rewarded interaction callback and one rewarded load callback, both created fresh with
 * each instance.
 */
package app.ads2;

/**
 * Rewarded callbacks bridging class
 */
public final class RewardedCallbacks {

    public RewardedInteractionCallback rewardedCallback = new RewardedInteractionCallback();
    public RewardedLoadCallback loadCallback = new RewardedLoadCallback();
}
