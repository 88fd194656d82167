// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): a message content that is a file: where it is here, where it comes from, how far its download is.
package com.hyphenate.chat;

public abstract class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus {
        PENDING,
        DOWNLOADING,
        SUCCESS,
        FAILED
    }

    /** The file on this device, or null until downloaded. */
    String localUrl;
    /** The file as sent (the sender's copy; this process has one disk). */
    String remoteUrl;
    EMDownloadStatus downloadStatus;

    public String getLocalUrl() {
        return localUrl;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }
}
