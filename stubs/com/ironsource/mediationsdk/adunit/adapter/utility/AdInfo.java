package com.ironsource.mediationsdk.adunit.adapter.utility;

/** Stand-in for the IronSource LevelPlay SDK (not served here): no network, no fill. */
public class AdInfo {
}
