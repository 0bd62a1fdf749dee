package com.lorvivan.base_res.oem.waycam;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lorvivan.base_res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Waycam OEM's start page, banner and agreement/privacy addresses by the phone's language. */
@RunWith(RobolectricTestRunner.class)
public class IOemWaycamTest {

    @Test
    public void pagesAndAddressesFollowTheLanguage() {
        IOemWaycam oem = new IOemWaycam();
        Context context = RuntimeEnvironment.getApplication();

        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals(R.drawable.pic_start_page, oem.getStartPage(context));
        assertEquals(R.drawable.share, (int) oem.getBannerPage(context).get(0).imageRes);
        assertEquals("file:///android_asset/UserAgreement_cn.html", oem.getUserAgreement(context));
        assertEquals("file:///android_asset/yszc.html", oem.getPrivacyPolicy(context));

        RuntimeEnvironment.setQualifiers("vi-rVN");
        assertEquals(R.drawable.pic_start_page_vn, oem.getStartPage(context));
        assertEquals(R.drawable.phone_connect_vn, (int) oem.getBannerPage(context).get(1).imageRes);
        assertEquals("file:///android_asset/UserAgreement_en.html", oem.getUserAgreement(context));

        RuntimeEnvironment.setQualifiers("en-rUS");
        assertEquals(R.drawable.pic_start_page_en, oem.getStartPage(context));
        assertEquals(R.drawable.share_en, (int) oem.getBannerPage(context).get(0).imageRes);
        assertEquals("http://www.company.example/statement/en.html", oem.getPrivacyPolicy(context));
    }
}
