package com.lorvivan.mapoper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvivan.mapoper.R;

/**
 * Offline-map screen for the Google map, opened from the map's offline button when the Google
 * map is selected. The Google map SDK has no offline download, so the screen only says how the
 * map is had offline.
 */
public class OfflineMapActivityGoogle extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_google);
        TextView titleContent = findViewById(R.id.title_content);
        titleContent.setText(R.string.offline_map);
        findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
