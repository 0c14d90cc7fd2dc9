/*
 * Robolectric tests of DKUtils.pay from the dialog to the game's answer. A local PayServer is
 * started once per class and answers the order requests, reached through the JVM's HTTP proxy
 * settings. Each test opens the pay dialog, picks WeChat Pay or Alipay, and checks the resulting
 * toast, the Intent handed to WeChat, or the analytics logs. Payment work finishes off the main
 * thread, so results are awaited by polling while idling the main looper.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.cpp.wxapi.WXPayEntryActivity;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static HttpServer payServer;
    private AppActivity activity;

    @BeforeClass
    public static void startPayServer() throws Exception {
        // Port 0 lets the system pick a free port. The proxy properties then send plain http
        // requests made through the default proxy selector to this server, whatever host the pay
        // code names.
        payServer = PayServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(payServer.getAddress().getPort()));
    }

    @AfterClass
    public static void stopPayServer() {
        // Clearing the properties lets later test classes connect directly again.
        payServer.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void start() {
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    /** Calls pay as the game does and picks item 0 (WeChat Pay) or 1 (Alipay) of the dialog. */
    private static void pay(String productId, int item) {
        DKUtils.pay(productId, "1");
        // Clicks the chosen row of the newest AlertDialog, the one pay just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Idles the main looper until the pay thread's answer shows, for ten seconds at most. */
    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void alipayPaidReachesGame() throws Exception {
        // PayTask's status is static, so the finally block restores the unpaid "6001" even if the
        // assertion fails, keeping it from leaking into other tests.
        PayTask.setResultStatus("9000");
        try {
            pay("1", 1);
            assertEquals("支付成功！", awaitToast());
        } finally {
            PayTask.setResultStatus("6001");
        }
        // Exactly one toast means the success was reported once.
        assertEquals(1, ShadowToast.shownToastCount());
        // The success must also reach both analytics services with product id 1.
        assertTrue(JobsTest.logs("TalkingData").contains("onChargeSuccess 1"));
        assertTrue(JobsTest.logs("AppLog").contains("purchase iap product 1 1 GW ¥ true 1"));
    }

    @Test
    public void alipayUnpaidFails() throws Exception {
        // With PayTask's default unpaid status, Alipay ends in the failure toast.
        pay("20", 1);
        assertEquals("支付失败！", awaitToast());
    }

    @Test
    public void productWithoutPriceIsRefusedByServer() throws Exception {
        // Product 7 has no price, so the server refuses the order and the retry-later toast is
        // shown.
        pay("7", 1);
        assertEquals("暂时无法购买，请稍后再试！", awaitToast());
    }

    @Test
    public void productIdThatIsNoNumberShowsNoDialog() {
        // A non-numeric product id is rejected before any dialog opens.
        DKUtils.pay("gold", "1");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void wechatPayNeedsWeChat() {
        pay("1", 0);
        // Checked without waiting, so this refusal happens on the click itself, before any server
        // call.
        assertEquals("没有安装微信，不能使用微信支付！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayHandsServerOrderToWeChat() throws Exception {
        JobsTest.installWeChat();
        pay("1", 0);
        Intent intent = null;
        // The WeChat Intent is started from the pay thread, so it is polled for about ten seconds.
        for (int i = 0; i < 1000 && intent == null; i++) {
            Thread.sleep(10);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.tencent.mm", intent.getPackage());
        // The fields come from the server's order: a prepay id with a fixed prefix, a hex nonce, a
        // numeric timestamp and a 32-digit hex signature.
        assertTrue(intent.getStringExtra("prepayId").startsWith("wxpaopaolong"));
        assertTrue(intent.getStringExtra("nonceStr").matches("[0-9a-f]+"));
        assertTrue(intent.getStringExtra("timeStamp").matches("[0-9]+"));
        assertTrue(intent.getStringExtra("sign").matches("[0-9a-f]{32}"));
        assertEquals("Sign=WXPay", intent.getStringExtra("packageValue"));
    }

    @Test
    public void wechatAnswersReachGame() {
        String[] messages = {"支付成功！", "取消支付！", "支付失败！"};
        int[] errCodes = {0, -2, -1};
        for (int i = 0; i < errCodes.length; i++) {
            // Starting WXPayEntryActivity with an errCode extra plays WeChat's answer; create runs
            // onCreate, handleIntent and onResp, which lead to the toast checked below.
            Robolectric.buildActivity(WXPayEntryActivity.class,
                    new Intent(activity, WXPayEntryActivity.class).putExtra("errCode", errCodes[i])).create();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
