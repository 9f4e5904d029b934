// Stand-in for the ad library's interstitial: it shows no ad and lets the screen run on.
package com.obletia.recoverdeletedallfiles.Commonutils;

import android.app.Activity;

public class InterstitialAds {

    public static void InterstitialAdShow(Activity activity) {
    }
}
