package com.facebook.ads;

/** Stand-in for Meta Audience Network (not served here): no network, no fill. */
public class AdError {
}
