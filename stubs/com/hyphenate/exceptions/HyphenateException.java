// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): a failed synchronous call, with its error code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
