/*
 * Click callback that passes the clicked view and an int model value.
 */
package com.lorvivan.mapoper.Iface;

import android.view.View;

public interface IMapClickContentModel {
    void onClick(View view, int model);
}
