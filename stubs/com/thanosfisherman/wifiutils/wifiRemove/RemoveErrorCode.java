// Replacement for the WifiUtils library (not served): why WifiUtils' remove failed.
package com.thanosfisherman.wifiutils.wifiRemove;

public enum RemoveErrorCode {
    /** No network of that name was saved or requested by this app. */
    NOT_FOUND,
    /** The system refused to remove the saved network. */
    COULD_NOT_REMOVE
}
