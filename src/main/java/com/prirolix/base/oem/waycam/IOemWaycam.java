/*
 * Implements IOem for one variant with no encryption: getEncryptionID gives null and
 * isCustomizedIP gives false. Locale-dependent methods branch on Utils.isZh first and, for some,
 * Utils.isVN, so Chinese wins over Vietnamese and every other locale falls back to English assets.
 * The resource-id getters build a new stateless object on each call, so repeated calls are
 * harmless. The remaining methods return fixed values: scale type, package name, notification name
 * and a built-in Wi-Fi name list.
 */
package com.prirolix.base.oem.waycam;

import android.content.Context;
import android.widget.ImageView;

import com.prirolix.base.R;
import com.lorvivan.base_res.bean.DataBean;
import com.prirolix.base.oem.Const;
import com.prirolix.base.oem.IAppConfiguration;
import com.prirolix.base.oem.IColorId;
import com.prirolix.base.oem.IDrawableId;
import com.prirolix.base.oem.ILayoutId;
import com.prirolix.base.oem.IOem;
import com.prirolix.base.oem.IStringId;
import com.prirolix.base.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Waycam,无加密,无定制共性区
 */

public class IOemWaycam implements IOem {

    @Override
    public String getEncryptionID() {
        // Null stands for no encryption id, so callers must handle a null result.
        return null;
    }

    @Override
    public int getStartPage(Context context) {
        // Nested ternary checked Chinese, then Vietnamese; a French locale, for example, falls
        // through to pic_start_page_en.
        return Utils.isZh(context) ? R.drawable.pic_start_page
                : Utils.isVN(context) ? R.drawable.pic_start_page_vn : R.drawable.pic_start_page_en;
    }

    @Override
    public List<DataBean> getBannerPage(Context context) {
        // Every branch adds the same two items, share then phone-connect, each with 1 as third
        // argument; only the images and labels differ.
        List<DataBean> mDatas = new ArrayList<>();
        if (Utils.isZh(context)) {
            mDatas.add(new DataBean(R.drawable.share, "分享", 1));
            mDatas.add(new DataBean(R.drawable.phone_connect, "手机互联", 1));
        } else if (Utils.isVN(context)) {
            // The Vietnamese branch swaps only the images and keeps the English "_en" labels.
            mDatas.add(new DataBean(R.drawable.share_vn, "分享_en", 1));
            mDatas.add(new DataBean(R.drawable.phone_connect_vn, "手机互联_en", 1));
        } else {
            mDatas.add(new DataBean(R.drawable.share_en, "分享_en", 1));
            mDatas.add(new DataBean(R.drawable.phone_connect_en, "手机互联_en", 1));
        }

        return mDatas;
    }

    @Override
    public String getBuglyAppId() {
        return "YOUR_BUGLY_APP_ID";
    }

    @Override
    public String getUserAgreement(Context context) {
        // Only a Chinese/other split here, so a Vietnamese locale gets the English agreement page.
        if (Utils.isZh(context)) {
            return "file:///android_asset/UserAgreement_cn.html";
        } else {
            return "file:///android_asset/UserAgreement_en.html";
        }
    }

    @Override
    public String getPrivacyPolicy(Context context) {
        // Chinese gets a bundled asset page; any other locale gets a remote http page, which needs
        // network access to load.
        if (Utils.isZh(context)) {
            return "file:///android_asset/yszc.html";
        } else {
            return "http://www.vendoreta.example/statement/en.html";
        }
    }

    @Override
    public String getConnectHelp(Context context) {
        // Both pages are bundled assets, so help opens offline in any locale.
        if (Utils.isZh(context)) {
            return "file:///android_asset/linkhelp_cn.html";
        } else {
            return "file:///android_asset/linkhelp_en.html";
        }
    }

    @Override
    public ImageView.ScaleType getBannerScaleType() {
        // CENTER_INSIDE shrinks banner images to fit inside the view without cropping and never
        // enlarges them.
        return ImageView.ScaleType.CENTER_INSIDE;
    }

    @Override
    public ILayoutId getLayoutId() {
        // A new instance per call.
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
    public String getAppPackageName() {
        return Const.PKG_WAYCAM;
    }

    @Override
    public IAppConfiguration getAppConfiguration() {
        return new AppConfigurationWaycam();
    }

    @Override
    public int getNotificaionName() {
        // The app name string resource is used as the notification name.
        return R.string.app_name;
    }

    @Override
    public String getDefultWifiList() {
        // One comma-separated string with no spaces around entries; splitting on "," yields the
        // individual Wi-Fi name entries.
        String defultConfig = "fvDvr,HiDvr,HimDvr,Cardvr1079,SUNLINK-C029HM,WJC,HS-DVR,GOLIFE-DVR,LLD,SUNLINK-C029HY,BDMF-S,HS-DVR,HiMdvr,Bentu,LN-DVR,DVR-XP,ROGA,carDvr1108,LN-4KDVR,JCR,HimtDvr,HimdDvr,HimeDvr,HimesDvr,HimecDvr,SZTT-,STZZ-,car_dvr1108,CARDV-HA5S54,CARDV,DVR-MG,carDvrH,Sieco,HimedDvr,SUNLINK-C029HYM,HimcDvr,YZS,YZH,YZ,YZM,YZDVR01,YZDVR02,carDV08,WIFI_DVR,CWM,Hime3Dvr,AX2V,CLZ,CarDv,HimesrDvr,HimaeDvr,HimbeDvr,S25,DSGK,BDMF-H,R250,E25,SUNLINK_C029HYS,DX-DVR1-M4K,BDMF,LAENMOU,MCD,KleuoWIFI,Hiddvr-LSA,Hi2K,BJK,4K46,4K20,Marbella-EX2Mini,DVR-MT,XMY,PHILIPS-F1,HieDvr,2K_CarDV_MKD,YADZ,DVR-MSS,DVR-MSD,HimesrlDvr,HimeslDvr,HimelDvr,WIFI_5G,CarDVRhys,DVR-MTD,DVR-MTS,LNKJ,HiecDvr,CAR-G73,KR,HS4K20,CarDV-HYS,LAENMOU,CAR-H86Y,DVR-HS,DVR-M1,DVR-M2,DVR-MTD,DVR-MTS,CAR_H23Y,DESGK,CarDV_HYS,DVR,SZTT_V740_A,DVR-MSD1,CarDV_MXS,MCD_740C,DVR-MTD1,CarDV_MKD,CARDV_TL95,CAR_H25S,hiDvr.jg3518,GST,Hidvr,CH-H,CAR_DVR,CH-M,CH_C,Audi_2K_DVR,CHANGHONG,ChangHong,CARDVR_T710,CAR_H25U,Dvr,CAR-H25C,CAR_DVR_Y8,HiecDvr_LCD740C,HimDvr_SL_1440P,ML,CPZD,AP,MiLi,Lipai,Dual_CarDV_MKD,AUDIOBANK-X-30pro,eMMC_CarDV_MKD,NIPPON_NIP710,Bestsee,MT,Bestsee,BU_Vehicle_DVR,NavGear_MDV_3000,XH003,SUNLINK-C039HYZ,ZestechC08,PHIPIPS-F1,AUDIOBANK-X-50PRO,Noga_Trio,Lenovo-S7,XW,K101,DOD_SPE200,LSA,XH003pro,BYD_DVR,M200,9800_2K_MKD,CY_X9,Shinco-C100,SUNLINK-M3HY,MOHAWK-MJ-V2,cumenovo-s7,VOX-5315V,T650,A60";
        return defultConfig;
    }

    @Override
    public String getCurrentDevice(String device) {
        // Ignores the argument and returns null for any device.
        return null;
    }

    @Override
    public String getWifiListPkg() {
        // Returned as-is.
        return "waycam.wifi.head.list";
    }

    @Override
    public boolean isCustomizedIP() {
        // This variant uses no customized IP.
        return false;
    }
}
