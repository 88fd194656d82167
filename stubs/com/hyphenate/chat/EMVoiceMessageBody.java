// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): a voice message's content (the recording arrives with the message).
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    EMVoiceMessageBody(String filePath, int length) {
        this.localUrl = filePath;
        this.remoteUrl = filePath;
        this.length = length;
        this.downloadStatus = EMDownloadStatus.SUCCESS;
    }

    public int getLength() {
        return length;
    }

    @Override
    EMMessageBody copyForReceiver() {
        return new EMVoiceMessageBody(remoteUrl, length);
    }
}
