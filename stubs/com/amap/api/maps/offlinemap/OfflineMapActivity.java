// Stand-in for the AMap 3D SDK's OfflineMapActivity (the SDK's offline-map download screen, not
// served): an empty screen; it lists and downloads nothing.
package com.amap.api.maps.offlinemap;

import android.app.Activity;

public class OfflineMapActivity extends Activity {
}
