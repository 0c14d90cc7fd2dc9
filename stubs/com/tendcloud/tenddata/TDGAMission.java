// Stand-in for TalkingData's game analytics: each event and its values go to Android's log, tag
// "TalkingData".
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
    public static void onBegin(String missionId) {
        Log.i("TalkingData", "onBegin " + missionId);
    }

    public static void onCompleted(String missionId) {
        Log.i("TalkingData", "onCompleted " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        Log.i("TalkingData", "onFailed " + missionId + " " + cause);
    }
}
