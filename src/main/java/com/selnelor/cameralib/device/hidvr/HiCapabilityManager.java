/*
 * Builds and holds the settings list of a HiDvr camera for callers that read it by reference.
 * setData must run before any lookup: it empties the list, fills it from the fixed keys or from
 * the camera's menu JSON, marks the end of the settings group, then appends the action rows.
 * newItem gives each settings item its title and flags, and addAction gives each action row its
 * click action and confirm dialog. getCapabilityList and getCommCapability then read the same
 * list.
 */
package com.selnelor.cameralib.device.hidvr;

import android.content.Context;

import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.prirolix.base.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the settings list of a HiDvr camera. A Goke camera sends its menu (cammenu.xml as
 * JSON): one item per menu entry, with the entry's options. Other cameras have the fixed list of
 * keys below; HiDvrProtocol.getCapability and getParameter fill in their options and values.
 * Four action items follow either way: format SD, Wi-Fi, restore and about. The camera's log
 * switch carries action type 9, by which HiDvrProtocol.isShowLoadLogUI offers the camera's log.
 */
public class HiCapabilityManager {
    private String TAG = "HiCapabilityManager";
    /**
     * The camera's key for its log switch; it is not a Common constant, so newItem and getTitleId
     * handle it in cases of their own.
     */
    private static final String KEY_DEV_LOG = "LOG";

    /**
     * The settings every non-Goke camera offers.
     */
    private static final String[] HI_SET_KEYS = {Common.MEDIAMODE, Common.ENC_PAYLOAD_TYPE, Common.AUDIO,
            Common.VOLUME, Common.KEY_SPLIT_TIME, Common.GSR_SENSITIVITY, Common.SCREEN_DORMANT,
            Common.KEY_ANTI_FLICKER, Common.KEY_LOW_FPS_REC_TIME, Common.KEY_LOW_VOLL_PROTECT, KEY_DEV_LOG};

    /**
     * Null until the first setData; after that the same list object is cleared and refilled, never
     * replaced.
     */
    private ArrayList<CommCapability> capabilityList;
    /**
     * Used only to look up string resources for titles, summaries and dialogs.
     */
    private Context mContext;

    public HiCapabilityManager(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds the list in place, so a caller holding it sees the new items. A null menu gives
     * the fixed list.
     */
    public void setData(JSONArray setItemXml, DeviceAttr deviceAttr) {
        if (capabilityList == null) {
            capabilityList = new ArrayList<>();
        }
        // Also drops the previous action rows, so repeated calls never duplicate items.
        capabilityList.clear();

        if (setItemXml == null) {
            for (String key : HI_SET_KEYS) {
                capabilityList.add(newItem(key));
            }
        } else {
            // On malformed JSON, the items parsed before the error stay in the list, possibly
            // none.
            menuToList(setItemXml);
        }
        // Runs before the action rows are added, so it marks the last settings item; with an empty
        // menu no item is marked.
        if (capabilityList.size() > 0) {
            capabilityList.get(capabilityList.size() - 1).setGroupBottom(true);
        }

        // The action rows always come last and in this order; addAction gives them action types 2,
        // 1, 3 and 4.
        addAction(Common.KEY_FORMAT_SD_CARD, R.string.format_sd_card);
        addAction(Common.KEY_MODIFY_DV_NAME, R.string.modify_wifi_info);
        addAction(Common.KEY_RESTORE_SETTINGS, R.string.restore_settings);
        addAction(Common.KEY_ABOUT_CAMERA, R.string.about_camera);
        // The count includes the action rows: the fixed list of 11 keys gives 15.
        LogHelper.d(TAG, "capabilityList 大小 " + capabilityList.size());
    }

    /**
     * camera[0].menu[]: {id, item: [{id, content}] or a single {id, content}}.
     */
    private void menuToList(JSONArray setItemXml) {
        try {
            // Only the first camera object's menu is read; any further camera entries are ignored.
            JSONArray menu = setItemXml.getJSONObject(0).getJSONArray("menu");
            for (int i = 0; i < menu.length(); i++) {
                JSONObject jsonObject = menu.getJSONObject(i);
                JSONArray item;
                // A single option comes as an object rather than an array; getJSONArray then
                // throws and the object is wrapped into a one-element array, so both forms go
                // through the same loop. If item is missing altogether, getJSONObject throws and
                // the outer catch ends parsing.
                try {
                    item = jsonObject.getJSONArray("item");
                } catch (JSONException e) {
                    item = new JSONArray();
                    item.put(jsonObject.getJSONObject("item"));
                }
                String[] entries = new String[item.length()];
                String[] entryValues = new String[item.length()];
                for (int j = 0; j < item.length(); j++) {
                    // A missing id or content in any option ends parsing of the whole menu, not
                    // just this entry.
                    entryValues[j] = item.getJSONObject(j).getString("id");
                    entries[j] = item.getJSONObject(j).getString("content");
                }
                // A menu id equal to a known key gets the same title and flags as in the fixed
                // list; any other id is used as its own title.
                CommCapability capability = newItem(jsonObject.getString("id"));
                capability.setEntries(entries);
                capability.setEntryValues(entryValues);
                capabilityList.add(capability);
            }
        } catch (JSONException e) {
            // The error is only printed; setData carries on and the caller is not told.
            e.printStackTrace();
        }
    }

    private CommCapability newItem(String key) {
        CommCapability capability = new CommCapability();
        capability.setKey(key);
        int title = getTitleId(key);
        // 0 from getTitleId means no resource, so the key itself is shown.
        capability.setTitle(title == 0 ? key : mContext.getString(title));
        // Type 0 is neither a switch (1) nor a plain row (3), so each settings item here counts as
        // a list of entries.
        capability.setType(0);
        capability.setSetChangeListener(true);
        switch (key) {
            case Common.MEDIAMODE:
            case Common.ENC_PAYLOAD_TYPE:
                capability.setActionType(5);
                break;
            case Common.KEY_ANTI_FLICKER:
                capability.setActionType(6);
                // Anti-flicker items also ask for a progress dialog while the change is applied.
                capability.setShowProgressDialog(true);
                break;
            case Common.KEY_LOW_FPS_REC_TIME:
            case Common.KEY_LOW_VOLL_PROTECT:
                // Both items get the same tip as their summary.
                capability.setSummary(mContext.getString(R.string.tips_fuse_box_power));
                break;
            case KEY_DEV_LOG:
                capability.setActionType(9);
                break;
        }
        return capability;
    }

    private void addAction(String key, int title) {
        CommCapability capability = new CommCapability();
        capability.setKey(key);
        capability.setTitle(mContext.getString(title));
        // Type 3 with a click listener, in place of the change listener that settings items get.
        capability.setType(3);
        capability.setSetOnClickListener(true);
        switch (key) {
            case Common.KEY_FORMAT_SD_CARD:
                capability.setActionType(2);
                capability.setDialogTitle(mContext.getString(R.string.warning));
                capability.setDialogContent(mContext.getString(R.string.format_sd_card));
                break;
            case Common.KEY_MODIFY_DV_NAME:
                capability.setActionType(1);
                break;
            case Common.KEY_RESTORE_SETTINGS:
                capability.setActionType(3);
                capability.setDialogTitle(mContext.getString(R.string.warning));
                capability.setDialogContent(mContext.getString(R.string.restore_settings));
                break;
            case Common.KEY_ABOUT_CAMERA:
                capability.setActionType(4);
                break;
        }
        capabilityList.add(capability);
    }

    /**
     * KEY_LOW_FPS_REC, KEY_MIRROR_AND_FLIP and KEY_MD_SENSITIVITY are not in HI_SET_KEYS; they get
     * a title only when a Goke menu uses them.
     */
    private int getTitleId(String key) {
        switch (key) {
            case Common.MEDIAMODE:
                return R.string.video_resolution;
            case Common.ENC_PAYLOAD_TYPE:
                return R.string.video_codec;
            case Common.AUDIO:
                return R.string.audio_codec;
            case Common.VOLUME:
                return R.string.video_volume;
            case Common.KEY_SPLIT_TIME:
                return R.string.split_time;
            case Common.GSR_SENSITIVITY:
                return R.string.gsr_sensitivity;
            case Common.SCREEN_DORMANT:
                return R.string.screen_dormant;
            case Common.KEY_ANTI_FLICKER:
                return R.string.anti_flicker;
            case Common.KEY_LOW_FPS_REC:
            case Common.KEY_LOW_FPS_REC_TIME:
                return R.string.low_fps_rec;
            case Common.KEY_LOW_VOLL_PROTECT:
                return R.string.low_voltage_protection_parameters;
            case Common.KEY_MIRROR_AND_FLIP:
                return R.string.mirror_and_flip;
            case Common.KEY_MD_SENSITIVITY:
                return R.string.md_sensitivity;
            case KEY_DEV_LOG:
                return R.string.log_toggle;
        }
        return 0;
    }

    /**
     * Null when nothing was built. The list returned is the internal one.
     */
    public ArrayList<CommCapability> getCapabilityList() {
        // setData always adds four action rows, so the list is empty or null only when setData has
        // not run.
        if (capabilityList == null || capabilityList.size() < 1) {
            LogHelper.e(TAG, "capabilityList 为空");
            return null;
        }
        // Every call writes the whole list to logSettings.txt again.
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
        for (CommCapability capability : capabilityList) {
            // Keys come from HI_SET_KEYS, the menu ids or addAction, so getKey is not null for
            // items built here.
            if (capability.getKey().equals(key)) {
                return capability;
            }
        }
        return null;
    }
}
