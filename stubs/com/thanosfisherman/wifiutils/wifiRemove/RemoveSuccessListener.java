// Replacement for the WifiUtils library (not served): the result of WifiUtils' remove.
package com.thanosfisherman.wifiutils.wifiRemove;

import androidx.annotation.NonNull;

public interface RemoveSuccessListener {

    void success();

    void failed(@NonNull RemoveErrorCode errorCode);
}
