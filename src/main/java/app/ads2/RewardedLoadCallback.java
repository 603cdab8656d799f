/*
 * Empty subclass of the Google Mobile Ads RewardedAdLoadCallback, adding no behavior of its own.
 */
package app.ads2;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {}
