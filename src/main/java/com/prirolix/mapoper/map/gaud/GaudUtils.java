package com.prirolix.mapoper.map.gaud;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

/**
 * AMap coordinate helpers.
 */
public class GaudUtils {

    /**
     * Converts a device GPS fix (WGS-84) to the coordinates AMap draws in (GCJ-02).
     */
    public static LatLng toGaudLatLng(Context context, double latitude, double longitude) {
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(latitude, longitude));
        return converter.convert();
    }
}
