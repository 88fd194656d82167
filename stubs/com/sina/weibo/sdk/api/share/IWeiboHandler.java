// Stand-in for the Weibo SDK (share): receives what the Weibo app sends back (never, here).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
