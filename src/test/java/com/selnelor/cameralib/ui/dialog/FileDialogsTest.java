/*
 * Opens each dialog activity under Robolectric with a prepared Intent, clicks one button through
 * choose, and checks that the activity finishes with the expected result code and extras. The last
 * test drives FileProcessor.FileDownload with an ordinary Activity as the caller. It reads each
 * activity FileDownload starts from that caller's shadow, so the asserts must take them in the
 * order they were started. GlobalData's local data path and path list are static and shared
 * between tests, so end restores the one and clears the other after every test.
 */
package com.selnelor.cameralib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvivan.hicam.R;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.file.FileProcessor;
import com.selnelor.cameralib.utils.GlobalData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** What each file dialog hands back to the album, and what the same-file dialog's answer downloads. */
@RunWith(RobolectricTestRunner.class)
public class FileDialogsTest {
    /**
     * Read when the test instance is built, before any test body runs, so it holds the path as it
     * was before initFileDataPath could change it.
     */
    private final File dataPath = GlobalData.localDataPath;

    @After
    public void end() {
        GlobalData.localDataPath = dataPath;
        // The download test leaves its filtered list here, and passing null resets it so no later
        // test sees that list.
        GlobalData.setArrayPathlist(null);
    }

    @Test
    public void actionMenuReturnsTheActionTheAlbumActsOn() {
        // The title must come out as the last path segment of OriFileName, A.MP4, even with the
        // doubled slash before norm.
        Intent intent = new Intent().putExtra("OriFileName", "http://192.168.0.1/sd//norm/A.MP4")
                .putExtra("bDownloadVisiable", true).putExtra("bCopyVisiable", true);
        Activity menu = open(PopupWinforPreviewActivity.class, intent);
        assertEquals("A.MP4", ((TextView) menu.findViewById(R.id.tvDialogTitle)).getText().toString());
        // With these extras share is GONE while copy and info are VISIBLE. The loop below still
        // clicks share, because performClick calls the listener whatever the view's visibility.
        assertEquals(View.GONE, menu.findViewById(R.id.btnActionShare).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnActionCopy).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnActionFileInfo).getVisibility());
        // the album's numbers: 1 delete, 2 share, 3 download, 4 info, 6 edit, 7 copy, 8 save
        int[][] actions = {{R.id.btnActionDelete, 1}, {R.id.btnActionShare, 2}, {R.id.btnActionDownload, 3},
                {R.id.btnActionFileInfo, 4}, {R.id.btnActionEdit, 6}, {R.id.btnActionCopy, 7}, {R.id.btnActionSave, 8}};
        // Each row pairs a button id with the oprateType it must return. choose opens a fresh
        // dialog every time, so one finish cannot affect the next click.
        for (int[] action : actions) {
            Intent result = choose(PopupWinforPreviewActivity.class, intent, action[0], Activity.RESULT_OK);
            // dlgType 1 marks a result as coming from this menu, whichever button was pressed.
            assertEquals(1, result.getIntExtra("dlgType", 0));
            assertEquals(action[1], result.getIntExtra("oprateType", 0));
        }
        // Cancel finishes with RESULT_CANCELED and sets no data, so the result Intent is null.
        assertNull(choose(PopupWinforPreviewActivity.class, intent, R.id.btnDialogCancel, Activity.RESULT_CANCELED));
    }

    @Test
    public void confirmAnswersUnderTheQuestionItWasAsked() {
        // the album's numbers: 3 delete (asked without one), 8 copy to SD, 10 save to the phone
        int[][] questions = {{0, 3, R.string.confirm_delete_file}, {8, 8, R.string.confirm_copy_to_sd},
                {10, 10, R.string.confirm_save_to_phone}};
        // The columns are the dlgType sent (0 means the extra is left out), the dlgType the answer
        // must carry, and the string resource the message must show.
        for (int[] question : questions) {
            Intent intent = question[0] == 0 ? new Intent() : new Intent().putExtra("dlgType", question[0]);
            Activity dialog = open(ConfirmForActivity.class, intent);
            assertEquals(RuntimeEnvironment.getApplication().getString(question[2]),
                    ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
            Intent yes = choose(ConfirmForActivity.class, intent, R.id.btnDialogApply, Activity.RESULT_OK);
            assertEquals(question[1], yes.getIntExtra("dlgType", 0));
            // Each default is the opposite of the expected value, so a missing oprateType extra
            // fails here and at the cancel check.
            assertTrue(yes.getBooleanExtra("oprateType", false));
            // Unlike the menu, cancel here still returns data, and that data carries the same
            // dlgType as apply.
            Intent no = choose(ConfirmForActivity.class, intent, R.id.btnDialogCancel, Activity.RESULT_CANCELED);
            assertEquals(question[1], no.getIntExtra("dlgType", 0));
            assertFalse(no.getBooleanExtra("oprateType", true));
        }
    }

    @Test
    public void sameFileAnswerDecidesWhatIsDownloaded() throws Exception {
        Intent intent = new Intent().putExtra("SameFileCount", 1);
        // Each row pairs a button id with the Option value the answer must carry; every answer is
        // tagged with dlgType 5.
        int[][] answers = {{R.id.btnOverwrite, 1}, {R.id.btnRename, 2}, {R.id.btnSkip, 3}};
        for (int[] answer : answers) {
            Intent result = choose(DownloadExceptionActivity.class, intent, answer[0], Activity.RESULT_OK);
            assertEquals(5, result.getIntExtra("dlgType", 0));
            assertEquals(answer[1], result.getIntExtra("Option", 0));
        }
        assertNull(choose(DownloadExceptionActivity.class, intent, R.id.btnDialogCancel, Activity.RESULT_CANCELED));

        // This sets GlobalData.localDataPath, which item needs before it can place files under it.
        GlobalData.initFileDataPath(RuntimeEnvironment.getApplication());
        FileItem onPhone = item("A.MP4", true);
        FileItem missing = item("B.MP4", false);
        // A plain activity acts as the caller only so that its shadow records what FileDownload
        // starts for a result.
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        FileProcessor.FileDownload download = new FileProcessor.FileDownload();
        // Only A.MP4 exists locally, so exactly one name clashes. The same-file dialog is
        // therefore asked with SameFileCount 1 instead of the download starting.
        download.downloadExceptionDlg(new ArrayList<>(Arrays.asList(onPhone, missing)), "HiDvr_1234", album);
        ShadowActivity.IntentForResult asked = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(DownloadExceptionActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1, asked.intent.getIntExtra("SameFileCount", 0));

        // Answer 3 (skip) starts the next activity with option 3 and leaves only the file not yet
        // on the phone in the path list. Answer 1 (overwrite) below keeps both files.
        download.downloadFileDialg(album, "HiDvr_1234", 3);
        // getNextStartedActivityForResult takes the oldest unread start, so this reads the one
        // started by the call just above.
        assertEquals(3, shadowOf(album).getNextStartedActivityForResult().intent.getIntExtra("option", 0));
        assertEquals(Arrays.asList(missing), GlobalData.getArrayPathlist());
        download.downloadFileDialg(album, "HiDvr_1234", 1);
        assertEquals(1, shadowOf(album).getNextStartedActivityForResult().intent.getIntExtra("option", 0));
        assertEquals(Arrays.asList(onPhone, missing), GlobalData.getArrayPathlist());

        // nothing on the phone yet: no question, everything downloads
        download.downloadExceptionDlg(new ArrayList<>(Arrays.asList(missing)), "HiDvr_1234", album);
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        // The progress screen is started directly, with option 1, the same value the overwrite
        // answer produced above.
        assertEquals(DlgForProcessActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("option", 0));
    }

    private static Activity open(Class<? extends Activity> dialog, Intent intent) {
        // The Intent is copied so each built activity gets its own. setup takes the activity
        // through create, start and resume, so its views exist before findViewById.
        return Robolectric.buildActivity(dialog, new Intent(intent)).setup().get();
    }

    /** Presses a button of the dialog and returns the data it finished with. */
    private static Intent choose(Class<? extends Activity> dialog, Intent intent, int button, int resultCode) {
        Activity activity = open(dialog, intent);
        activity.findViewById(button).performClick();
        // isFinishing shows that the click called finish; the result code and data are then read
        // from the shadow.
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static FileItem item(String name, boolean onPhone) throws Exception {
        // The parent folder is made in both cases, but the file itself is created only for
        // onPhone. Whether it exists is what decides the clash in the test above.
        File file = new File(GlobalData.localDataPath, "download/" + name);
        file.getParentFile().mkdirs();
        if (onPhone) {
            file.createNewFile();
        }
        FileItem item = new FileItem();
        item.setFileName(name);
        item.setFileLocalPath(file.getPath());
        return item;
    }
}
