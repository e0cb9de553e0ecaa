/*
 * Stand-in for the Baidu ad SDK's interstitial ad, which can't be had here; the app only declares
 * a field of this type.
 */
package com.baidu.mobads;

public class InterstitialAd {
}
