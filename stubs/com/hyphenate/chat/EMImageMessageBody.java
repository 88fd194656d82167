// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): an image message's content; the receiver gets the thumbnail at once and the picture by downloadAttachment.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {
    /** The stand-in makes no reduced copy: the thumbnail is the picture file itself. */
    private String thumbnailLocalPath;
    private boolean sendOriginalImage;

    EMImageMessageBody(String imagePath, boolean sendOriginalImage) {
        this.localUrl = imagePath;
        this.remoteUrl = imagePath;
        this.thumbnailLocalPath = imagePath;
        this.sendOriginalImage = sendOriginalImage;
        this.downloadStatus = EMDownloadStatus.SUCCESS;
    }

    private EMImageMessageBody() {
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    @Override
    EMMessageBody copyForReceiver() {
        EMImageMessageBody copy = new EMImageMessageBody();
        copy.localUrl = null;
        copy.remoteUrl = remoteUrl;
        copy.thumbnailLocalPath = thumbnailLocalPath;
        copy.sendOriginalImage = sendOriginalImage;
        copy.downloadStatus = EMDownloadStatus.PENDING;
        return copy;
    }
}
