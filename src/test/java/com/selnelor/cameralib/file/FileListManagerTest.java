/*
 * Builds the album's rows for a HiDvr camera reached over its Wi-Fi, and checks their order, their
 * grouping and the selection counts. Each test joins the camera in onCameraWifi and reads rows
 * through list(). list() asks getImageUrl for the first camera tag, the chosen file type and the
 * first storage tag. The list getImageUrl returns is edited in place by deleteDVFileList, so the
 * same rows variable shows each delete.
 */
package com.selnelor.cameralib.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorvivan.base_res.utils.HiDefine;
import com.lorvivan.hicam.AppRunner;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.control.CameraDevice;
import com.selnelor.cameralib.device.IDeviceProtocol;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.List;

/** The album's rows: the camera's files sorted and grouped by day, rows dropped, select all. */
@RunWith(RobolectricTestRunner.class)
public class FileListManagerTest {
    private final AppRunner run = new AppRunner(System.out);
    /**
     * One manager serves the whole test, because its delete and select calls act on the rows it
     * loaded last.
     */
    private final FileListManager manager = new FileListManager();
    private IDeviceProtocol protocol;

    @Before
    public void onCameraWifi() throws Exception {
        run.camera().wifi("HiDvr_1234", "HiDvr_1234").joinCamera();
        GlobalData.CAMERA_DEVICE.ip = "192.168.0.1";
        GlobalData.CAMERA_DEVICE.initProtocol("HiDvr_1234", "192.168.0.1");
        protocol = GlobalData.CAMERA_DEVICE.getDeviceProtocol();
    }

    @After
    public void end() {
        run.end();
        GlobalData.CAMERA_DEVICE = new CameraDevice(GlobalData.DEFAULTE_IP);
    }

    @Test
    public void cameraFilesComeNewestFirstUnderOneDateRowPerDay() {
        // Each triple is a day of January 2024, an hour and a minute. Setting the camera clock
        // before each snap gives three photos with known names: two on 2 Jan and one late on 1
        // Jan.
        for (int[] time : new int[][]{{1, 23, 59}, {2, 0, 1}, {2, 8, 0}}) {
            protocol.setSystemTime(GlobalData.CAMERA_DEVICE.ip, new GregorianCalendar(2024, 0, time[0], time[1], time[2]));
            GlobalData.CAMERA_DEVICE.snapCommand();
        }
        List<PathConnection> rows = list(2);
        // the camera's own photo of today, then 2 Jan 2024 08:00 and 00:01, then 1 Jan 23:59
        assertEquals("1 0 1 0 0 1 0", types(rows));
        // A name begins with year_month_day_hhmmss, which is 17 characters, so this prefix alone
        // identifies each snap.
        assertEquals("2024_01_02_080000", rows.get(3).getFileItem().getFileName().substring(0, 17));
        assertEquals("2024_01_02_000100", rows.get(4).getFileItem().getFileName().substring(0, 17));
        assertEquals("2024_01_01_235900", rows.get(6).getFileItem().getFileName().substring(0, 17));

        // a deleted file's day keeps its date row while it has files
        manager.deleteDVFileList((int) rows.get(6).getnPathID());
        // Removing the only 1 Jan photo at index 6 also drops its date row at index 5, leaving
        // five rows.
        assertEquals("1 0 1 0 0", types(rows));
        manager.deleteDVFileList((int) rows.get(3).getnPathID());
        // Removing the 08:00 photo keeps the 2 Jan date row, and 00:01 moves up to index 3.
        assertEquals("1 0 1 0", types(rows));
        assertEquals("2024_01_02_000100", rows.get(3).getFileItem().getFileName().substring(0, 17));
    }

    @Test
    public void selectAllForDownloadLeavesOutFilesOnThePhone() throws Exception {
        List<PathConnection> clips = list(0);
        FileItem onPhone = clips.get(clips.size() - 1).getFileItem();
        // An empty file at the transcode path is enough to count the last clip as already on the
        // phone.
        new File(onPhone.getTranscodePath()).getParentFile().mkdirs();
        new File(onPhone.getTranscodePath()).createNewFile();
        // Selecting for download leaves out the clip on the phone and selects 1 of the 2 clips.
        // Selecting for delete takes both clips, giving 2.
        assertEquals(1, manager.setSelectStatusAll(HiDefine.FILEBROESER_TYPE_DV, true, HiDefine.TYPE_DOWNLOAD));
        List<FileItem> selected = manager.getSelectPath(HiDefine.FILEBROESER_TYPE_DV, false, false, null);
        assertEquals(1, selected.size());
        assertFalse(selected.contains(onPhone));
        assertEquals(2, manager.setSelectStatusAll(HiDefine.FILEBROESER_TYPE_DV, true, HiDefine.TYPE_DELETE));
    }

    /** The camera's list of the file type tag (0 videos, 2 photos), as the album loads it. */
    private List<PathConnection> list(int fileType) {
        return manager.getImageUrl(HiDefine.FILEBROESER_TYPE_DV, protocol.getCameraTag(false).get(0).getDirName(),
                protocol.getFileTypeTag().get(fileType).getDirName(), protocol.getStorageTag(false).get(0).getDirName(), true, false);
    }

    /**
     * Joins each row's view type with single spaces, 1 for a date row and 0 for a file, to compare
     * whole layouts in one assert.
     */
    private static String types(List<PathConnection> rows) {
        StringBuilder types = new StringBuilder();
        for (PathConnection row : rows) {
            types.append(types.length() > 0 ? " " : "").append(row.getViewType());
        }
        return types.toString();
    }
}
