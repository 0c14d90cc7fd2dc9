// Stand-in for the QT ad network's native ad (ad service, not rebuilt): see QTAdsNativeSingleton.
package com.qt.ad;

public class QTAdsNative {
    public interface Callback {
        void receivedAd();
    }
}
