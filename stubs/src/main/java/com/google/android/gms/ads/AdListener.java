/*
 * Stand-in for the ad service's listener (com.google.android.gms.ads), which is not rebuilt here.
 * No ad ever loads, so onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
