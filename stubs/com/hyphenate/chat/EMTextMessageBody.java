// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): a text message's content.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    EMMessageBody copyForReceiver() {
        return this;
    }
}
