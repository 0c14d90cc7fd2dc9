// Stand-in for the QT ad network's rewarded video (ad service, not rebuilt): it plays nothing. A
// load makes a video ready; showing a ready video completes it with Code.Success. Each step is
// logged, tag "QTAD", and reaches the callbacks, each held once.
package com.qt.ad;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class QTAdsVideo {
    public enum Code { Success, Cancel }

    public interface Callback {
        void onCompleted(Code code);

        void onReady();

        void onShow();
    }

    private static final QTAdsVideo INSTANCE = new QTAdsVideo();
    private final Set<Callback> callbacks = new LinkedHashSet<>();
    private boolean ready;

    public static QTAdsVideo getInstance() {
        return INSTANCE;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void load() {
        ready = true;
        Log.i("QTAD", "video loaded");
        for (Callback callback : callbacks) {
            callback.onReady();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            Log.i("QTAD", "video not ready");
            return;
        }
        ready = false;
        Log.i("QTAD", "video shown");
        for (Callback callback : callbacks) {
            callback.onShow();
            callback.onCompleted(Code.Success);
        }
    }
}
