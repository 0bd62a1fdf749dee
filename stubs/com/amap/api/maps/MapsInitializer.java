// Stand-in for the AMap 3D SDK's MapsInitializer (a map service, not served): records the
// privacy consent it is told; nothing is sent anywhere.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {

    public static boolean privacyShow;
    public static boolean privacyAgree;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShow = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgree = isAgree;
    }
}
