// Stand-in for the Weibo SDK: a failed Weibo operation.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
