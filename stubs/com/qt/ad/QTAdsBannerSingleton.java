// Stand-in for the QT ad network's banner (ad service, not rebuilt): it shows no ad, keeps its
// loaded and shown state and logs it, tag "QTAD".
package com.qt.ad;

import android.util.Log;

public class QTAdsBannerSingleton {
    private static final QTAdsBannerSingleton INSTANCE = new QTAdsBannerSingleton();
    private boolean loaded;
    private boolean shown;

    public static QTAdsBannerSingleton getInstance() {
        return INSTANCE;
    }

    public void load(boolean autoShow, int height, QTAdsBanner.Callback callback) {
        loaded = true;
        shown = autoShow;
        Log.i("QTAD", "banner loaded, shown " + shown);
        callback.receivedAd();
    }

    public void setVisibility(boolean visible) {
        shown = loaded && visible;
        Log.i("QTAD", "banner shown " + shown);
    }

    public void remove() {
        loaded = false;
        shown = false;
        Log.i("QTAD", "banner removed");
    }
}
