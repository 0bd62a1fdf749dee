package com.lorvivan.mapoper.Iface;

import android.os.Bundle;

/**
 * Lifecycle calls a map view needs from its Activity.
 */
public interface IMapViewOper {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle savedInstanceState);
}
