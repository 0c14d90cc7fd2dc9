// Stand-in for the QT ad network's interstitial (ad service, not rebuilt): it shows no ad, keeps
// its loaded state and logs it, tag "QTAD".
package com.qt.ad;

import android.util.Log;

public class QTAdsInterstitial {
    private static final QTAdsInterstitial INSTANCE = new QTAdsInterstitial();
    private boolean loaded;

    public static QTAdsInterstitial getInstance() {
        return INSTANCE;
    }

    public void load() {
        loaded = true;
        Log.i("QTAD", "interstitial loaded");
    }

    public void show() {
        Log.i("QTAD", loaded ? "interstitial shown" : "interstitial not loaded");
        loaded = false;
    }
}
