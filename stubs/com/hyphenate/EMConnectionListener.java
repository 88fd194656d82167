// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): told when the client is connected (signed in) or cut off.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
