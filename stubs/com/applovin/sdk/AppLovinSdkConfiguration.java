package com.applovin.sdk;

/** Stand-in for the AppLovin MAX SDK (not served here): no network, no fill. */
public class AppLovinSdkConfiguration {
}
