// Stand-in for the WeChat SDK (sign-in and share): a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
