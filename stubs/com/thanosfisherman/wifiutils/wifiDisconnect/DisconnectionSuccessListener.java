// Replacement for the WifiUtils library (not served): the result of WifiUtils' disconnect.
package com.thanosfisherman.wifiutils.wifiDisconnect;

import androidx.annotation.NonNull;

public interface DisconnectionSuccessListener {

    void success();

    void failed(@NonNull DisconnectionErrorCode errorCode);
}
