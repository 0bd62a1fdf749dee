/*
 * Forwards each settings call to the device protocol that GlobalData.CAMERA_DEVICE returns at the
 * moment of the call, so a protocol change applies from the next call on. Most methods pass their
 * arguments and the protocol's result straight through. getSwitch and setSwitch turn booleans into
 * common-parameter strings, getBatteryInfo reads a CGI reply itself over HttpProxy, and voswitch
 * reads the state and then writes its opposite. This class returns -1 or null itself only where it
 * parses or checks a reply.
 */
package com.selnelor.cameralib.control;

import com.selnelor.cameralib.device.IDeviceProtocol;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.net.HttpProxy;

import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings calls by camera address. Each goes to the current device protocol; the switches that
 * the protocol has no call for are read and written as common parameters through it (value ON or
 * OFF), so they follow the connected camera's own parameter requests.
 */
public class Setting {

    /**
     * Not cached: CAMERA_DEVICE is read on every call, and a null CAMERA_DEVICE throws
     * NullPointerException here.
     */
    private static IDeviceProtocol protocol() {
        return GlobalData.CAMERA_DEVICE.getDeviceProtocol();
    }

    /**
     * Null when the camera gives no value; true for "ON" or "1".
     */
    private static Boolean getSwitch(String ip, String key) {
        // The null mode reads the parameter as a common one, not tied to a work mode.
        String value = protocol().getParameter(ip, null, key);
        if (value == null) {
            return null;
        }
        // Any other non-null reply gives false rather than null, so null only ever means the
        // camera gave no value.
        return Common.ON.equals(value) || Common.ONE.equals(value);
    }

    private static int setSwitch(String ip, String key, boolean on) {
        // Always writes Common.ON or Common.OFF, never Common.ONE, even though getSwitch accepts
        // both when reading back.
        return protocol().setParameter(ip, null, key, on ? Common.ON : Common.OFF);
    }

    public static Boolean getAudioEncode(String ip) {
        return protocol().getAudioEncode(ip);
    }

    public static int setAudioEncode(String ip, String value) {
        return protocol().setAudioEncode(ip, value);
    }

    /**
     * Reads getbatteryinfo.cgi: capacity in percent, charging and ac as 0/1. Null on failure.
     */
    public static Common.BatteryInfo getBatteryInfo(String ip) {
        Map<String, String> map = new TreeMap<>();
        // Any non-zero status from doForMap counts as failure, not just -1.
        if (HttpProxy.doForMap(String.format("http://%s%s/getbatteryinfo.cgi?", ip, Common.CGI_PATH), map) != 0) {
            return null;
        }
        Common.BatteryInfo info = new Common.BatteryInfo();
        // A missing capacity key makes parseInt receive null, which also throws
        // NumberFormatException, so a missing value and a malformed one both return null.
        try {
            info.capactiy = Integer.parseInt(map.get("capacity"));
        } catch (NumberFormatException e) {
            return null;
        }
        // charging and ac are true only for exactly Common.ONE; a missing key gives false instead
        // of failing the whole read.
        info.bCharging = Common.ONE.equals(map.get("charging"));
        info.bAC = Common.ONE.equals(map.get("ac"));
        return info;
    }

    public static String getCamNum(String ip) {
        return protocol().getCamNum(ip);
    }

    public static CommCapability getCapability(String ip, String mode, String key) {
        return protocol().getCapability(ip, mode, key);
    }

    public static String getCommParameter(String ip, String key) {
        return protocol().getParameter(ip, null, key);
    }

    public static int getDeviceAttr(String ip, DeviceAttr attr) {
        return protocol().getDeviceAttr(ip, attr);
    }

    public static Boolean getDisEncode(String ip) {
        return getSwitch(ip, "DIS");
    }

    /**
     * Unlike setSwitch, the value is written unchanged, so the caller decides its form (ON/OFF or
     * 1/0), while getDisEncode reads either form back.
     */
    public static int setDisEncode(String ip, String value) {
        return protocol().setParameter(ip, null, "DIS", value);
    }

    public static Boolean getFlipState(String ip, String mode) {
        return protocol().getFlipState(ip, mode);
    }

    public static int setFlipState(String ip, String value) {
        return protocol().setFlipState(ip, value);
    }

    public static Boolean getKeyToneEncode(String ip) {
        return getSwitch(ip, Common.KEYTONE);
    }

    /**
     * Same key as setKeySound: this one writes the caller's string as is, setKeySound writes
     * ON/OFF from a boolean.
     */
    public static int setKeyToneEncode(String ip, String value) {
        return protocol().setParameter(ip, null, Common.KEYTONE, value);
    }

    public static int setKeySound(String ip, boolean on) {
        return setSwitch(ip, Common.KEYTONE, on);
    }

    /**
     * Always asks for the state in Common.NORM_REC mode; getLdcState lets the caller choose the
     * mode, while both setters make the same protocol call.
     */
    public static Boolean getLdcEncode(String ip) {
        return protocol().getLdcState(ip, Common.NORM_REC);
    }

    public static int setLdcEncode(String ip, String value) {
        return protocol().setLdcState(ip, value);
    }

    public static Boolean getLdcState(String ip, String mode) {
        return protocol().getLdcState(ip, mode);
    }

    public static int setLdcState(String ip, String value) {
        return protocol().setLdcState(ip, value);
    }

    /**
     * Returns a primitive boolean, so unlike the Boolean getters here it gives callers no way to
     * tell "no value" apart.
     */
    public static boolean getLowFpsRec(String ip) {
        return protocol().getLowFpsRec(ip);
    }

    public static int setLowFpsRec(String ip, String value) {
        return protocol().setLowFpsRec(ip, value);
    }

    /**
     * Takes no camera address; the protocol answers without one.
     */
    public static Boolean getMirrorFlip() {
        return protocol().getMirrorFlip();
    }

    public static Boolean getOsdState(String ip, String mode) {
        return protocol().getOsdState(ip, mode);
    }

    public static int setOsdState(String ip, String value) {
        return protocol().setOsdState(ip, value);
    }

    /**
     * A null mode reads the common parameter, exactly as getCommParameter does.
     */
    public static String getParameter(String ip, String mode, String key) {
        return protocol().getParameter(ip, mode, key);
    }

    public static int setParameter(String ip, String mode, String key, String value) {
        return protocol().setParameter(ip, mode, key, value);
    }

    /**
     * -1 when the camera gives no number.
     */
    public static int getScreenBrightness(String ip) {
        try {
            // parseInt(null) throws NumberFormatException too, so both no reply and a non-numeric
            // reply give -1; a reply of "80" gives 80.
            return Integer.parseInt(protocol().getParameter(ip, null, Common.SCREEN_BRIGHTNESS));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int setScreenBrightness(String ip, String value) {
        return protocol().setParameter(ip, null, Common.SCREEN_BRIGHTNESS, value);
    }

    public static int setScreenAutoSleep(String ip, int value) {
        return protocol().setScreenAutoSleep(ip, value);
    }

    /**
     * These three switches write ON/OFF through setSwitch and have no getter here; read them back
     * with getCommParameter.
     */
    public static int setSleepClock(String ip, boolean on) {
        return setSwitch(ip, "SLEEP_CLOCK", on);
    }

    public static int setBootMusic(String ip, boolean on) {
        return setSwitch(ip, Common.KEY_BOOT_SOUND, on);
    }

    public static int setLogoState(String ip, boolean on) {
        return setSwitch(ip, "LOGO", on);
    }

    /**
     * Entering the album puts the camera into its playback page, leaving it takes it out again.
     */
    public static int setAccessAlbum(String ip, boolean enter) {
        // ip is not used; the playback-page calls take no address.
        return enter ? protocol().enterPlaybackPage() : protocol().exitPlaybackPage();
    }

    public static String getSdprompt(String ip) {
        return protocol().getSdprompt(ip);
    }

    /**
     * Takes a URL rather than a camera address and passes it on unchanged.
     */
    public static String getSpeechActivateId(String url) {
        return protocol().getSpeechActivateId(url);
    }

    public static int setSpeechActivateId(String ip, String value) {
        return protocol().setSpeechActivateId(ip, value);
    }

    public static int getSpeechActivateRequest(String ip) {
        return protocol().getSpeechActivateRequest(ip);
    }

    public static String getSpeechActivateUrl(String ip) {
        return protocol().getSpeechActivateUrl(ip);
    }

    public static Boolean getTimeOsd(String ip) {
        return protocol().getTimeOsd(ip);
    }

    public static int setTimeOsd(String ip, String value) {
        return protocol().setTimeOsd(ip, value);
    }

    public static Boolean getVoSwitchState(String ip) {
        return protocol().getVoSwitchState(ip);
    }

    public static int setVoSwitchState(String ip, String value) {
        return protocol().setVoSwitchState(ip, value);
    }

    /**
     * Switches the shown camera to the other one: reads the state, then sets the opposite.
     */
    public static int voswitch(String ip) {
        // Two separate requests: if the state changes between the read and the write, the write
        // still goes by the old reading.
        Boolean on = protocol().getVoSwitchState(ip);
        // With no reply it stops at -1 rather than guess a direction; a reading of true writes
        // Common.OFF, false writes Common.ON.
        if (on == null) {
            return -1;
        }
        return protocol().setVoSwitchState(ip, on ? Common.OFF : Common.ON);
    }

    /**
     * The protocol fills the caller's map with the reply; the int is its status.
     */
    public static int getWifi(String ip, TreeMap<String, String> map) {
        return protocol().getWifi(ip, map);
    }

    public static int setWifi(String ip, String ssid, String channel) {
        return protocol().setWifi(ip, ssid, channel);
    }

    public static int setWifiNameOrPwd(String ip, String ssid, String password) {
        return protocol().setWifiNameOrPwd(ip, ssid, password);
    }

    public static String getWorkMode(String ip) {
        return protocol().getWorkMode(ip);
    }

    public static int setWorkMode(String ip, String mode) {
        return protocol().setWorkMode(ip, mode);
    }

    /**
     * Same pattern as getWifi: the state goes into the caller's map, the status is returned.
     */
    public static int getWorkState(String ip, TreeMap<String, String> map) {
        return protocol().getWorkState(ip, map);
    }

    public static String getcamchnl(String ip, int camId) {
        return protocol().getcamchnl(ip, camId);
    }

    public static int registerClient(String ip, String clientIp) {
        return protocol().registerClient(ip, clientIp);
    }

    public static int unregisterClient(String ip, String clientIp) {
        return protocol().unregisterClient(ip, clientIp);
    }

    public static int setCheckConnect(String ip, String clientIp) {
        return protocol().setCheckConnect(ip, clientIp);
    }

    /**
     * Returns nothing, so the caller gets no success or failure code.
     */
    public static void restoreFactorySettings(String ip) {
        protocol().restoreFactorySettings(ip);
    }

    /**
     * The calendar object itself is handed over; the protocol decides which of its fields reach
     * the camera.
     */
    public static int setSystemTime(String ip, GregorianCalendar calendar) {
        return protocol().setSystemTime(ip, calendar);
    }
}
