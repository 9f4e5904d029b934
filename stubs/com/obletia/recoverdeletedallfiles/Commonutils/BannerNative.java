// Stand-in for the ad library's native banner: it shows no ad and leaves the container empty.
package com.obletia.recoverdeletedallfiles.Commonutils;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerNative {

    public BannerNative(Activity activity, RelativeLayout container) {
    }
}
