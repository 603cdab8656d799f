package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK configuration (the SDK is not served here); it carries nothing.
 */
public class AppLovinSdkConfiguration {
}
