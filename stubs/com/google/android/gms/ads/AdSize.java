// Stand-in for Google Mobile Ads (not served by any registry): a banner's size (320x50 dp).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public int getHeightInPixels(Context context) {
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
