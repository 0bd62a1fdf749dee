/*
 * Exercises the camera and phone albums, the players and the clip editor. Setup joins the camera's
 * Wi-Fi, points CAMERA_DEVICE's protocol at that camera and marks the firmware as GPS. Each test
 * opens PhotoAlbumActvity with filebrowserType 2 for the camera or 1 for the phone. Helpers count
 * the grid's file rows, map a row back to its FileItem, copy a camera clip and its GPS track to
 * where a download leaves them, and run ffprobe on the editor's output, so ffprobe must be on the
 * PATH.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvivan.hicam.activitys.PhotoAlbumActvity;
import com.lorvivan.hicam.activitys.SwitchImageActivity;
import com.lorvivan.hicam.activitys.VideoClipActivity;
import com.lorvivan.hicam.activitys.VideoControlActivity;
import com.lorvivan.hicam.activitys.VideoPlayVlcActivity;
import com.lorvivan.hicam.media.IjkVideoView;
import com.lorvivan.mapoper.Iface.ITrackPlayer;
import com.lorvivan.mapoper.manager.MapManager;
import com.selnelor.cameralib.device.IDeviceProtocol;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.dialog.FileInfoActivity;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import standin.camera.CameraStandIn;

/** Camera album, phone album, players, clip editor, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * The format_name ffprobe reports for the MP4 family; mp4 output is compared with it.
     */
    private static final String MP4 = "mov,mp4,m4a,3gp,3g2,mj2";
    private final AppRunner run = new AppRunner(System.out);

    @Before
    public void onCameraWifi() throws Exception {
        run.camera().wifi("HiDvr_1234", "HiDvr_1234").joinCamera();
        GlobalData.CAMERA_DEVICE.ip = "192.168.0.1";
        // Sets the device's address and initialises its protocol with the same SSID and address,
        // so the getDeviceProtocol() calls in the helpers reach this camera.
        GlobalData.CAMERA_DEVICE.initProtocol("HiDvr_1234", "192.168.0.1");
        // The camera's firmware is a GPS one, which the preview records before the album opens.
        SharedPreferencesUtil.setGpsModel(run.app, true);
    }

    @After
    public void end() {
        run.end();
    }

    @Test
    public void cameraAlbumListsOpensDownloadsShowsInfoAndDeletes() throws Exception {
        // The snapshot gives the camera a photo besides its clip, making the two file rows counted
        // below.
        GlobalData.CAMERA_DEVICE.snapCommand();
        album(2);
        assertEquals(View.GONE, run.view("layoutEmrRecording").getVisibility());
        // Row 0 is a date header (view type 1); file rows are type 0, which is what files()
        // counts.
        assertEquals(1, grid().getAdapter().getItemViewType(0));
        assertEquals(2, files());

        FileItem clip = cameraFile(1);
        // hold long-presses row 1 to open its action bar; Download must toast and leave the file
        // on the phone.
        run.hold("ibImgGridView", 1).click("btnActionDownload");
        assertTrue(run.toasts.contains("Download finished"));
        assertTrue(clip.exists());

        run.hold("ibImgGridView", 1).click("btnActionFileInfo");
        assertTrue(run.current() instanceof FileInfoActivity);
        assertEquals("Name: " + clip.getFileName(), text("tvFileName"));
        // The size comes from the HTTP Content-Length and is shown in KB with two decimals in the
        // US locale: 2048 bytes shows as "Size: 2.00 KB".
        long size = new URL(clip.getFileHttpPath()).openConnection().getContentLengthLong();
        assertEquals(String.format(Locale.US, "Size: %.2f KB", size / 1024.0), text("tvFileSize"));
        // The time must start with the first four characters of the file name followed by '/'.
        assertTrue(text("tvModifyTime").startsWith("Time: " + clip.getFileName().substring(0, 4) + "/"));
        run.click("btnDialogApply");

        // The last row is a file row; after it is deleted, its URL must answer 404 and one file
        // row must remain.
        int last = grid().getAdapter().getItemCount() - 1;
        String other = cameraFile(last).getFileHttpPath();
        run.hold("ibImgGridView", last).click("btnActionDelete").click("btnDialogApply");
        assertTrue(run.toasts.contains("Deleted"));
        assertEquals(404, ((HttpURLConnection) new URL(other).openConnection()).getResponseCode());
        assertEquals(1, files());

        // Picking item 2 of recycler_view changes the list shown; its row 1 then opens in
        // SwitchImageActivity, whose title ends with "(index/count)".
        run.item("recycler_view", 2).settle(500).item("ibImgGridView", 1);
        assertTrue(run.current() instanceof SwitchImageActivity);
        String title = text("title_content");
        assertTrue(title.endsWith("(1/2)"));
        // the viewer fetched the whole photo beside the thumbnail the grid cached
        assertTrue(new File(run.app.getExternalCacheDir(), "HiDvr_1234/" + title.substring(0, title.indexOf('('))).exists());
        // Dragging from 0.8 to 0.1 of the view swipes to the next photo, so the title moves from
        // (1/2) to (2/2).
        run.drag("switch_image_view", 0.8f, 0.1f);
        assertTrue(text("title_content").endsWith("(2/2)"));

        // The phone album now holds the one file downloaded earlier.
        album(1);
        assertEquals(1, files());
    }

    @Test
    public void emmcClipIsCopiedToTheCard() throws Exception {
        // Replaces the setup's camera with one connected as HimDvr_1234 whose album offers both
        // eMMC and card storage, then opens the album from the preview.
        run.camera.stop();
        PreviewTest.connectFromStart(run, new CameraStandIn(80, 2, "in"), "HimDvr_1234", "192.168.1");
        run.click("ivBrowseFile").settle(1000);
        assertTrue(run.current() instanceof PhotoAlbumActvity);
        // the eMMC's list comes first
        String clip = cameraFile(1).getFileName();
        // btnCopyToSd starts selecting, row 1 is picked, and ibConfirm and btnDialogApply confirm
        // the copy to the card.
        run.click("btnCopyToSd").item("ibImgGridView", 1).click("ibConfirm").click("btnDialogApply");
        assertTrue(run.toasts.contains(run.app.getString(R.string.copy_file_success)));
        run.click("btnExternalStorage").settle(1000);
        ArrayList<String> card = new ArrayList<>();
        // Gathers the names of every file row (type 0) on the card list; the copied clip must be
        // among them.
        for (int row = 0; row < grid().getAdapter().getItemCount(); row++) {
            if (grid().getAdapter().getItemViewType(row) == 0) {
                card.add(cameraFile(row).getFileName());
            }
        }
        assertTrue(card.contains(clip));
    }

    @Test
    public void phoneAlbumSavesSharesEditsAndDeletes() throws Exception {
        // phoneClip puts one camera clip on the phone before the album opens, so the album lists
        // exactly one file.
        File video = phoneClip();
        album(1);
        assertEquals(1, files());

        run.hold("ibImgGridView", 1);
        // Share is hidden in the single-file action bar; sharing is done through the top menu
        // further down.
        assertEquals(View.GONE, run.view("btnActionShare").getVisibility());
        run.click("btnActionSave").click("btnDialogApply");
        assertTrue(run.toasts.contains("Saved to the phone"));
        // Saving must copy the clip to the phone path that FileUtils.appDirToPhoneDir maps from
        // the app's path.
        assertTrue(new File(FileUtils.appDirToPhoneDir(run.app, video.getPath())).exists());

        run.click("ibPreviewMenu").click("ibshare").item("ibImgGridView", 1).click("ibConfirm");
        // The share intent is wrapped in a chooser; the inner intent sits in EXTRA_INTENT and
        // carries the file Uri and the MIME type.
        Intent chooser = run.external.get(run.external.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", share.getType());

        run.hold("ibImgGridView", 1).click("btnActionEdit");
        assertTrue(run.current() instanceof VideoClipActivity);
        assertEquals(video.getPath(), text("tvClipVideoPath"));
        run.back();

        run.hold("ibImgGridView", 1).click("btnActionDelete").click("btnDialogApply");
        assertFalse(video.exists());
        assertEquals(0, files());
    }

    @Test
    public void phoneAlbumDeletesASelectedClipThatIsTheLastOfItsDay() throws Exception {
        File video = phoneClip();
        album(1);
        // Deleted through the menu's multi-select. The clip is the only one of its day, so the
        // album must end with no file rows.
        run.click("ibPreviewMenu").click("ibdelete").item("ibImgGridView", 1).click("ibConfirm").click("btnDialogApply");
        assertTrue(run.toasts.contains("Deleted"));
        assertFalse(video.exists());
        assertEquals(0, files());
    }

    @Test
    public void cameraVideoPlaysInIjkWithItsTrackAndSeekMovesIt() throws Exception {
        album(2);
        run.item("ibImgGridView", 1).settle(500);
        assertTrue(run.current() instanceof VideoControlActivity);
        // The camera clip plays in VideoControlActivity; the clock shows 01:00 and the track
        // player reports 54000 ms.
        assertEquals("01:00", text("time"));
        ITrackPlayer track = MapManager.getInstance().getMapOper();
        assertEquals(54000, track.getDuration());
        long before = track.getCurrentPosition();
        // Dragging the progress bar from 0.1 to 0.6 seeks forward, and the track's position must
        // move with it.
        run.drag("mediacontroller_progress", 0.1f, 0.6f);
        assertTrue(track.getCurrentPosition() > before);

        // For a camera file the menu shows download but hides delete and copy-to-card.
        run.click("ibPreviewMenu");
        assertTrue(run.view("ibdownload").isShown());
        assertFalse(run.view("ibdelete").isShown());
        assertFalse(run.view("ibCopyToSd").isShown());
    }

    @Test
    public void phoneVideoPlaysInVlcWithItsTrackAndSeekMovesIt() throws Exception {
        phoneClip();
        album(1);
        run.item("ibImgGridView", 1).settle(500);
        // A phone clip opens in VideoPlayVlcActivity here; its menu shows delete and clip share
        // and hides download.
        assertTrue(run.current() instanceof VideoPlayVlcActivity);
        ITrackPlayer track = MapManager.getInstance().getMapOper();
        assertEquals(54000, track.getDuration());
        long before = track.getCurrentPosition();
        run.drag("mediacontroller_progress", 0.1f, 0.9f);
        assertTrue(track.getCurrentPosition() > before);

        run.click("ibPreviewMenu");
        assertTrue(run.view("ibdelete").isShown());
        assertTrue(run.view("ibClipShare").isShown());
        assertFalse(run.view("ibdownload").isShown());
    }

    @Test
    public void phoneVideoInIjkPlaysAgainAfterItsInfoCloses() throws Exception {
        phoneClip();
        // the phone's player kept from an earlier camera (an Eeasytech one's default)
        SharedPreferencesUtil.setPlayBackModelLocal(run.app, 2);
        album(1);
        run.item("ibImgGridView", 1).settle(500);
        run.click("ibPreviewMenu").click("ibfileInfo");
        assertTrue(run.current() instanceof FileInfoActivity);
        // Closing the info dialog returns to the player, which must be playing again.
        run.click("btnDialogApply").settle(500);
        assertTrue(run.current() instanceof VideoControlActivity);
        assertTrue(((IjkVideoView) run.view("video_view")).isPlaying());
    }

    @Test
    public void clipEditorCutsTheMarkedRangeMakesGifAndMp4AndSharesTheLast() throws Exception {
        File video = phoneClip();
        run.start(new Intent(run.app, VideoClipActivity.class).putExtra("video_path", video.getPath()));
        assertEquals(run.app.getString(R.string.clip), text("title_content"));
        assertEquals(video.getPath(), text("tvClipVideoPath"));
        // Before anything is marked, the range covers the whole 60-second clip.
        assertEquals("0.0s - 60.0s", text("toast_msg_tv"));

        // The start is marked after 2000 ms and the end after 3000 ms more, so the range should
        // span about 3 s (within 0.5).
        run.settle(2000).click("frame_left").settle(3000).click("frame_right");
        // The label reads like "2.0s - 5.1s"; removing "s" and splitting on " - " gives 2.0 and
        // 5.1, a span of 3.1.
        String[] range = text("toast_msg_tv").replace("s", "").split(" - ");
        double marked = Double.parseDouble(range[1]) - Double.parseDouble(range[0]);
        assertEquals(3, marked, 0.5);
        run.click("tv_clip");
        // Cutting runs in the background; the toast "Converted: <path>" marks it done, and
        // tvClipVideoPath then names the new file.
        assertTrue(run.await(() -> run.toasts.size() == 1));
        File clip = new File(text("tvClipVideoPath"));
        assertEquals("Converted: " + clip, run.toasts.get(0));
        String[] made = probe(clip);
        assertEquals(MP4, made[0]);
        // a stream copy cuts at whole frames (0.1 s), and the range shows in tenths
        assertEquals(marked, Double.parseDouble(made[1]), 0.25);

        // Each conversion adds one toast, so a count of 2 and then 3 tells when the gif and then
        // the mp4 are finished.
        run.click("tv_to_gif");
        assertTrue(run.await(() -> run.toasts.size() == 2));
        assertEquals("gif", probe(new File(text("tvClipVideoPath")))[0]);
        run.click("tv_to_mp4");
        assertTrue(run.await(() -> run.toasts.size() == 3));
        File mp4 = new File(text("tvClipVideoPath"));
        assertEquals(MP4, probe(mp4)[0]);

        // Sharing must send the newest file, the mp4 made last.
        run.click("tv_share");
        Intent share = run.external.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(mp4), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void album(int type) {
        run.start(new Intent(run.app, PhotoAlbumActvity.class).putExtra("filebrowserType", type));
        // Gives the album time to load its list before the grid is read.
        run.settle(1000);
    }

    private RecyclerView grid() {
        return (RecyclerView) run.view("ibImgGridView");
    }

    /** The file rows of the album's grid (the others are date rows). */
    private int files() {
        int count = 0;
        for (int i = 0; i < grid().getAdapter().getItemCount(); i++) {
            count += grid().getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return count;
    }

    private FileItem cameraFile(int row) {
        // Each row's itemLayout is tagged under R.string.origin_file with its file name, which the
        // protocol's cache maps back to a FileItem. The row must be laid out, or
        // findViewHolderForAdapterPosition returns null.
        View item = grid().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.itemLayout);
        return GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileInfoForCache((String) item.getTag(R.string.origin_file));
    }

    /** A clip of the camera as a download leaves it on the phone: its mp4 copy and its GPS track. */
    private File phoneClip() throws Exception {
        IDeviceProtocol protocol = GlobalData.CAMERA_DEVICE.getDeviceProtocol();
        ArrayList<FileItem> clips = new ArrayList<>();
        // Asks the camera for files of the first camera, file type and storage tags, starting at 0
        // and taking up to 10.
        protocol.getFileList(GlobalData.CAMERA_DEVICE.ip, protocol.getCameraTag(false).get(0).getDirName(),
                protocol.getFileTypeTag().get(0).getDirName(), protocol.getStorageTag(false).get(0).getDirName(), 0, 10, clips, 2);
        FileItem clip = clips.get(0);
        // The clip goes to its transcode path and its GPS track to its local path, where the phone
        // album and players look for a downloaded clip.
        copy(clip.getFileHttpPath(), clip.getTranscodePath());
        copy(clip.getVideoGpsHttpPath(), clip.getVideoGpsLocalPath());
        return new File(clip.getTranscodePath());
    }

    private static void copy(String url, String path) throws Exception {
        // Files.copy does not create missing folders, and it throws if the target already exists.
        new File(path).getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, new File(path).toPath());
        }
    }

    /** ffprobe's format name and length in seconds of a file. */
    private static String[] probe(File file) throws Exception {
        // "nw=1:nk=1" prints bare values one per line, so [0] is the format name and [1] the
        // duration in seconds.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=format_name,duration",
                "-of", "default=nw=1:nk=1", file.getPath()).start();
        return new String(ffprobe.getInputStream().readAllBytes()).trim().split("\n");
    }

    private String text(String id) {
        return ((TextView) run.view(id)).getText().toString();
    }
}
