// Stand-in for the QT ad network's banner (ad service, not rebuilt): see QTAdsBannerSingleton.
package com.qt.ad;

public class QTAdsBanner {
    public interface Callback {
        void receivedAd();
    }
}
