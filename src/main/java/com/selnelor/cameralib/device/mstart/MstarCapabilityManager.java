/*
 * Turns the device's menu JSON into the ordered CommCapability list that the settings screen
 * shows. setData stores the array and calls xmlToList, which clears and refills the list: one
 * selectable entry (type 0) per menu, then four clickable action entries (type 3). Each entry goes
 * through customList for extras tied to its key. A stored preference, read on every rebuild,
 * decides whether titles and entries are translated. getCapabilityList and getCommCapability both
 * read this one list, and only a rebuild changes it.
 */
package com.selnelor.cameralib.device.mstart;

import android.content.Context;

import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.prirolix.base.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.selnelor.cameralib.device.mstart.MstarDevConst.*;

/**
 * Builds the settings list shown for this device from its menu (cammenu.xml as JSON): one entry
 * per menu, followed by four fixed action items: format SD, Wi-Fi, restore and about.
 */
public class MstarCapabilityManager {
    private String TAG = "MstarCapabilityManager";

    /**
     * Only xmlToList reads this, so each rebuild uses the latest menu passed to setData.
     */
    private JSONArray setItemXml = null;
    /**
     * Created on the first rebuild with a non-null menu and reused after that; until then it stays
     * null.
     */
    private ArrayList<CommCapability> capabilityList;
    private Context mContext;

    public MstarCapabilityManager(Context context) {
        mContext = context;
    }

    /**
     * Replaces the source data and rebuilds the list at once. A null menu keeps the previous list.
     */
    public void setData(JSONArray setItemXml, DeviceAttr deviceAttr) {
        this.setItemXml = setItemXml;
        xmlToList();
    }

    /**
     * camera[0].menu[]: {id, item: [{id, content}] or a single {id, content}}. The menu id is the
     * key, the item ids are the values sent to the device and the contents are shown.
     */
    private void xmlToList() {
        if (setItemXml == null) {
            LogHelper.e(TAG, "xmlToList setItemXml == null");
            return;
        }
        if (capabilityList == null) {
            capabilityList = new ArrayList<>();
        }
        // The list is cleared rather than replaced, so a caller that holds it from
        // getCapabilityList sees the new contents.
        capabilityList.clear();

        // A stored value of 0 turns translation on. Any other value shows the device's own ids and
        // contents.
        boolean translate = SharedPreferencesUtil.getSetItemTranslation(mContext) == 0;
        try {
            JSONArray menu = setItemXml.getJSONObject(0).getJSONArray("menu");
            for (int i = 0; i < menu.length(); i++) {
                JSONObject jsonObject = menu.getJSONObject(i);
                String id = jsonObject.getString("id");
                JSONArray item;
                // A menu with one choice carries "item" as an object, not an array. getJSONArray
                // then throws, and the object is wrapped in a one-element array. If "item" is
                // neither, getJSONObject throws to the outer catch, which stops parsing and keeps
                // the menus added so far.
                try {
                    item = jsonObject.getJSONArray("item");
                } catch (JSONException e) {
                    item = new JSONArray();
                    item.put(jsonObject.getJSONObject("item"));
                }
                // Example: item [{id:"0",content:"Off"},{id:"1",content:"On"}] gives entryValues
                // ["0","1"] and entries ["Off","On"], or their translations.
                String[] entries = new String[item.length()];
                String[] entryValues = new String[item.length()];
                for (int j = 0; j < item.length(); j++) {
                    entryValues[j] = item.getJSONObject(j).getString("id");
                    String content = item.getJSONObject(j).getString("content");
                    entries[j] = translate ? MstarDevUtil.getTranslateEntrie(id, entryValues[j], mContext, content) : content;
                }
                CommCapability capability = new CommCapability();
                capability.setEntries(entries);
                capability.setEntryValues(entryValues);
                capability.setType(0);
                capability.setKey(id);
                capability.setTitle(translate ? MstarDevUtil.getTranslateTitle(id, mContext, id) : id);
                capability.setSetChangeListener(true);
                // customList switches on the key, so it must run after setKey.
                customList(capability);
                capabilityList.add(capability);
                LogHelper.d(TAG, "添加设置项 " + capability.toString());
            }
            // Marks the last menu entry as the end of its group. This runs after customList, so
            // the flag is set here whatever customList left.
            if (capabilityList.size() > 0) {
                capabilityList.get(capabilityList.size() - 1).setGroupBottom(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is reached even after a JSONException, so the four actions are always appended
        // after whatever menus were parsed.
        addAction(MSTAR_SET_KEY_FORMAT_SD, R.string.format_sd_card);
        addAction(MSTAR_SET_KEY_MODIFY_WIFI_NAME, R.string.modify_wifi_info);
        addAction(MSTAR_SET_KEY_RESTORE_FACTORY, R.string.restore_settings);
        addAction(MSTAR_SET_KEY_ABOUT_CAMERA, R.string.about_camera);
        LogHelper.d(TAG, "capabilityList 大小 " + capabilityList.size());
    }

    private void addAction(String key, int title) {
        CommCapability capability = new CommCapability();
        capability.setKey(key);
        capability.setTitle(mContext.getString(title));
        capability.setType(3);
        capability.setSetOnClickListener(true);
        customList(capability);
        capabilityList.add(capability);
    }

    /**
     * Null when nothing was built. The list returned is the internal one.
     */
    public ArrayList<CommCapability> getCapabilityList() {
        // Returns null rather than an empty list, and also does so before any successful setData.
        if (capabilityList == null || capabilityList.size() < 1) {
            LogHelper.e(TAG, "capabilityList 为空");
            return null;
        }
        // Every call appends the whole list to logSettings.txt.
        LogWriteFile.write(TAG, "获取设置列表", "logSettings.txt");
        for (CommCapability c : capabilityList) {
            LogWriteFile.write(TAG, c.toString(), "logSettings.txt");
        }
        return capabilityList;
    }

    /**
     * First item with this key, or null.
     */
    public CommCapability getCommCapability(String key) {
        if (capabilityList == null) {
            return null;
        }
        // Menu entries come before the actions, so a menu id equal to an action key hides that
        // action.
        for (CommCapability capability : capabilityList) {
            if (capability.getKey().equals(key)) {
                return capability;
            }
        }
        return null;
    }

    /**
     * 自定义数据
     */
    private void customList(CommCapability capability) {
        // Keys not listed keep what the caller set. Action types 1 to 4 go to the four fixed
        // actions, and types 5 and 6 go to menu keys.
        switch (capability.getKey()) {
            case MSTAR_SET_KEY_FORMAT_SD:
                capability.setActionType(2);
                capability.setDialogTitle(mContext.getString(R.string.warning));
                capability.setDialogContent(mContext.getString(R.string.format_sd_card));
                break;
            case MSTAR_SET_KEY_MODIFY_WIFI_NAME:
                capability.setActionType(1);
                break;
            case MSTAR_SET_KEY_RESTORE_FACTORY:
                capability.setActionType(3);
                capability.setDialogTitle(mContext.getString(R.string.warning));
                capability.setDialogContent(mContext.getString(R.string.restore_settings));
                break;
            case MSTAR_SET_KEY_ABOUT_CAMERA:
                capability.setActionType(4);
                break;
            case MSTAR_SET_KEY_FORMAT_EMMC:
                capability.setShowProgressDialog(true);
                capability.setHideValue(true);
                capability.setGroupBottom(true);
                break;
            case MSTAR_SET_KEY_ENC_PAYLOAD_TYPE:
            case MSTAR_SET_KEY_MEDIAMODE:
                capability.setActionType(5);
                break;
            case MSTAR_SET_KEY_ANTIFLICKER:
                capability.setActionType(6);
                capability.setShowProgressDialog(true);
                break;
            case MSTAR_SET_KEY_LOW_FPS_REC_TIME:
            case MSTAR_SET_KEY_GSR_PARKING:
                capability.setSummary(mContext.getString(R.string.tips_fuse_box_power));
                break;
            case MSTAR_SET_KEY_LOW_POWER_PROTECT:
                capability.setSummary(mContext.getString(R.string.tips_fuse_box_power));
                capability.setGroupBottom(true);
                break;
            case MSTAR_SET_KEY_REC_SPLIT_TIME:
                capability.setGroupBottom(true);
                break;
        }
    }
}
