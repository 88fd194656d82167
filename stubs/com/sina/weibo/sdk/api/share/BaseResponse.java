// Stand-in for the Weibo SDK (share): an answer from the Weibo app.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
