// Replacement for the WifiUtils library (not served): the result of WifiUtils' connect, on the main
// thread.
package com.thanosfisherman.wifiutils.wifiConnect;

import androidx.annotation.NonNull;

public interface ConnectionSuccessListener {

    void success();

    void failed(@NonNull ConnectionErrorCode errorCode);
}
