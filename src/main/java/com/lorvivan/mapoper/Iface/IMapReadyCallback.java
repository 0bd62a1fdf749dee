/*
 * Callback that gets one boolean saying whether map setup succeeded.
 */
package com.lorvivan.mapoper.Iface;

public interface IMapReadyCallback {
    void onMapReady(boolean success);
}
