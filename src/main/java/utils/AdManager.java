/*
 * Loads one full-screen ad per call and shows it as soon as it arrives.
 */
package utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Full-screen ads between screens. */
public class AdManager {

    /** Asks for an interstitial and shows it once it has loaded. */
    public static void showAd(Activity activity) {
        // Final so the listener can show this same ad when loading ends.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
