/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by an int intent
 * extra that is read before the page loads. onCreate makes the back bar finish the screen and
 * turns on zoom, then passes the WebView to showAgreement. showAgreement sets the title text and
 * loads the URL supplied by the OEM configuration.
 */
package com.lorvivan.hicam.activitys.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnelor.cameralib.oem.GlobalOem;
import com.lorvivan.hicam.R;

public class AgreementActivity extends AppCompatActivity {
    private RelativeLayout backLayout;
    private TextView titleContent;
    /**
     * Defaults to the privacy policy, so an intent without the extra still shows that page.
     */
    private int currentAgreement = AGREEMENT_PRIVACY_POLICY;
    public static final String agreement="agreement";
    public static final int AGREEMENT_PRIVACY_POLICY=1;
    public static final int AGREEMENT_USER=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        currentAgreement=getIntent().getIntExtra(agreement,currentAgreement);
        titleContent = (TextView) findViewById(R.id.title_content);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementActivity.this.finish();
            }
        });
        WebView wv = (WebView) findViewById(R.id.web_view);
        WebSettings ws = wv.getSettings();
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        showAgreement(wv);
    }

    private void showAgreement(WebView wv) {
        String url;
        // Any value other than AGREEMENT_USER, including unknown numbers such as 0 or 3, falls
        // through to the privacy policy branch.
        if (currentAgreement != AGREEMENT_USER) {
            titleContent.setText(R.string.agreementContent3);
            url= GlobalOem.oem.getPrivacyPolicy(this);
        } else {
            titleContent.setText(R.string.agreementContent1);
            url=GlobalOem.oem.getUserAgreement(this);
        }
        wv.loadUrl(url);
    }
}
