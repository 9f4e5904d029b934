// Stand-in for the ad library's skip listener type.
package com.adsmanager.prelaxadsp.SkipDesigns;

public class SkipListener {

    public interface OnSkipListener {
        void onClick();
    }
}
