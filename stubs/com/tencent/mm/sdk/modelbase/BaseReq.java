// Stand-in for the old WeChat SDK's request base (not on any registry).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
