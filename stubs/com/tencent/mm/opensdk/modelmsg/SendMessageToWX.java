// Stand-in for the WeChat OpenSDK (the WeChat app, its pay and sign-in are not rebuilt): a message
// sent to a chat (session) or to moments (timeline).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putInt("scene", scene);
            bundle.putByteArray("thumbData", message.thumbData);
            message.mediaObject.toBundle(bundle);
        }
    }
}
