// Stand-in for the Google Mobile Ads SDK's AdView, which no registry here serves: an empty banner
// view that requests nothing from any network. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + adUnitId + ": stand-in, no ad is fetched");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
