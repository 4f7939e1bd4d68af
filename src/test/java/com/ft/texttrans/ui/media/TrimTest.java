/*
 * Drives the trim screens end to end under Robolectric, using real media that TestEnv.ffmpeg
 * writes into emulated external storage. Each test builds the next activity from the intent the
 * previous screen started. It moves range handles with synthetic touch streams from drag and
 * confirms through the name dialog. It then waits on TransFileRepository for the saved entry and
 * checks that file's length against the chosen range. The helpers share no state. layOut gives a
 * view a fixed 1080-pixel width, so every handle position and drag target in the tests is taken
 * after it runs.
 */
package com.ft.texttrans.ui.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.TransFile;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.crop.view.AudioRangeView;
import app.crop.view.CropFrameView;
import app.data.transfile.TransFileRepository;

/** Choose audio or video to trim, trim a range of each or take a video range's sound, saved under a name; range limits. */
@RunWith(RobolectricTestRunner.class)
public class TrimTest {

    @Before
    public void setUp() {
        // Granted before every test so the list, trim and save paths run as they would on a device
        // where storage and microphone access were already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Makes a media file at path under external storage by running ffmpeg with args, after
     * creating its parent folders. It registers the file with TestEnv.playable before returning
     * it.
     */
    private static File media(String path, String... args) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        TestEnv.ffmpeg(f, args);
        TestEnv.playable(f);
        return f;
    }

    @Test
    public void trimsAnAudioFileChosenFromTheList() throws Exception {
        // A 6-second 600 Hz tone whose title matches the search text typed on the list below.
        File song = media("Music/my song.wav", "-f", "lavfi", "-i", "sine=frequency=600:duration=6");
        SplitTypeActivity choose = Robolectric.buildActivity(SplitTypeActivity.class).setup().get();
        TestEnv.click(choose.ivAudio);
        assertTrue(choose.isFinishing());
        Intent listIntent = shadowOf(choose).getNextStartedActivity();
        assertEquals("to_clip", listIntent.getStringExtra("where_to"));
        AudioActivity list = Robolectric.buildActivity(AudioActivity.class, listIntent).setup().get();
        // A reload prompt may show before the first scan, so it is tapped only when visible. The
        // test then waits for the scan status to disappear before searching.
        if (list.tvReload.getVisibility() == View.VISIBLE) TestEnv.click(list.tvReload);
        TestEnv.idleUntil(() -> list.tvScanStatus.getVisibility() == View.GONE);
        ((EditText) list.findViewById(R.id.c1)).setText("my song");
        // The pager's first child is the visible RecyclerView page. It is laid out by hand so that
        // its first row exists and can be tapped.
        RecyclerView page = (RecyclerView) ((ViewPager) list.findViewById(R.id.C1)).getChildAt(0);
        layOut(page);
        TestEnv.click(page.getChildAt(0));
        // The row opens the trim screen for a result. Its intent builds the trim activity and is
        // used again below when the result is passed back to the list.
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<AudioClipActivity> clipScreen = Robolectric.buildActivity(AudioClipActivity.class, open.intent).setup();
        AudioClipActivity clip = clipScreen.get();

        // The range view is added only after the audio is read, so the test polls until the frame
        // has a child.
        TestEnv.idleUntil(() -> clip.layoutClipsFrame.getChildCount() > 0);
        AudioRangeView range = (AudioRangeView) clip.layoutClipsFrame.getChildAt(0);
        layOut(range);
        // Each drag starts 5 pixels outside a handle's time position so it lands on that handle.
        // The start handle is grabbed left of 0 ms and the end handle right of 6000 ms, and they
        // are moved to one third and two thirds of the width.
        int w = range.getWidth(), handle = range.timeToX(0);
        drag(range, handle - 5, w / 3f);
        drag(range, range.timeToX(6000) + 5, 2 * w / 3f);
        long start = range.getStartTime(), end = range.getEndTime();
        assertTrue(start > 1000 && end < 5000);
        TestEnv.click(clip.tvSave);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.b6)).setText(new String(new char[51]).replace('\0', 'a'));
        TestEnv.click(name.findViewById(R.id.vA));
        assertEquals("文件名称过长，请重新命名", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.b6)).setText("副歌");
        TestEnv.click(name.findViewById(R.id.vA));
        // The user leaves while the trim runs: the screen carries on when they come back.
        clipScreen.pause();
        // Polls until the trim task reports completion while the screen is paused, and only then
        // resumes it.
        TestEnv.idleUntil(() -> clip.taskRunner.completed);
        clipScreen.resume();
        // saved waits until the newest TransFile points at the trimmed file in
        // textTrans/audioClip, named after the dialog entry with a .wav extension.
        TransFile saved = saved(new File(Environment.getExternalStorageDirectory(), "textTrans/audioClip/副歌.wav"));
        assertEquals(0, saved.getTransStatus());
        // The trimmed file must match the chosen range to within 50 ms. For example, start 1800
        // and end 4200 require 2.4 s.
        assertEquals((end - start) / 1000.0, TestEnv.seconds(new File(saved.getMediaPath())), 0.05);
        // The finish dialog's button sets RESULT_OK on the trim screen. Handing that result back
        // to the list makes the list finish too.
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.xz));
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void audioRangeIsOneSecondAtLeast() throws Exception {
        // 0.8 s of audio is below the one-second minimum, so the range stays fixed at the whole
        // file.
        File beep = media("Music/beep.wav", "-f", "lavfi", "-i", "sine=duration=0.8");
        AudioClipActivity shortClip = Robolectric.buildActivity(AudioClipActivity.class,
                new Intent().putExtra("filePath", beep.getPath())).setup().get();
        TestEnv.idleUntil(() -> shortClip.layoutClipsFrame.getChildCount() > 0);
        AudioRangeView fixed = (AudioRangeView) shortClip.layoutClipsFrame.getChildAt(0);
        layOut(fixed);
        // Dragging the start handle to the middle is refused and drag returns false. The toast is
        // posted through the main looper, so it is idled before being read, and the start stays at
        // 0.
        assertFalse(drag(fixed, fixed.timeToX(0) - 5, fixed.getWidth() / 2f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("剪裁后的音频长度不能少于一秒，请重新调整", ShadowToast.getTextOfLatestToast());
        assertEquals(0, fixed.getStartTime());

        File talk = media("Music/talk.wav", "-f", "lavfi", "-i", "sine=duration=10");
        AudioClipActivity clip = Robolectric.buildActivity(AudioClipActivity.class,
                new Intent().putExtra("filePath", talk.getPath())).setup().get();
        TestEnv.idleUntil(() -> clip.layoutClipsFrame.getChildCount() > 0);
        AudioRangeView range = (AudioRangeView) clip.layoutClipsFrame.getChildAt(0);
        layOut(range);
        // Pulling the end handle all the way left, then the start handle all the way right, still
        // leaves at least one second between them.
        drag(range, range.timeToX(10000) + 5, 0);
        assertTrue(range.getEndTime() - range.getStartTime() >= 1000);
        drag(range, range.timeToX(0) - 5, range.getWidth());
        assertTrue(range.getEndTime() - range.getStartTime() >= 1000);

        // A range of 1.2 to 1.3 s is reported as the handles show it (whole pixels each step).
        AudioRangeView free = new AudioRangeView(clip);
        free.setSource(talk.getPath(), 10000, 0, 10000);
        clip.layoutClipsFrame.addView(free);
        layOut(free);
        // The drag distance is rounded down to a multiple of 10 so each of drag's ten steps moves
        // a whole number of pixels. For example, if from is 1050 and timeToX(1200) is 120, the
        // distance 925 becomes 920 and to is 130.
        int from = free.timeToX(10000) + 5, to = from - (from - free.timeToX(1200) - 5) / 10 * 10;
        drag(free, from, to);
        // The end handle was grabbed 5 pixels right of its time position, so it should rest at to
        // - 5. The reported end time, mapped back to x, must match that to within one pixel.
        assertEquals(to - 5, free.timeToX(free.getEndTime()), 1);
    }

    @Test
    public void closesATrimWhoseAudioCannotBeRead() throws Exception {
        // the host's player refuses the calls a device's player refuses
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Three bytes are not a readable WAV, so reading fails and the screen shows the
        // parse-failure toast.
        File broken = new File(Environment.getExternalStorageDirectory(), "Music/broken.wav");
        broken.getParentFile().mkdirs();
        java.nio.file.Files.write(broken.toPath(), new byte[]{1, 2, 3});
        org.robolectric.android.controller.ActivityController<AudioClipActivity> clip = Robolectric.buildActivity(AudioClipActivity.class,
                new Intent().putExtra("filePath", broken.getPath())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("解析音频失败，退出重新解析", ShadowToast.getTextOfLatestToast());
        TestEnv.click(clip.get().tvCancel);
        // After cancel, the activity goes through pause, stop and destroy, so its teardown also
        // runs against players that assert on invalid calls.
        clip.pause().stop().destroy();
    }

    @Test
    public void trimsAPickedVideo() throws Exception {
        // 12 s of test pattern with a 12 s tone as its sound track, cut to the shorter input.
        File video = media("DCIM/holiday.mp4", "-f", "lavfi", "-i", "testsrc=duration=12:size=320x240:rate=15", "-f", "lavfi",
                "-i", "sine=duration=12", "-shortest", "-pix_fmt", "yuv420p");
        SplitTypeActivity choose = Robolectric.buildActivity(SplitTypeActivity.class).setup().get();
        TestEnv.click(choose.ivVideo);
        // The video button opens the picker for a result with request code 1001. The result below
        // is a LocalMedia list built by hand with the file's path and a 12000 ms duration.
        ShadowActivity.IntentForResult picker = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(1001, picker.requestCode);
        LocalMedia picked = new LocalMedia();
        picked.setPath(video.getPath());
        picked.setRealPath(video.getPath());
        picked.setDuration(12000);
        // Returning the pick finishes the chooser and starts the cut screen, which is built here
        // from that started intent.
        shadowOf(choose).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        assertTrue(choose.isFinishing());
        VideoCutActivity cut = Robolectric.buildActivity(VideoCutActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();

        // With the handles at a quarter and three quarters of the strip, half of 12 s is selected:
        // 6000 ms within 300.
        long range = selectMiddleHalf(crop(cut.findViewById(R.id.lC)), cut.findViewById(R.id.R3));
        assertEquals(6000, range, 300);
        TestEnv.click(cut.findViewById(R.id.Q3));
        Dialog name = ShadowDialog.getLatestDialog();
        // A name already used in the camera folder must be refused before a fresh name is
        // accepted.
        refusesTakenName(name, new File(app.util.CommonUtils2.getCameraDir(), "旧视频.mp4"));
        ((EditText) name.findViewById(R.id.b6)).setText("精彩片段");
        TestEnv.click(name.findViewById(R.id.vA));
        TransFile saved = saved(new File(app.util.CommonUtils2.getCameraDir(), "精彩片段.mp4"));
        assertEquals(0, saved.getTransStatus());
        assertEquals(range / 1000.0, TestEnv.seconds(new File(saved.getMediaPath())), 0.1);
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.xz));
        assertTrue(cut.isFinishing());
    }

    @Test
    public void extractsTheSoundOfAVideosRange() throws Exception {
        File video = media("DCIM/party.mp4", "-f", "lavfi", "-i", "testsrc=duration=12:size=320x240:rate=15", "-f", "lavfi",
                "-i", "sine=frequency=300:duration=12", "-shortest", "-pix_fmt", "yuv420p");
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is started through its companion start method from a plain host activity,
        // then built from the intent that host started.
        VideoToAudioActivity.Companion.start(tools, video.getPath(), 12000);
        VideoToAudioActivity screen = Robolectric.buildActivity(VideoToAudioActivity.class, shadowOf(tools).getNextStartedActivity()).setup().get();
        CropFrameView frame = crop(screen.findViewById(R.id.v2a_view_cut_container));
        // the right handle cannot come nearer the left one than two handle widths and a second's worth of screen
        int handle = app.tracking.ScreenUtils2.dp2px(20), second = app.tracking.ScreenUtils2.getScreenWidth(screen) / 12;
        // The right handle is grabbed at its centre, half a handle in from the right edge, and
        // pulled to x = 0.
        drag(frame, frame.getWidth() - handle / 2f, 0);
        long range = millis(screen.findViewById(R.id.v2a_video_tv_time));
        // For example, with a 1080-pixel frame and screen and 60-pixel handles, second is 90 and
        // the lower bound is (120 + 90) / 1080 × 12000 ≈ 2333 ms.
        assertTrue(range > (2f * handle + second) / frame.getWidth() * 12000 && range < 4000);
        // A tap right of the box, with no drag, brings its right edge there.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 3 * frame.getWidth() / 4f, 1, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 3 * frame.getWidth() / 4f, 1, 0));
        range = millis(screen.findViewById(R.id.v2a_video_tv_time));
        // The left edge is still at the start, so a right edge at three quarters selects 9000 ms
        // of the 12 s.
        assertEquals(9000, range, 300);
        TestEnv.click(screen.findViewById(R.id.v2a_video_tv_complete));
        Dialog name = ShadowDialog.getLatestDialog();
        // A recording name already taken in the external storage root is refused first.
        refusesTakenName(name, new File(Environment.getExternalStorageDirectory(), "旧录音.wav"));
        ((EditText) name.findViewById(R.id.b6)).setText("派对录音");
        TestEnv.click(name.findViewById(R.id.vA));
        // The extracted sound is saved as a WAV in the external storage root under the entered
        // name.
        TransFile saved = saved(new File(Environment.getExternalStorageDirectory(), "派对录音.wav"));
        assertEquals(0, saved.getTransStatus());
        assertEquals(range / 1000.0, TestEnv.seconds(new File(saved.getMediaPath())), 0.1);
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.xz));
        assertTrue(screen.isFinishing());
    }

    /** Saves under the name of a file already there: the screen refuses it and leaves that file as it was. */
    private static void refusesTakenName(Dialog name, File taken) throws Exception {
        // The taken file gets three known bytes so the test can prove the refused save did not
        // overwrite it.
        taken.getParentFile().mkdirs();
        java.nio.file.Files.write(taken.toPath(), new byte[]{1, 2, 3});
        ((EditText) name.findViewById(R.id.b6)).setText(taken.getName().replaceFirst("\\.\\w+$", ""));
        TestEnv.click(name.findViewById(R.id.vA));
        assertEquals("文件名重复，请重新命名", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{1, 2, 3}, java.nio.file.Files.readAllBytes(taken.toPath()));
    }

    /** The newest TransFile, once it is the one for this file. */
    private static TransFile saved(File file) throws Exception {
        // Index 0 is taken as the newest entry. The poll ends only once that entry points at file,
        // so an older entry is not returned.
        TestEnv.idleUntil(() -> !TransFileRepository.getAllFiles().isEmpty()
                && file.getPath().equals(TransFileRepository.getAllFiles().get(0).getMediaPath()));
        return TransFileRepository.getAllFiles().get(0);
    }

    /** The crop frame the screen adds to the strip once the video's first frame is loaded. */
    private static CropFrameView crop(ViewGroup strip) throws Exception {
        // The frame is appended last to the strip, so only the last child is checked on each poll.
        TestEnv.idleUntil(() -> strip.getChildAt(strip.getChildCount() - 1) instanceof CropFrameView);
        return (CropFrameView) strip.getChildAt(strip.getChildCount() - 1);
    }

    /** Drags the left handle to a quarter and the right one to three quarters; returns the length shown (ms). */
    private static long selectMiddleHalf(CropFrameView frame, TextView length) throws Exception {
        // The left handle is grabbed one handle width in from the left edge, and the right one at
        // its centre, half a handle in from the right edge.
        float w = frame.getWidth(), handle = app.tracking.ScreenUtils2.dp2px(20);
        drag(frame, handle, w / 4);
        drag(frame, w - handle / 2, 3 * w / 4);
        return millis(length);
    }

    /** The selected length the screen shows (mm:ss.S). */
    private static long millis(TextView length) throws Exception {
        // Parses the label's text with the device locale and returns the resulting time value as a
        // millisecond count.
        return new java.text.SimpleDateFormat("mm:ss.S", java.util.Locale.getDefault()).parse(length.getText().toString()).getTime();
    }

    private static void layOut(View view) {
        // Width is exactly 1080 px. A RecyclerView may grow to 1920 px so that its rows are
        // created, and other views may grow to 400 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view instanceof RecyclerView ? 1920 : 400, View.MeasureSpec.AT_MOST));
        // Placed at the origin so touch x values equal view coordinates.
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** A finger down at x, moved to x2 in steps, then lifted; false when the view refuses the touch. */
    private static boolean drag(View view, float x, float x2) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // A view that ignores the DOWN gets no further events, and the drag counts as refused.
        if (!view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))) return false;
        for (int i = 1; i <= 10; i++) {
            // Ten MOVE events step evenly from x to x2. For x = 100 and x2 = 300 they land at 120,
            // 140, … 300.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 10, y, 0));
        }
        // The result is whether the view consumed the final UP at x2.
        return view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x2, y, 0));
    }
}
