/*
 * Holds the ad unit IDs that AdManager reads and a screen-size check that decides between the
 * tablet and phone interstitial.
 */
package com.veldelor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {

    public static String fullAdUnitID = "YOUR_FULL_AD_UNIT_ID";
    public static String fullTabletAdUnitID = "YOUR_FULL_TABLET_AD_UNIT_ID";
    public static String bannerAdUnitID = "YOUR_BANNER_AD_UNIT_ID";

    /**
     * Diagonal in inches is sqrt((widthPixels/xdpi)^2 + (heightPixels/ydpi)^2). For example,
     * 1200x1920 at 240 dpi gives 5 by 8 inches, about 9.43, a tablet, while 720x1280 at 320 dpi
     * gives 2.25 by 4, about 4.59, not a tablet.
     */
    public static boolean isTablet(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) +
                    Math.pow(screenHeight, 2));
            if (size >= 6) {
                // Screen diagonal of 6 inches or more counts as a tablet
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        }

    }
}
