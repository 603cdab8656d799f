/*
 * Empty subclass of the Google Mobile Ads RewardedAdCallback, adding no behavior of its own.
 */
package app.ads2;

import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public final class RewardedInteractionCallback extends RewardedAdCallback {}
