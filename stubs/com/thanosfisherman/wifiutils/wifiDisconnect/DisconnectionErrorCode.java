// Replacement for the WifiUtils library (not served): why WifiUtils' disconnect failed.
package com.thanosfisherman.wifiutils.wifiDisconnect;

public enum DisconnectionErrorCode {
    /** The system refused to drop the current network. */
    COULD_NOT_DISCONNECT
}
