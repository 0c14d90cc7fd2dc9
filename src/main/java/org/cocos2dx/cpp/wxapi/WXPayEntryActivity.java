/*
 * WeChat starts this activity with its answer. onCreate hands the start Intent to the shared
 * AppActivity.wxApi, which calls back onResp. onResp maps the error code to DKUtils's success,
 * cancel or failure handler. wxApi is set in AppActivity.onCreate, so that must have run first.
 */
package org.cocos2dx.cpp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.DKUtils;

// WeChat returns here with the answer to a PayReq.
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivity.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) { // paid
            DKUtils.onPurchaseSuccessful();
        } else if (resp.errCode == -2) { // cancelled by the user
            DKUtils.onPurchaseCancel();
        } else {
            DKUtils.onPurchaseFailed();
        }
        // Finishing in every branch keeps this activity, which sets no content view, from staying
        // on top of the game.
        finish();
    }
}
