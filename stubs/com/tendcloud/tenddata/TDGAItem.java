// Stand-in for TalkingData's game analytics: each event and its values go to Android's log, tag
// "TalkingData".
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        Log.i("TalkingData", "onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        Log.i("TalkingData", "onUse " + item + " " + itemNumber);
    }
}
