// Stand-in for the QT ad network's native ad (ad service, not rebuilt): it shows no ad, keeps its
// loaded state and logs it, tag "QTAD".
package com.qt.ad;

import android.util.Log;

public class QTAdsNativeSingleton {
    private static final QTAdsNativeSingleton INSTANCE = new QTAdsNativeSingleton();
    private boolean loaded;

    public static QTAdsNativeSingleton getInstance() {
        return INSTANCE;
    }

    public void load(boolean autoShow, int height, QTAdsNative.Callback callback) {
        loaded = true;
        Log.i("QTAD", "native loaded, height " + height + ", shown " + autoShow);
        callback.receivedAd();
    }

    public void remove() {
        Log.i("QTAD", loaded ? "native removed" : "native not loaded");
        loaded = false;
    }
}
