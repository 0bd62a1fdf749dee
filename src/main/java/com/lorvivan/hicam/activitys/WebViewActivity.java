/*
 * Shows the connection-help page in a zoomable WebView, titled with the connect_help string. The
 * back area closes the screen. The page address comes from the current OEM configuration through
 * GlobalOem.oem.getConnectHelp.
 */
package com.lorvivan.hicam.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnelor.cameralib.oem.GlobalOem;
import com.lorvivan.hicam.R;

public class WebViewActivity extends AppCompatActivity {
    private TextView titleContent;
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        titleContent = (TextView) findViewById(R.id.title_content);
        titleContent.setText(R.string.connect_help);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // Built-in controls and zoom support together let the user pinch-zoom the help page.
        webSettings.setBuiltInZoomControls(true);//启用内置的缩放控件

        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);//默认缩放密度设为 CLOSE
        // The address is chosen per OEM at run time, not fixed in this screen.
        webView.loadUrl(GlobalOem.oem.getConnectHelp(this));
    }
}
