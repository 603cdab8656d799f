package com.applovin.mediation;

/**
 * Stand-in for a loaded MAX ad (the SDK is not served here).
 */
public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    String getWaterfall();
}
