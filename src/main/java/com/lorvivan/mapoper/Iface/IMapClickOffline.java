/*
 * Click callback that passes the clicked view and an int map type.
 */
package com.lorvivan.mapoper.Iface;

import android.view.View;

public interface IMapClickOffline {
    void onClick(View view, int mapType);
}
