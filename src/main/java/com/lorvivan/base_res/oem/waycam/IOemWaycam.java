/*
 * Implements IOem for the Waycam set of resources. Locale-dependent answers (start page, banners,
 * agreement, privacy and help pages) branch on Utils.isZh and, for two of them, Utils.isVN. The
 * color, drawable, layout, string and app-configuration tables are handed out as new objects. The
 * remaining methods return fixed values: the app name string id, package name, Bugly app id,
 * default Wi-Fi name list, list key and a flag. No fields are kept, so calls need no setup or
 * order.
 */
package com.lorvivan.base_res.oem.waycam;

import android.content.Context;
import android.widget.ImageView;

import com.lorvivan.base_res.R;
import com.lorvivan.base_res.bean.DataBean;
import com.prirolix.base.oem.IAppConfiguration;
import com.prirolix.base.oem.IColorId;
import com.prirolix.base.oem.IDrawableId;
import com.prirolix.base.oem.ILayoutId;
import com.prirolix.base.oem.IOem;
import com.prirolix.base.oem.IStringId;
import com.lorvivan.base_res.utils.Utils;
import com.prirolix.base.oem.waycam.AppConfigurationWaycam;

import java.util.ArrayList;
import java.util.List;

public class IOemWaycam implements IOem {
    @Override
    public int getStartPage(Context context) {
        if (Utils.isZh(context)){
            return R.drawable.pic_start_page;
        }else if (Utils.isVN(context)){
            return R.drawable.pic_start_page_vn;
        }
        return R.drawable.pic_start_page_en;
    }

    @Override
    public List<DataBean> getBannerPage(Context context) {
        List<DataBean> list = new ArrayList<>();
        if(Utils.isZh(context)){
            list.add(new DataBean(R.drawable.share, "分享", 1));
            list.add(new DataBean(R.drawable.phone_connect, "手机互联", 1));
        }else if (Utils.isVN(context)){
            list.add(new DataBean(R.drawable.share_vn, "分享_en", 1));
            list.add(new DataBean(R.drawable.phone_connect_vn, "手机互联_en", 1));
        }else {
            list.add(new DataBean(R.drawable.share_en, "分享_en", 1));
            list.add(new DataBean(R.drawable.phone_connect_en, "手机互联_en", 1));
        }
        return list;
    }

    @Override
    public String getUserAgreement(Context context) {
        if (Utils.isZh(context)) {
            return "file:///android_asset/UserAgreement_cn.html";
        } else {
            return "file:///android_asset/UserAgreement_en.html";
        }
    }

    @Override
    public String getPrivacyPolicy(Context context) {
        if (Utils.isZh(context)) {
            return  "file:///android_asset/yszc.html";
        } else {
            return  "http://www.company.example/statement/en.html";
        }
    }

    @Override
    public String getConnectHelp(Context context) {
        if (Utils.isZh(context)) {
            return "file:///android_asset/linkhelp_cn.html";
        } else {
            return "file:///android_asset/linkhelp_en.html";
        }
    }

    @Override
    public ImageView.ScaleType getBannerScaleType() {
        return ImageView.ScaleType.CENTER_INSIDE;
    }

    /**
     * Each of these getters constructs a fresh table object. The tables hold no state, so repeated
     * calls give the same ids.
     */
    @Override
    public ILayoutId getLayoutId() {
        return new LayoutIdWaycam();
    }

    @Override
    public IDrawableId getDrawableId() {
        return new DrawableIdWaycam();
    }

    @Override
    public IStringId getStringId() {
        return new StringIdWaycam();
    }

    @Override
    public IColorId getColorId() {
        return new ColorIdWaycam();
    }

    @Override
    public IAppConfiguration getAppConfiguration() {
        return new AppConfigurationWaycam();
    }

    @Override
    public int getNotificaionName() {
        return R.string.app_name;
    }

    @Override
    public String getAppPackageName() {
        return "com.lorvivan.hicam";
    }

    @Override
    public String getBuglyAppId() {
        return "YOUR_BUGLY_APP_ID";
    }

    /**
     * Returns null for every SSID, so callers must handle a null device name.
     */
    @Override
    public String getCurrentDevice(String ssid) {
        return null;
    }

    /**
     * The names form one comma-separated string with no spaces, so splitting on a comma yields
     * them directly.
     */
    @Override
    public String getDefultWifiList() {
        return "fvDvr,HiDvr,HimDvr,Cardvr1079,SUNLINK-C029HM,WJC,HS-DVR,GOLIFE-DVR,LLD,SUNLINK-C029HY,BDMF-S,HS-DVR,HiMdvr,Bentu,LN-DVR,DVR-XP,ROGA,carDvr1108,LN-4KDVR,JCR,HimtDvr,HimdDvr,HimeDvr,HimesDvr,HimecDvr,SZTT-,STZZ-,car_dvr1108,CARDV-HA5S54,CARDV,DVR-MG,carDvrH,Sieco,HimedDvr,SUNLINK-C029HYM,HimcDvr,YZS,YZH,YZ,YZM,YZDVR01,YZDVR02,carDV08,WIFI_DVR,CWM,Hime3Dvr,AX2V,CLZ,CarDv,HimesrDvr,HimaeDvr,HimbeDvr,S25,DSGK,BDMF-H,R250,E25,SUNLINK_C029HYS,DX-DVR1-M4K,BDMF,LAENMOU,MCD,KleuoWIFI,Hiddvr-LSA,Hi2K,BJK,4K46,4K20,Marbella-EX2Mini,DVR-MT,XMY,PHILIPS-F1,HieDvr,2K_CarDV_MKD,YADZ,DVR-MSS,DVR-MSD,HimesrlDvr,HimeslDvr,HimelDvr,WIFI_5G,CarDVRhys,DVR-MTD,DVR-MTS,LNKJ,HiecDvr,CAR-G73,KR,HS4K20,CarDV-HYS,LAENMOU,CAR-H86Y,DVR-HS,DVR-M1,DVR-M2,DVR-MTD,DVR-MTS,CAR_H23Y,DESGK,CarDV_HYS,DVR,SZTT_V740_A,DVR-MSD1,CarDV_MXS,MCD_740C,DVR-MTD1,CarDV_MKD,CARDV_TL95,CAR_H25S,hiDvr.jg3518,GST,Hidvr,CH-H,CAR_DVR,CH-M,CH_C,Audi_2K_DVR,CHANGHONG,ChangHong,CARDVR_T710,CAR_H25U,Dvr,CAR-H25C,CAR_DVR_Y8,HiecDvr_LCD740C,HimDvr_SL_1440P,ML,CPZD";
    }

    /**
     * The result is null, not an empty string.
     */
    @Override
    public String getEncryptionID() {
        return null;
    }

    @Override
    public String getWifiListPkg() {
        return "waycam.wifi.head.list";
    }

    @Override
    public boolean isCustomizedIP() {
        return false;
    }
}
