// Stand-in for the WeChat OpenSDK (the WeChat app, its pay and sign-in are not rebuilt): WeChat's
// answer to a request.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
