/*
 * Main Cocos2d-x activity. onCreate keeps this activity in a static field and gives it to DKUtils
 * as its context. It also creates and registers the static wxApi that WXPayEntryActivity later
 * uses to read WeChat's answers, so onCreate must run before either is used.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI wxApi;
    private static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        DKUtils.setContext(this);
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
        wxApi.registerApp(WECHAT_APP_ID);
    }

    /**
     * Posts the toast to the UI thread, so it may be called from any thread; it fails with a null
     * instance until onCreate has run.
     */
    public static void ShowMessage(final String message) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Implemented by the game's C++ code.
    public static native void onPurchased(String productId);

    public static native void videoReward(String uid);
}
