/*
 * Tests the debug settings screen. The first test toggles list rows, checks the saved preferences,
 * then taps the send-log row and checks that the log folder is pruned, zipped and handed to a
 * share chooser. It plants nine dated log folders with old modification times before launch, so
 * after pruning today's folder and the six newest planted ones remain. The second test recreates
 * the activity in landscape and checks that a row still saves its setting.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lorvivan.hicam.activitys.setting.DebugPreferActivity;
import com.selnelor.cameralib.utils.DateUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

/** The diagnostics screen. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {
    private final AppRunner run = new AppRunner(System.out);

    @After
    public void end() {
        run.end();
    }

    @Test
    public void switchesAndListsSaveAndLogsAreZippedAndShared() throws Exception {
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        GlobalData.initFileDataPath(run.app);
        LogWriteFile.init(run.app);
        File logDir = new File(LogWriteFile.getLogDir());
        // Folder i gets a modification time of 1e9*(i+1) ms. So 20010100 sits at 1e9 ms and
        // 20010108 at 9e9 ms, both far older than today's folder.
        for (int i = 0; i < 9; i++) { // logs of older days, day0 the oldest
            File day = new File(logDir, "2001010" + i);
            day.mkdirs();
            Files.write(new File(day, "log.txt").toPath(), ("day " + i).getBytes());
            day.setLastModified(1_000_000_000L * (i + 1));
        }
        run.launch();
        run.settle(1500);
        // The debug screen is opened by intent once home has been reached, not through any menu.
        run.start(new Intent(run.app, DebugPreferActivity.class));
        // rows: send log, phone model, maker, SDK, auto test, GPS mode, show RSSI, speed, player, texts, map
        run.item("recycler_view", 6);
        assertTrue(SharedPreferencesUtil.isShowRssi(run.app));
        // Row 10 opens a single-choice dialog. Picking its item 1 stores 3, so the list position
        // and the stored value differ.
        run.item("recycler_view", 10).item("select_dialog_listview", 1);
        assertEquals(3, SharedPreferencesUtil.getMapSelect(run.app));

        run.item("recycler_view", 0);
        // run.external collects intents sent outside the app. The first one is a chooser that
        // wraps the real share intent in EXTRA_INTENT.
        Intent share = run.external.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        File zip = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The zip is written next to the log folder, in its parent directory, not inside it.
        assertEquals(logDir.getParentFile(), zip.getParentFile());
        // the seven newest days stay, today's among them: the three oldest are gone, from the folder and the zip
        String today = DateUtils.longToString(System.currentTimeMillis(), "yyyyMMdd");
        // Nine planted folders plus today's make ten, and keeping seven drops the three oldest:
        // 20010100, 20010101 and 20010102. That leaves 20010103 as the oldest kept.
        assertEquals(7, logDir.list().length);
        assertFalse(Arrays.asList(logDir.list()).contains("20010102"));
        try (ZipFile z = new ZipFile(zip)) {
            assertTrue(z.getEntry("20010103/log.txt") != null && z.getEntry("20010102/log.txt") == null);
            assertTrue(z.getEntry(today + "/logConnect.txt") != null);
        }
    }

    @Test
    public void screenTurnsWithThePhone() {
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.launch();
        run.settle(1500);
        run.start(new Intent(run.app, DebugPreferActivity.class));
        // "+land" adds the landscape qualifier. recreate() then rebuilds the activity under it, as
        // a rotation would.
        RuntimeEnvironment.setQualifiers("+land");
        run.current().recreate();
        // Lets the recreated list lay out before row 6 is tapped.
        run.settle(300).item("recycler_view", 6);
        assertTrue(SharedPreferencesUtil.isShowRssi(run.app));
    }
}
