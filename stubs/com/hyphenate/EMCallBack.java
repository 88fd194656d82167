// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): the result of an operation (login, logout, a message sent or downloaded).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
