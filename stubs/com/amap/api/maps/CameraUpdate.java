// Stand-in for the AMap 3D SDK's CameraUpdate (a map renderer, not served): carries the camera
// position that AMap.moveCamera takes over.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
