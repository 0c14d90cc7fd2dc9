// Stand-in for the WeChat OpenSDK (the WeChat app, its pay and sign-in are not rebuilt): receives
// WeChat's answers.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
