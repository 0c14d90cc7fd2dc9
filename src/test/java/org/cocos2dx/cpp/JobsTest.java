/*
 * Robolectric tests of DKUtils's jobs other than payment, each run against a freshly created
 * AppActivity. The ad, push, analytics and WeChat calls are checked through what they leave
 * behind: ShadowLog lines, alarms in the shadowed AlarmManager, started Intents and toasts. The
 * static helpers logs and installWeChat are reused by PurchaseTest.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * A fixed zone keeps the reminder times and date formatting independent of the machine;
     * Shanghai is UTC+8.
     */
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private final TimeZone defaultZone = TimeZone.getDefault();
    private AppActivity activity;

    @Before
    public void start() {
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
        // setupActivity runs onCreate, which sets the static instance, wxApi and DKUtils context
        // that every DKUtils call below relies on.
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    /**
     * Returns the messages logged under the tag, in logging order, so tests can assert both which
     * calls happened and their sequence.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Registers a package named com.tencent.mm with the shadow package manager, which is what the
     * WeChat availability check looks up.
     */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Each call consumes one started Intent, so consecutive calls walk through everything the
     * activity started.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
    }

    /**
     * A share must arrive as a chooser wrapping a plain-text ACTION_SEND that carries exactly the
     * given text.
     */
    private void assertSharedText(String text) {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startSetsUpContextAnalyticsPushAndWeChat() {
        assertNotNull(AppActivity.wxApi);
        assertTrue(logs("AppLog").contains("register GW true"));
        assertTrue(logs("JPush").contains("init org.cocos2dx.cpp"));
        assertTrue(logs("WeChat").contains("registerApp YOUR_WECHAT_APP_ID"));
        // The stored value proves DKUtils received a context: the score lands in the "UserInfo"
        // preferences under its rank name.
        DKUtils.saveAndReportScore("start", 1);
        assertEquals(1, activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getLong("start", 0));
    }

    @Test
    public void skipMarketOpensStorePage() {
        DKUtils.skipMarket();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store URL is built from the app's package name.
        assertEquals("market://details?id=org.cocos2dx.cpp", intent.getDataString());
    }

    @Test
    public void versionIsManifestVersionName() {
        assertEquals("1.0", DKUtils.getVersion());
    }

    @Test
    public void appShareOffersTextChooser() {
        DKUtils.appShare("come and play");
        assertSharedText("come and play");
    }

    @Test
    public void bestScoreKeepsHighestPerRank() {
        DKUtils.saveAndReportScore("rank1", 100);
        // The lower 50 does not replace 100, and a rank never saved reads as 0.
        DKUtils.saveAndReportScore("rank1", 50);
        DKUtils.saveAndReportScore("rank2", 7);
        assertEquals(100, DKUtils.getBestScore("rank1"));
        assertEquals(7, DKUtils.getBestScore("rank2"));
        assertEquals(0, DKUtils.getBestScore("rank3"));
    }

    @Test
    public void dailyRemindersSkipPastTimesAndCancel() {
        // At 13:00 today's noon reminder is already past. So alarm 0 is today at 18:00, odd i
        // gives 12:00 and even i gives 18:00 on day (i+1)/2, and alarm 12 is 18:00 six days ahead.
        // That is 7 days × 2 − 1 = 13 alarms, with request codes 888 to 900.
        ZonedDateTime now = ZonedDateTime.of(2026, 12, 17, 13, 0, 0, 0, ZONE);
        SystemClock.setCurrentTimeMillis(now.toInstant().toEpochMilli());
        DKUtils.scheduleLocalNotification("daily");
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(13, alarms.size());
        for (int i = 0; i < alarms.size(); i++) {
            ZonedDateTime expected = now.withHour(i % 2 == 0 ? 18 : 12).plusDays((i + 1) / 2);
            assertEquals(expected.toInstant().toEpochMilli(), alarms.get(i).triggerAtTime);
            assertEquals(888 + i, shadowOf(alarms.get(i).operation).getRequestCode());
        }
        // Each rescheduling replaces the alarms, and the first alarm's content must each time be
        // one of the three daily texts.
        for (int run = 0; run < 20; run++) {
            DKUtils.scheduleLocalNotification("daily");
            assertTrue(List.of("今日份免费礼品，快来领取~！", "快来免费领取你的每日金币吧~", "吃完饭了吗？快来运动一下吧！")
                    .contains(shadowOf(alarms().get(0).operation).getSavedIntent().getStringExtra("content")));
        }
        // The call without arguments removes all thirteen daily alarms.
        DKUtils.cancelLocalNotification();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void oneReminderIsScheduledAndCancelled() {
        // Start at 1_800_000_000_000 ms; a 60-second delay gives a trigger at 1_800_000_060_000
        // ms, under request code 999.
        SystemClock.setCurrentTimeMillis(1_800_000_000_000L);
        DKUtils.scheduleLocalNotificationOnce("title", "energy full", 60);
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(999, shadowOf(alarm.operation).getRequestCode());
        assertEquals(1_800_000_060_000L, alarm.triggerAtTime);
        DKUtils.cancelLocalNotification("energy");
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void mobileIdIsStableUuid() {
        String id = DKUtils.getMobileId();
        // The id must parse as a UUID and print back unchanged, i.e. in lowercase canonical form.
        // The second call must return the same id.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, DKUtils.getMobileId());
    }

    @Test
    public void setClipboardPutsText() {
        DKUtils.setClipboard("gift code");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void toSystemDateFormatsLocalTime() {
        // 86400 seconds after the epoch is 1970-01-02 00:00 UTC, which is 08:00 in UTC+8; date and
        // time are separated by a newline.
        assertEquals("1970-01-02\n08:00", DKUtils.toSystemDate(86400));
    }

    @Test
    public void bannerLoadsShowsHidesAndIsRemoved() {
        DKUtils.bannerLoad();
        DKUtils.bannerHide();
        DKUtils.bannerShow();
        DKUtils.bannerRemove();
        // The log order shows that load shows the banner at once and that hide and show toggle it
        // in between.
        assertEquals(List.of("banner loaded, shown true", "banner shown false", "banner shown true",
                "banner removed"), logs("QTAD"));
    }

    @Test
    public void interstitialLoadsAndShows() {
        DKUtils.interstitialLoad();
        DKUtils.interstitialShow();
        assertEquals(List.of("interstitial loaded", "interstitial shown"), logs("QTAD"));
    }

    @Test
    public void nativeAdHeightFollowsScreenShape() {
        // The same call on the default screen shape and then on a 320×640 dp screen must request
        // heights 32 and 64.
        DKUtils.nativeShow("0", "0");
        RuntimeEnvironment.setQualifiers("w320dp-h640dp");
        DKUtils.nativeShow("0", "0");
        DKUtils.nativeRemove();
        assertEquals(List.of("native loaded, height 32, shown true", "native loaded, height 64, shown true",
                "native removed"), logs("QTAD"));
    }

    @Test
    public void videoNotReadyLoadsThenRewards() {
        // Without a ready video, show toasts the no-video message yet leaves a video loaded, so
        // videoIsReady reports "1" and the second show completes with Success.
        DKUtils.videoShow("player");
        assertEquals("没有视频可供观看！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", DKUtils.videoIsReady());
        DKUtils.videoShow("player");
        assertTrue(logs("QTAD").contains("onCompleted Success"));
    }

    @Test
    public void wechatAvailableFollowsInstall() {
        // The answer is the string "0" or "1", not a boolean.
        assertEquals("0", DKUtils.wechatAvailable());
        installWeChat();
        assertEquals("1", DKUtils.wechatAvailable());
    }

    @Test
    public void wechatShareFallsBackToTextThenSendsImage() throws Exception {
        // A 300×200 PNG in the cache dir plays the part of the screenshot to share.
        String path = activity.getCacheDir() + "/shot.png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Without WeChat installed, the share falls back to the system text chooser with a fixed
        // message and link.
        DKUtils.wechatShare(path, true);
        assertSharedText("#泡泡龙大冒险#，风靡全球的经典玩法进化版，你一定要试试！ https://share.example/paopaolong");
        installWeChat();
        DKUtils.wechatShare(path, true);
        DKUtils.wechatShare(path, false);
        for (int scene = 1; scene >= 0; scene--) { // the latest first
            Intent intent = nextStarted();
            assertEquals("com.tencent.mm", intent.getPackage());
            // true asks for scene 1 (timeline) and false for scene 0 (session). Each Intent
            // carries a 150×150 thumbnail plus the full image at its original 300 px width.
            assertEquals(scene, intent.getIntExtra("scene", -1));
            byte[] thumb = intent.getByteArrayExtra("thumbData");
            Bitmap thumbnail = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
            assertEquals(150, thumbnail.getWidth());
            assertEquals(150, thumbnail.getHeight());
            byte[] image = intent.getByteArrayExtra("imageData");
            assertEquals(300, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        }
    }

    @Test
    public void analyticsEventsReachTalkingData() {
        DKUtils.rewardVCurrency(5, "gift");
        DKUtils.purchaseProps("bomb", 2, 30);
        DKUtils.useProps("bomb", 1);
        DKUtils.missionBegin("level1");
        DKUtils.missionCompleted("level1");
        DKUtils.missionFailed("level2", "timeout");
        // The numbers 5 and 30 come back as 5.0 and 30.0, so those values reach TalkingData as
        // floating-point types.
        assertEquals(List.of("onReward 5.0 gift", "onPurchase bomb 2 30.0", "onUse bomb 1", "onBegin level1",
                "onCompleted level1", "onFailed level2 timeout"), logs("TalkingData"));
    }
}
