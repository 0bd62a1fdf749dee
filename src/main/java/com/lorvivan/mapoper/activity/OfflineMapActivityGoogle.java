package com.lorvivan.mapoper.activity;

import android.app.Activity;

/**
 * Offline-map screen for the Google map, opened from the map's offline button when the Google
 * map is selected. The Google map SDK has no offline download, so the screen is plain.
 */
public class OfflineMapActivityGoogle extends Activity {
}
