/*
 * Stand-in for Google's ads library, which no registry here serves and no ad service answers: a
 * plain request with nothing in it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
