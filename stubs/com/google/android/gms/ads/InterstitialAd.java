/*
 * Stand-in for Google's ads library, which no registry here serves and no ad service answers: a
 * full-screen ad that takes its request and, with no service to load from, never loads, so its
 * listener is never called and it never shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
