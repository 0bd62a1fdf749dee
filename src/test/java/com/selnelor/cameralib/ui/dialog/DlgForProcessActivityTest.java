/*
 * Runs DlgForProcessActivity over a batch of camera files and checks its progress bar, its toasts
 * and the result it sets. Setup joins a HiDvr camera and loads its first video clips into clips.
 * Each test fills GlobalData.setArrayPathlist before it builds the activity, and the progressType
 * extra picks delete (1) or download (2). runBatch then steps the looper until the activity
 * finishes. gone() makes a file the camera lacks from the paths of the first real clip.
 */
package com.selnelor.cameralib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import com.lorvivan.hicam.AppRunner;
import com.prirolix.base.R;
import com.selnelor.cameralib.control.CameraDevice;
import com.selnelor.cameralib.device.IDeviceProtocol;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/** The delete and download batches against the camera stand-in: progress shown, result handed back. */
@RunWith(RobolectricTestRunner.class)
public class DlgForProcessActivityTest {
    private final AppRunner run = new AppRunner(System.out);
    private final ArrayList<FileItem> clips = new ArrayList<>();

    @Before
    public void onCameraWifi() throws Exception {
        run.camera().wifi("HiDvr_1234", "HiDvr_1234").joinCamera();
        GlobalData.CAMERA_DEVICE.ip = "192.168.0.1";
        GlobalData.CAMERA_DEVICE.initProtocol("HiDvr_1234", "192.168.0.1");
        IDeviceProtocol protocol = GlobalData.CAMERA_DEVICE.getDeviceProtocol();
        // clips.get(0) is the one real file the tests delete, download or take their paths from.
        protocol.getFileList(GlobalData.CAMERA_DEVICE.ip, protocol.getCameraTag(false).get(0).getDirName(),
                protocol.getFileTypeTag().get(0).getDirName(), protocol.getStorageTag(false).get(0).getDirName(), 0, 10, clips, 2);
    }

    @After
    public void end() {
        run.end();
        GlobalData.CAMERA_DEVICE = new CameraDevice(GlobalData.DEFAULTE_IP);
    }

    @Test
    public void deleteHandsBackTheIdsOfTheFilesTheCameraDeleted() throws Exception {
        // Ids pair with files by position: 7 with gone(), which the camera lacks, and 9 with the
        // real clip.
        Activity batch = runBatch(new Intent().putExtra("progressType", 1)
                .putIntegerArrayListExtra("nTaskIDArray", new ArrayList<>(Arrays.asList(7, 9))), gone(), clips.get(0));
        Intent result = shadowOf(batch).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(batch).getResultCode());
        assertEquals(4, result.getIntExtra("dlgType", 0));
        assertEquals(Arrays.asList(9), GlobalData.getArrayInt());
        // The clip's URL now answers 404, which shows the camera itself deleted it.
        assertEquals(404, ((HttpURLConnection) new URL(clips.get(0).getFileHttpPath()).openConnection()).getResponseCode());
    }

    @Test
    public void downloadKeepsTheMp4CopyAndCountsWhatArrived() {
        FileItem clip = clips.get(0);
        Activity batch = runBatch(new Intent().putExtra("progressType", 2).putExtra("option", 1), gone(), clip);
        assertEquals(100, ((ProgressBar) batch.findViewById(R.id.download_progressbar)).getProgress());
        // Only the real clip arrives out of two, yet the bar ends at 100 and bDownloadSuccess is
        // true.
        assertTrue(run.toasts.contains("Downloaded 1 of 2 files"));
        assertEquals(54, shadowOf(batch).getResultCode());
        assertTrue(shadowOf(batch).getResultIntent().getBooleanExtra("bDownloadSuccess", false));
        // the camera's clip is kept as its mp4 copy, with its GPS track beside it
        assertTrue(run.await(() -> !new File(clip.getFileLocalPath()).exists()));
        assertTrue(new File(clip.getTranscodePath()).length() > 0);
        assertTrue(new File(clip.getVideoGpsLocalPath()).exists());
        // The failed file leaves no partial .TMP behind.
        assertFalse(new File(gone().getFileLocalPath() + ".TMP").exists());
    }

    @Test
    public void oneFileThatDoesNotArriveIsReportedFailed() {
        // With only gone() nothing arrives, so the first toast is the failure, and
        // bDownloadSuccess is false although the default read is true.
        Activity batch = runBatch(new Intent().putExtra("progressType", 2).putExtra("option", 1), gone());
        assertTrue(run.toasts.get(0).startsWith("Download failed"));
        assertFalse(shadowOf(batch).getResultIntent().getBooleanExtra("bDownloadSuccess", true));
    }

    @Test
    public void homePressedDuringADownloadCancelsItAndClosesTheDialog() throws Exception {
        // Port 0 takes any free port. This socket accepts the download request but never answers,
        // which holds the download open. The 5 s timeout keeps accept from hanging the test.
        ServerSocket slowCamera = new ServerSocket(0);
        slowCamera.setSoTimeout(5000);
        FileItem clip = gone();
        clip.setFileHttpPath("http://localhost:" + slowCamera.getLocalPort() + "/" + clip.getFileName());
        GlobalData.setArrayPathlist(new ArrayList<>(Arrays.asList(clip)));
        // The activity is built directly, because runBatch would wait for a finish that the
        // stalled download never reaches.
        Activity batch = Robolectric.buildActivity(DlgForProcessActivity.class, new Intent(run.app, DlgForProcessActivity.class)
                .putExtra("progressType", 2).putExtra("option", 1)).setup().get();
        Socket asked = slowCamera.accept();
        // The broadcast the system sends when the home key is pressed.
        run.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        run.settle(0);
        // Closing both sockets ends the stalled request, so the cancelled download can wind down.
        slowCamera.close();
        asked.close();
        assertTrue(run.await(batch::isFinishing));
        assertTrue(run.toasts.contains("Download cancelled"));
    }

    /** A clip the camera does not have. */
    private FileItem gone() {
        FileItem item = new FileItem();
        item.setFileName("2024_01_01_000000_999.MP4");
        // Swapping the file name in both paths keeps the real clip's camera address and local
        // folder.
        item.setFileHttpPath(clips.get(0).getFileHttpPath().replace(clips.get(0).getFileName(), item.getFileName()));
        item.setFileLocalPath(clips.get(0).getFileLocalPath().replace(clips.get(0).getFileName(), item.getFileName()));
        return item;
    }

    /** Runs the batch over the files until the dialog closes, and returns it. */
    private Activity runBatch(Intent intent, FileItem... files) {
        GlobalData.setArrayPathlist(new ArrayList<>(Arrays.asList(files)));
        Activity batch = Robolectric.buildActivity(DlgForProcessActivity.class,
                intent.setClass(run.app, DlgForProcessActivity.class)).setup().get();
        // Runs at most 100 steps of 50 ms, about five seconds of looper time, and then fails.
        for (int i = 0; i < 100 && !batch.isFinishing(); i++) {
            run.settle(50);
        }
        assertTrue(batch.isFinishing());
        // The final 100 ms lets messages posted around the finish, such as toasts, run before the
        // asserts.
        run.settle(100);
        return batch;
    }
}
