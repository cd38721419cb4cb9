// Stand-in for the old WeChat SDK's response base (not on any registry).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String openId;
}
