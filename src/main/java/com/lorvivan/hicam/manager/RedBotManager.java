/*
 * Keeps red-dot badge flags and a saved version string in preferences through RedBotSharedPreUtil,
 * in two groups of three flags: an app group (DevAct, AboutClient, CheckAppUpgrade) and a device
 * group (PreviewAct, AboutDev, CheckDevUpgrade). Saving a version turns on all three flags of its
 * group, and each single clear method turns off one flag. clearDevRedBot empties the device
 * version and turns off all three device flags.
 */
package com.lorvivan.hicam.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selnelor.cameralib.utils.LogHelper;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;

public class RedBotManager {

    private static String TAG = "RedBotManager";

    private static RedBotManager instence;

    /**
     * The single instance is created on the first call and returned on every later call.
     */
    public static RedBotManager getInstence() {
        if (instence == null) {
            instence = new RedBotManager();
        }
        return instence;
    }

    public void clearRedBotInDevAct(Context context) {
        RedBotSharedPreUtil.setShowRedBotInDevAct(context, false);
    }

    public void clearRedBotInAboutClient(Context context) {
        RedBotSharedPreUtil.setShowRedBotInAboutClient(context, false);
    }

    public void clearRedBotCheckAppUpgrade(Context context) {
        RedBotSharedPreUtil.setShowRedBotInCheckAppUpgrade(context, false);
    }

    public void clearRedBotPreviewAct(Context context) {
        RedBotSharedPreUtil.setShowRedBotInPreviewAct(context, false);
    }
    public void clearRedBotInAboutDev(Context context) {
        RedBotSharedPreUtil.setShowRedBotInAboutDev(context, false);
    }

    public void clearRedBotCheckDevUpgrade(Context context) {
        RedBotSharedPreUtil.setShowRedBotInCheckDevUpgrade(context, false);
    }
    /**
     * The saved string joins the three arguments with colons, so code 1002, name "1.0.2" and
     * description "fix" give "1002:1.0.2:fix". Both branches end the same way: they store the new
     * string and set all three app flags to true.
     */
    public void saveAppLocalVerInfo(Context context ,int versionCode,String versionName,String versionDesc) {
        String ver = versionCode +":"+versionName+":"+versionDesc ;
        String saveVer = RedBotSharedPreUtil.getRedBotAppVersion(context);
        if (TextUtils.isEmpty(saveVer)) {
            RedBotSharedPreUtil.setRedBotAppVersion(context, ver);
            RedBotSharedPreUtil.setShowRedBotInDevAct(context, true);
            RedBotSharedPreUtil.setShowRedBotInAboutClient(context, true);
            RedBotSharedPreUtil.setShowRedBotInCheckAppUpgrade(context, true);
        } else {
            // keep trailing empty fields so an empty description still yields three parts
            String[] spllitStr = saveVer.split(":", -1);
            // When a stored string exists, it must have a numeric first field and at least three
            // colon-separated fields. Otherwise this parse throws before the new version and flags
            // are written.
            int preDevVer = Integer.valueOf(spllitStr[0]);
            String preDevName = spllitStr[1];
            String preDevDesc = spllitStr[2];
            LogHelper.d(TAG,"redbot 显示所有APP红点");
            RedBotSharedPreUtil.setRedBotAppVersion(context, ver);
            RedBotSharedPreUtil.setShowRedBotInDevAct(context, true);
            RedBotSharedPreUtil.setShowRedBotInAboutClient(context, true);
            RedBotSharedPreUtil.setShowRedBotInCheckAppUpgrade(context, true);
        }
    }

    /**
     * This mirrors saveAppLocalVerInfo for the device group. It uses the same "code:name:desc"
     * format and stores under the device version key.
     */
    public void saveDevLocalVerInfo(Context context ,int versionCode,String versionName,String versionDesc) {
        String ver = versionCode +":"+versionName+":"+versionDesc ;
        String saveVer = RedBotSharedPreUtil.getRedBotDevVersion(context);
        if (TextUtils.isEmpty(saveVer)) {
            RedBotSharedPreUtil.setRedBotDevVersion(context, ver);
            RedBotSharedPreUtil.setShowRedBotInPreviewAct(context, true);
            RedBotSharedPreUtil.setShowRedBotInAboutDev(context, true);
            RedBotSharedPreUtil.setShowRedBotInCheckDevUpgrade(context, true);
        } else {
            // keep trailing empty fields so an empty description still yields three parts
            String[] spllitStr = saveVer.split(":", -1);
            int preDevVer = Integer.valueOf(spllitStr[0]);
            String preDevName = spllitStr[1];
            String preDevDesc = spllitStr[2];
            LogHelper.d(TAG,"redbot 显示所有Dev红点");
            RedBotSharedPreUtil.setRedBotDevVersion(context, ver);
            RedBotSharedPreUtil.setShowRedBotInPreviewAct(context, true);
            RedBotSharedPreUtil.setShowRedBotInAboutDev(context, true);
            RedBotSharedPreUtil.setShowRedBotInCheckDevUpgrade(context, true);
        }

    }
    /**
     * Storing an empty version string sends the next saveDevLocalVerInfo call into its first-save
     * branch, which skips parsing.
     */
    public void clearDevRedBot(Context context) {
        RedBotSharedPreUtil.setRedBotDevVersion(context, "");
        RedBotSharedPreUtil.setShowRedBotInPreviewAct(context, false);
        RedBotSharedPreUtil.setShowRedBotInAboutDev(context, false);
        RedBotSharedPreUtil.setShowRedBotInCheckDevUpgrade(context, false);
    }
}
