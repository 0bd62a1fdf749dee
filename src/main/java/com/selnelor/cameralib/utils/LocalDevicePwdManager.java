package com.selnelor.cameralib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras saved on the phone with their Wi-Fi passwords, newest first, kept as a JSON list in
 * the SharedPreferences file "local_device_pwd". A name given in double quotes, as a phone's
 * WifiInfo gives it, is the same name.
 */
public class LocalDevicePwdManager {
    private static final String FILE_NAME = "local_device_pwd";
    private static final String KEY_DEVICES = "devices";
    private static LocalDevicePwdManager instance;

    public static synchronized LocalDevicePwdManager getInstance() {
        if (instance == null) {
            instance = new LocalDevicePwdManager();
        }
        return instance;
    }

    /**
     * One saved camera: its Wi-Fi name and password, and whether the list shows the password.
     */
    public static class DevInfo {
        private String name;
        private String pwd;
        private boolean pwdIsDisplay;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public boolean isPwdIsDisplay() {
            return pwdIsDisplay;
        }

        public void setPwdIsDisplay(boolean pwdIsDisplay) {
            this.pwdIsDisplay = pwdIsDisplay;
        }
    }

    public synchronized List<DevInfo> getLocalDevice(Context context) {
        List<DevInfo> list = new ArrayList<>();
        String json = sp(context).getString(KEY_DEVICES, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                DevInfo devInfo = new DevInfo();
                devInfo.setName(item.getString("name"));
                devInfo.setPwd(item.optString("pwd"));
                list.add(devInfo);
            }
        } catch (JSONException e) {
            LogHelper.e("LocalDevicePwdManager", "bad saved list " + e.toString());
        }
        return list;
    }

    /**
     * Saves the camera's password; the camera moves to the front of the list.
     */
    public synchronized void addPwd(String ssid, String pwd, Context context) {
        List<DevInfo> list = getLocalDevice(context);
        remove(list, ssid);
        DevInfo devInfo = new DevInfo();
        devInfo.setName(Utility.removeDoubleQuote(ssid));
        devInfo.setPwd(pwd);
        list.add(0, devInfo);
        save(context, list);
    }

    /**
     * The saved password of the camera, or null when it is not saved.
     */
    public synchronized String getPwd(Context context, String ssid) {
        for (DevInfo devInfo : getLocalDevice(context)) {
            if (devInfo.getName().equals(Utility.removeDoubleQuote(ssid))) {
                return devInfo.getPwd();
            }
        }
        return null;
    }

    public synchronized void delLocalDevice(Context context, String ssid) {
        List<DevInfo> list = getLocalDevice(context);
        remove(list, ssid);
        save(context, list);
    }

    private static void remove(List<DevInfo> list, String ssid) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getName().equals(Utility.removeDoubleQuote(ssid))) {
                list.remove(i);
            }
        }
    }

    private static void save(Context context, List<DevInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (DevInfo devInfo : list) {
                JSONObject item = new JSONObject();
                item.put("name", devInfo.getName());
                item.put("pwd", devInfo.getPwd());
                array.put(item);
            }
        } catch (JSONException e) {
            LogHelper.e("LocalDevicePwdManager", e.toString());
        }
        sp(context).edit().putString(KEY_DEVICES, array.toString()).apply();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
