/*
 * Contract each OEM variant implements, so shared code can get branding, locale-dependent pages,
 * resource-id lookups and configuration without knowing which variant is built. Methods taking a
 * Context choose by device language in the implementation shown.
 */
package com.prirolix.base.oem;

import android.content.Context;
import android.widget.ImageView;

import com.lorvivan.base_res.bean.DataBean;

import java.util.List;

public interface IOem {
    String getAppPackageName();
    String getBuglyAppId();
    String getEncryptionID();

    int getStartPage(Context context);
    List<DataBean> getBannerPage(Context context);
    String getPrivacyPolicy(Context context);
    String getConnectHelp(Context context);
    ImageView.ScaleType getBannerScaleType();

    /**
     * These four getters return lookup objects that map UI roles to resource ids.
     */
    ILayoutId getLayoutId();
    IDrawableId getDrawableId();
    IStringId getStringId();
    IColorId getColorId();

    IAppConfiguration getAppConfiguration();

    String getCurrentDevice(String device);
    int getNotificaionName();

    String getDefultWifiList();
    String getWifiListPkg();
    String getUserAgreement(Context context);

    boolean isCustomizedIP();
}
