/*
 * Turns the device's settings description, a JSON array, into an ordered list of CommCapability
 * entries for a settings screen, and answers lookups on that list. setData stores the array and
 * rebuilds the list at once through xmlToList. xmlToList translates titles and option labels with
 * EeasytechUtil when the translation preference is 0, then appends four fixed action items.
 * customList adds per-key extras such as action types, dialogs, summaries and group-end marks to
 * both device and fixed items. getCapabilityList and getCommCapability only read the list, so both
 * return null until setData has built at least one item.
 */
package com.selnelor.cameralib.device.eeasytech;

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

import static com.selnelor.cameralib.device.eeasytech.EeasytechConst.*;

public class EeasytechCapabilityManager {
    private String TAG = "EeasytechCapabilityManager";

    private JSONArray setItemXml = null;
    /**
     * Built by xmlToList and reused across calls: it is cleared and refilled in place, so a list
     * obtained earlier from getCapabilityList shows the new contents after the next setData.
     */
    private ArrayList<CommCapability> capabilityList;
    private Context mContext;
    private DeviceAttr mDeviceAttr;

    public EeasytechCapabilityManager(Context context) {
        mContext = context;
    }

    /**
     * Must run before the list is read; a second call rebuilds the list from the new array, while
     * a null array leaves the earlier list as it was.
     */
    public void setData(JSONArray setItemXml, DeviceAttr deviceAttr) {
        this.setItemXml = setItemXml;
        this.mDeviceAttr = deviceAttr;
        xmlToList();
    }

    private void xmlToList() {
        // Returning before the clear below keeps whatever an earlier call built.
        if (setItemXml == null) {
            LogHelper.e(TAG, "xmlToList setItemXml == null");
            return;
        }
        if (capabilityList == null) {
            capabilityList = new ArrayList<>();
        }
        capabilityList.clear();

        try {
            //设置项
            JSONObject setItemObject = setItemXml.getJSONObject(0);
            // Only the first array element is read; if it or its info array is missing, the
            // JSONException jumps to the catch and the cleared list stays empty.
            JSONArray info = setItemObject.getJSONArray("info");
            for (int i = 0; i < info.length(); i++) {
                JSONObject jsonObject = info.getJSONObject(i);
                // Each entry must carry name, items and index; a missing key throws JSONException,
                // which ends the whole loop, keeps the items added so far and skips both the
                // group-end mark and the four fixed items.
                String id = jsonObject.getString("name");
                // 空名称、switchcam 和 rec 不加入列表
                if (id.equals("") || id.equals("switchcam") || id.equals("rec")) {
                    continue;
                }

                // The title is the same name string, shown raw unless the translation preference
                // selects a localized title below.
                String title = jsonObject.getString("name");
                StringBuilder stringBuilder = new StringBuilder();

                JSONArray items = jsonObject.getJSONArray("items");
                JSONArray index = jsonObject.getJSONArray("index");
                // Labels and values are paired by position: items [off, on] with index [0, 1] give
                // entries off and on (or their translations) and values "0" and "1"; an index
                // array shorter than items makes getInt throw JSONException.
                String[] translatedEntries = new String[items.length()];
                String[] idString = new String[index.length()];
                for (int j = 0; j < items.length(); j++) {

                    // A preference value of 0 selects translation; getTranslateEntrie receives the
                    // raw label both as the text to match and as the fallback, so an unknown label
                    // is shown as the device sent it.
                    if (SharedPreferencesUtil.getSetItemTranslation(mContext) == 0) {
                        translatedEntries[j] = EeasytechUtil.getTranslateEntrie(id, items.getString(j), mContext, items.getString(j));
                    } else {
                        translatedEntries[j] = items.getString(j);
                    }
                    idString[j] = "" + index.getInt(j);
                }
                CommCapability capability = new CommCapability();
                stringBuilder.append("778899 id " + id + " title " + title + "\n");
                capability.setEntries(translatedEntries);
                capability.setEntryValues(idString);
                capability.setType(0);
                capability.setKey(id);
                if(SharedPreferencesUtil.getSetItemTranslation(mContext) == 0){
                    capability.setTitle(EeasytechUtil.getTranslateTitle(id, mContext, title));
                }
                else{
                    capability.setTitle(title);
                }
                capability.setSetChangeListener(true);

                LogHelper.d(TAG, stringBuilder.toString());
                // customList runs after the base fields are set because it switches on the key and
                // may add to them, for example marking rec_split_duration as a group end as well.
                customList(capability);
                capabilityList.add(capability);

                LogHelper.d(TAG, "添加设置项 " + capability.toString());
            }
            // Marks the last device item as the end of its group, before the fixed items follow.
            // If no device item was added, there is nothing to mark and this step is skipped.
            if (!capabilityList.isEmpty()) {
                CommCapability bottom = capabilityList.get(capabilityList.size() - 1);
                bottom.setGroupBottom(true);
            }


            //格式化
            CommCapability format = new CommCapability();
            // The fixed action items are appended after the device items, in this order, whenever
            // the rebuild finishes without a JSONException; customList gives each its action type,
            // and the format and restore items also get a warning dialog.
            format.setKey(EEASYTECH_SET_KEY_FORMAT_SD);
            format.setTitle(mContext.getString(R.string.format_sd_card));
            format.setType(3);
            format.setSetOnClickListener(true);
            customList(format);
            capabilityList.add(format);


            //wifi设置
            CommCapability wifiSet = new CommCapability();
            wifiSet.setKey(EEASYTECH_SET_KEY_MODIFY_WIFI_NAME);
            wifiSet.setTitle(mContext.getString(R.string.modify_wifi_info));
            wifiSet.setType(3);
            wifiSet.setSetOnClickListener(true);
            customList(wifiSet);
            capabilityList.add(wifiSet);

            //恢复出厂设置
            CommCapability restore = new CommCapability();
            restore.setKey(EEASYTECH_SET_KEY_RESTORE_FACTORY);
            restore.setTitle(mContext.getString(R.string.restore_settings));
            restore.setType(3);
            restore.setSetOnClickListener(true);
            customList(restore);
            capabilityList.add(restore);

            //关于照相机
            CommCapability aboutCamera = new CommCapability();
            aboutCamera.setKey(EEASYTECH_SET_KEY_ABOUT_CAMERA);
            aboutCamera.setTitle(mContext.getString(R.string.about_camera));
            aboutCamera.setType(3);
            aboutCamera.setSetOnClickListener(true);
            customList(aboutCamera);
            capabilityList.add(aboutCamera);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogHelper.d(TAG, "capabilityList 大小 " + capabilityList.size());

    }

    /**
     * Returns null rather than an empty list when nothing is built, and writes every entry to
     * logSettings.txt on each call; the list returned is the field itself, not a copy.
     */
    public ArrayList<CommCapability> getCapabilityList() {
        if (capabilityList == null || capabilityList.size() < 1) {
            LogHelper.e(TAG, "capabilityList 为空");
            return null;
        }
        LogWriteFile.write(TAG, "获取设置列表", "logSettings.txt");
        for (CommCapability c : capabilityList) {
            LogWriteFile.write(TAG, c.toString(), "logSettings.txt");
        }
        return capabilityList;
    }

    /**
     * Linear search returning the first match, so if the device sends a name equal to a fixed key
     * such as SD0, its own entry is found before the fixed one; an unknown key gives null.
     */
    public CommCapability getCommCapability(String key) {
        if (capabilityList == null) {
            return null;
        }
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
        // Keys without a case keep what xmlToList gave them; each key given an action type here
        // gets a different number, and the format and restore dialogs reuse the item's own title
        // string as their content.
        switch (capability.getKey()) {
            case EEASYTECH_SET_KEY_FORMAT_SD:
                capability.setActionType(2);
                capability.setDialogTitle(mContext.getString(R.string.warning));
                capability.setDialogContent(mContext.getString(R.string.format_sd_card));
                break;

            case EEASYTECH_SET_KEY_MODIFY_WIFI_NAME:
                capability.setActionType(1);

                break;
            case EEASYTECH_SET_KEY_RESTORE_FACTORY:
                capability.setActionType(3);
                capability.setDialogTitle(mContext.getString(R.string.warning));
                capability.setDialogContent(mContext.getString(R.string.restore_settings));
                break;
            // format, low_power_protect and rec_split_duration are marked as group ends here, so a
            // group can end inside the device items and not only at the last one.
            case EEASYTECH_SET_KEY_FORMAT_EMMC:
                capability.setShowProgressDialog(true);
                capability.setHideValue(true);
                capability.setGroupBottom(true);
                break;
            case EEASYTECH_SET_KEY_ENC_PAYLOAD_TYPE:
                capability.setActionType(5);
                break;
            case EEASYTECH_SET_KEY_LOW_FPS_REC_TIME:
            case EEASYTECH_SET_KEY_GSR_PARKING_MONITOR:
            case EEASYTECH_SET_KEY_GSR_PARKING:
                capability.setSummary(mContext.getString(R.string.tips_fuse_box_power));

                break;
            case EEASYTECH_SET_KEY_LOW_POWER_PROTECT:
                capability.setSummary(mContext.getString(R.string.tips_fuse_box_power));
                capability.setGroupBottom(true);
                break;
            case EEASYTECH_SET_KEY_REC_SPLIT_TIME:
                capability.setGroupBottom(true);
                break;
            case EEASYTECH_SET_KEY_ABOUT_CAMERA:
                capability.setActionType(4);
                break;
            case EEASYTECH_SET_KEY_ANTIFLICKER:
                capability.setActionType(6);
                capability.setShowProgressDialog(true);
                break;
        }
    }
}
