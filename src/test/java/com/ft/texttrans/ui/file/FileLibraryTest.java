/*
 * Hosts FileFragment in a bare AppCompatActivity and seeds TransFileRepository through file(), so
 * the list, its status labels and its menu can be checked on their own. Cloud tasks are real round
 * trips to the test backend. cloudTask uploads a generated WAV with the upload token through
 * RequestClientHolder and creates a transcription task, and a seeded row carries that task id. The
 * fragment then queries the task on each resume until it stores the transcript. row() and status()
 * find a file's row by its name text after forcing a tall layout. The list is read when the
 * fragment is added, so rows are seeded before open().
 */
package com.ft.texttrans.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.QiNiuToken;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.model.event.UpdateFileEvent;
import com.ft.texttrans.ui.media.AudioPreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ApiService;
import app.data.transfile.TransFileRepository;
import app.net.NetworkClient;
import app.util.RequestClientHolder;

/** The file library lists files with their status, polls cloud tasks to their transcript, renames, shares and deletes. */
@RunWith(RobolectricTestRunner.class)
public class FileLibraryTest {
    /**
     * Holds the WAV files that ffmpeg generates for each test, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both fields are replaced on every open(), so row(), status() and the started-activity checks
     * always use the latest host and fragment.
     */
    private ActivityController<AppCompatActivity> host;
    private FileFragment library;

    /**
     * Builds and inserts one row. Its media path names a file in external storage that this method
     * does not create, its task type is always 2, and status is the raw trans-status code. The
     * tests pair codes 0, 1, 2 and 3 with the label each one asserts.
     */
    private static TransFile file(String name, int status, String taskId, String result) {
        TransFile f = new TransFile();
        f.setFileName(name);
        f.setMediaPath(new File(Environment.getExternalStorageDirectory(), name).getPath());
        f.setTransStatus(status);
        f.setTaskId(taskId);
        f.setTaskType(2);
        f.setTransResult(result);
        f.setCreateDate(System.currentTimeMillis());
        TransFileRepository.insertFiles(f);
        return f;
    }

    private void open() throws Exception {
        TestEnv.deviceStorage();
        // Each call builds a new host. commitNow adds the fragment synchronously, so its views
        // exist as soon as open() returns.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        library = FileFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, library).commitNow();
    }

    /** The row of the named file, as the list shows it. */
    private View row(String name) {
        RecyclerView list = library.recycler;
        // An exact height of 50,000 pixels gives the RecyclerView room to lay out every row, so a
        // file far down the list still has a child view to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when the text of its E8 view equals the full file name, extension
            // included.
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.E8)).getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private String status(String name) {
        // Reads the F8 text of the row found by name, which the tests compare with the expected
        // status label.
        return ((TextView) row(name).findViewById(R.id.F8)).getText().toString();
    }

    /** Uploads the audio as the app does and creates its transcription task; returns the task id. */
    private static String cloudTask(File audio) throws Exception {
        ApiService api = NetworkClient.createService(ApiService.class);
        // getQiniuToken(1) supplies the upload token, the key prefix and the domain, and the
        // object key is that prefix followed by the file's name.
        QiNiuToken token = api.getQiniuToken(1).blockingFirst().getData();
        String key = token.getFile_path() + audio.getName();
        AtomicBoolean done = new AtomicBoolean();
        // The upload reports back through a callback, and done is set only when the response info
        // is OK, so a failed upload never ends the wait below.
        RequestClientHolder.getInstance().put(audio.getPath(), key, token.getQtoken(), (k, info, json) -> done.set(info.isOK()), null);
        TestEnv.idleUntil(done::get);
        // The task is created for the URL domain + "/" + key with the mandarin language, and its
        // id is returned for a seeded row.
        return api.createAliTransTask(token.getDomain() + "/" + key, "mandarin").blockingFirst().getData().getTaskId();
    }

    @Test
    public void listsStatusesAndPollsTasksToTheirTranscript() throws Exception {
        TestEnv.signIn("13800004811");
        // An empty library links to the recorder.
        TransFileRepository.getDao().deleteAll();
        open();
        assertEquals(View.VISIBLE, library.layoutEmpty.getVisibility());
        android.text.Spanned empty = (android.text.Spanned) library.tvEmpty.getText();
        // The empty-state text holds a ClickableSpan, and calling its onClick runs the same action
        // a tap on the link would.
        empty.getSpans(0, empty.length(), android.text.style.ClickableSpan.class)[0].onClick(library.tvEmpty);
        assertEquals(com.ft.texttrans.ui.media.AudioRecordActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        // ffmpeg generates a 7-second 300 Hz sine at 16 kHz mono. -bitexact keeps the output the
        // same from run to run, and meeting.length() is later matched against the byte count in
        // the transcript.
        File meeting = TestEnv.ffmpeg(tmp.newFile("meeting.wav"), "-f", "lavfi", "-i", "sine=frequency=300:duration=7",
                "-ar", "16000", "-ac", "1", "-bitexact");
        // Only this row carries a live task. call.mp4 carries the id "gone", which the backend has
        // no task for.
        TransFile running = file("meeting.wav", 1, cloudTask(meeting), null);
        file("memo.wav", 0, null, null);
        file("call.mp4", 3, "gone", null);
        file("talk.wav", 2, null, "你好世界");

        open();
        // Rows load asynchronously, so the test waits for at least the four seeded rows before
        // reading labels.
        TestEnv.idleUntil(() -> library.recycler.getAdapter().getItemCount() >= 4);
        assertEquals("转译中", status("meeting.wav"));
        assertEquals("未转译", status("memo.wav"));
        assertEquals("转译失败", status("call.mp4"));
        assertEquals("已成功", status("talk.wav"));
        assertEquals(View.GONE, library.layoutEmpty.getVisibility());

        // Each return to the tab polls again: queued, running, then done with the transcript.
        host.pause().resume();
        // The first query finds the task not finished, so once refreshing stops the row still
        // shows the same label as before.
        TestEnv.idleUntil(() -> !library.swipeRefresh.isRefreshing());
        assertEquals("转译中", status("meeting.wav"));
        host.pause().resume();
        // The second query finds the task done, and the fragment writes the transcript into the
        // stored row, which is then found by its task id.
        TestEnv.idleUntil(() -> "已成功".equals(status("meeting.wav")));
        TransFile stored = null;
        for (TransFile f : TransFileRepository.getAllFiles()) if (running.getTaskId().equals(f.getTaskId())) stored = f;
        // Two sentences for 7 s (one per 5 s), then the size of what was uploaded.
        assertTrue(stored.getTransResult(), stored.getTransResult().matches("\\[mandarin\\] 第1段 0.0-5.0秒.*第2段 5.0-7.0秒.*共"
                + meeting.length() + "字节.*"));
    }

    @Test
    public void menuRenamesSharesDeletesAndTranscribes() throws Exception {
        file("idea.wav", 0, null, null);
        file("lecture.wav", 2, null, "你好世界");
        // WeChat is installed: its share screen takes text files.
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/*"), weChat);
        open();

        // Each menu action takes two clicks: C8 in the row, then one view in the dialog that click
        // leaves as the latest.
        TestEnv.click(row("idea.wav").findViewById(R.id.C8));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.u4));
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.x4);
        assertEquals("idea", name.getText().toString());
        // The name is shown split, with the base in the edit field and the extension in B4, so
        // only the base is edited and .wav is kept.
        assertEquals(".wav", ((TextView) rename.findViewById(R.id.B4)).getText().toString());
        name.setText("  ");
        TestEnv.click(rename.findViewById(R.id.A4));
        // A name of two spaces counts as empty: an error is set on the field and the dialog stays
        // open.
        assertEquals("请先输入文件名", name.getError().toString());
        assertTrue(rename.isShowing());
        name.setText("会议纪要");
        TestEnv.click(rename.findViewById(R.id.A4));
        // The renamed row keeps its status code, and row() can now find it only by the new full
        // name.
        assertEquals("未转译", status("会议纪要.wav"));

        // Only a file with a transcript is shared, as a .txt to WeChat.
        TestEnv.click(row("会议纪要.wav").findViewById(R.id.C8));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.v4));
        // A file without a transcript gets only a toast. The share asserted next is the first
        // activity started after the rename, so nothing was started here.
        assertEquals("尚未有转写结果", ShadowToast.getTextOfLatestToast());
        TestEnv.click(row("lecture.wav").findViewById(R.id.C8));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.v4));
        Intent share = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        // The shared stream is a .txt file. The stored row now keeps its path in txtPath, and the
        // file holds exactly the transcript text.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith(".txt"));
        File txt = null;
        for (TransFile f : TransFileRepository.getAllFiles()) if (f.getFileName().equals("lecture.wav")) txt = new File(f.getTxtPath());
        assertEquals("你好世界", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));

        TestEnv.click(row("lecture.wav").findViewById(R.id.C8));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.t4));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.p4));
        // The delete removes both the repository row and the .txt file that the share wrote.
        assertFalse(txt.exists());
        for (TransFile f : TransFileRepository.getAllFiles()) assertFalse(f.getFileName().equals("lecture.wav"));

        // A file not yet transcribed can be sent to transcription; a row opens its transcript.
        TestEnv.click(row("会议纪要.wav").findViewById(R.id.C8));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.w4));
        Intent trans = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(AudioPreviewActivity.class.getName(), trans.getComponent().getClassName());
        // The transcription screen receives the whole TransFile as a Serializable under
        // TRANS_FILE, carrying the new name.
        assertEquals("会议纪要.wav", ((TransFile) trans.getSerializableExtra("TRANS_FILE")).getFileName());
        TestEnv.click(row("会议纪要.wav"));
        assertEquals(AudioTextDetailActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedQueriesAndReloadsKeepTheListRight() throws Exception {
        TestEnv.signIn("13800004812");
        // The task is created first and the repository is then emptied, so the task id can be put
        // on a row later without any earlier rows.
        String task = cloudTask(TestEnv.ffmpeg(tmp.newFile("meeting.wav"), "-f", "lavfi", "-i", "sine=duration=2", "-ar", "16000", "-ac", "1"));
        TransFileRepository.getDao().deleteAll();
        // The service no longer knows this task: its query fails, and the list still shows.
        file("call.mp4", 1, "gone", null);
        file("talk.wav", 2, null, "你好世界");
        open();
        TestEnv.idleUntil(() -> library.recycler.getAdapter().getItemCount() == 2);
        assertEquals("转译中", status("call.mp4"));

        // The library reloads while a query is on its way: its answer changes no other file.
        TransFileRepository.getDao().deleteAll();
        file("meeting.wav", 1, task, null);
        // open() starts a query for meeting.wav's task. The repository is then replaced with only
        // talk.wav and an UpdateFileEvent reloads the list, so the query's late answer meets a
        // list that no longer has its row.
        open();
        TransFileRepository.getDao().deleteAll();
        file("talk.wav", 2, null, "你好世界");
        library.onUpdateFileEvent(new UpdateFileEvent());
        // Exactly one row with the done label shows that the late answer neither brought
        // meeting.wav back nor changed talk.wav.
        TestEnv.idleUntil(() -> library.recycler.getAdapter().getItemCount() == 1);
        assertEquals("已成功", status("talk.wav"));
    }
}
