// Stand-in for the WeChat OpenSDK (the WeChat app, its pay and sign-in are not rebuilt): the content
// of a message.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {
    public interface IMediaObject {
        void toBundle(Bundle bundle);
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
}
