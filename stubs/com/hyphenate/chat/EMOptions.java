// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): the client's options (kept; no invitations exist here).
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }
}
