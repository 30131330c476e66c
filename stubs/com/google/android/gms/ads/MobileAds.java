// Stand-in for the Google Mobile Ads SDK's MobileAds, which no registry here serves: initializing
// contacts no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context) {
        Log.i("MobileAds", "initialize: stand-in, nothing to set up");
    }
}
