// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
    /** The body as the receiver's copy of the message holds it. */
    abstract EMMessageBody copyForReceiver();
}
