/*
 * Stand-in for Google's ads library, which no registry here serves and no ad service answers:
 * the callback that an ad calls once it has loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
