// Stand-in for Google Maps' CameraUpdate (play-services-maps, not served): carries the camera
// position that GoogleMap.moveCamera takes over.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
