package com.selnelor.cameralib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The saved cameras and their Wi-Fi passwords, as the connect, home and camera Wi-Fi screens keep them. */
@RunWith(RobolectricTestRunner.class)
public class LocalDevicePwdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalDevicePwdManager store = LocalDevicePwdManager.getInstance();

    @Test
    public void oneEntryPerCameraNewestFirst() {
        // two cameras joined (DeviceScanfActivity.connectSuccess), then the first again with a new password
        store.addPwd("HiDvr_1111", "12345678", context);
        store.addPwd("HiDvr_2222", "abcdefgh", context);
        store.addPwd("HiDvr_1111", "87654321", context);
        assertEquals(List.of("HiDvr_1111", "HiDvr_2222"), names());
        assertEquals("87654321", store.getPwd(context, "HiDvr_1111"));
        // renamed in the camera's Wi-Fi settings (ModifyWifiActivity.saveWifiNamePwd)
        store.delLocalDevice(context, "HiDvr_1111");
        store.addPwd("HiDvr_car", "87654321", context);
        assertNull(store.getPwd(context, "HiDvr_1111"));
        // deleted on the home screen
        store.delLocalDevice(context, "HiDvr_2222");
        assertEquals(List.of("HiDvr_car"), names());
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (LocalDevicePwdManager.DevInfo devInfo : store.getLocalDevice(context)) {
            names.add(devInfo.getName());
        }
        return names;
    }
}
