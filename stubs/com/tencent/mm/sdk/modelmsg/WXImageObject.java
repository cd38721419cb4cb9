// Stand-in for the old WeChat SDK's image share object (not on any registry).
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imageUrl;
}
