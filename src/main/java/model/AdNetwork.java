package model;

/**
 * The ad source a result or failure comes from.
 */
public enum AdNetwork {
    ADS_ADMOB,
    ADS_APPLOVIN_MAX,
    FULL_ADS_APPLOVIN_MAX,
    APP_OPEN_ADS_APPLOVIN,
    ADS_INHOUSE
}
