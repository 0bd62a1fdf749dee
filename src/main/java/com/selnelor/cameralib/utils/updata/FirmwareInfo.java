/*
 * Turns a device's reported software version into chip, sensor, OS, hardware feature, firmware
 * version and build date strings. Versions starting with "HiCam" are split locally. Any other is
 * passed as model + "_" + softVersion to the protocol object of GlobalData.CAMERA_DEVICE. Every
 * call returns one shared instance whose fields are overwritten in place.
 */
package com.selnelor.cameralib.utils.updata;

import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;

public class FirmwareInfo {
    public static final String TAG = "FirmwareInfo";
    public String chip="";
    public String sensor = "";
    public String OS = "";
    public String hardwareFeature = "";
    public String firmwareVersion = "";
    public String buildDate = "";

    /**
     * Never sets OS or hardwareFeature, and leaves sensor or chip unchanged when nothing matches.
     * For "HiCamCHIPV1_2.5_Tabc.sw" the stripped text is "CHIPV1_2.5_Tabc": V1 picks the sensor
     * and chip is "CHIP". firmwareVersion runs from three past the V up to "_T", giving "2.5", and
     * buildDate is "20abc". Without "_T" the substrings throw StringIndexOutOfBoundsException.
     */
    private static void parseOldFirmwareInfo(String softVersion, FirmwareInfo info) {
        String firmwareInfo = softVersion.replace(".sw", "").replace("HiCam", "");
        if (firmwareInfo.contains("V1")) {
            info.sensor = "mn34220";
        } else if (firmwareInfo.contains("V2")) {
            info.sensor = "imx117";
        }

        int index = firmwareInfo.indexOf('V');
        if (index > 0) {
            info.chip = firmwareInfo.substring(0, index);
        }

        int dateIndex = firmwareInfo.lastIndexOf("_T");
        info.buildDate = "20" + firmwareInfo.substring(dateIndex + 2);
        info.firmwareVersion = firmwareInfo.substring(index + 3, dateIndex);
    }

    private static void parseNewFirmwareInfo(String softVersion, FirmwareInfo info) {
        GlobalData.CAMERA_DEVICE.getDeviceProtocol().parseNewFirmwareInfo(softVersion, info);
    }

    public static FirmwareInfo getInstanceFromDeviceAttr(Common.DeviceAttr attr) {
        if (attr == null || attr.softVersion == null) {
            LogHelper.d(TAG, "deviceAttr is null or deviceAttr.softVersion is null");
            // Returns the shared instance untouched, still holding the last parse's values or
            // empty strings if none ran.
            return FirmwareInfoHolder.singletonFirmwareInfo;
        }
        if (attr.softVersion.startsWith("HiCam")) {
            FirmwareInfo.parseOldFirmwareInfo(attr.softVersion, FirmwareInfoHolder.singletonFirmwareInfo);
        } else {
            FirmwareInfo.parseNewFirmwareInfo(attr.model + "_" + attr.softVersion, FirmwareInfoHolder.singletonFirmwareInfo);
        }
        return FirmwareInfoHolder.singletonFirmwareInfo;
    }

    private static class FirmwareInfoHolder {
        private static final FirmwareInfo singletonFirmwareInfo = new FirmwareInfo();
    }
}
