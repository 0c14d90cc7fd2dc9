// Stand-in for the WeChat OpenSDK (the WeChat app, its pay and sign-in are not rebuilt): a request
// handed to WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    /** Writes the request's fields into the extras of the Intent that starts WeChat. */
    public abstract void toBundle(Bundle bundle);
}
