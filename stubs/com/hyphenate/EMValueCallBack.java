// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): the result of an operation that returns a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
