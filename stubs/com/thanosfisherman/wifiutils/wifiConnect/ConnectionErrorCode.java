// Replacement for the WifiUtils library (not served): why a connect of WifiUtils failed.
package com.thanosfisherman.wifiutils.wifiConnect;

public enum ConnectionErrorCode {
    /** No scan could be started (off, or too frequent). */
    COULD_NOT_SCAN,
    /** The scan did not show the wanted network. */
    DID_NOT_FIND_NETWORK_BY_SCANNING,
    /** The network could not be added or was not granted. */
    CONNECT_FAIL,
    /** The access point refused the key. */
    AUTHENTICATION_ERROR_OCCURRED,
    /** No result within the timeout. */
    TIMEOUT_OCCURRED
}
