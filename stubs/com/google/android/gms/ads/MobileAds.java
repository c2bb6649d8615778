// Stand-in for Google Mobile Ads (not served by any registry): an ad service is not rebuilt; nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
