// Stand-in for the Weibo SDK (share): shared text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
