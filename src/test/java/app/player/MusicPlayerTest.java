/*
 * Drives MusicPlayer through two playUri calls on the same generated one-second tone. It counts
 * listener calls and, once the second call has replaced the first MediaPlayer, checks that
 * player's shadow state.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.ft.texttrans.TestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The visualizer's player (no screen reaches it): it tells when a sound is prepared, and a new sound ends the one before. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tellsPreparedAndEndsTheSoundBefore() throws Exception {
        File sound = TestEnv.ffmpeg(new File(tmp.getRoot(), "beep.wav"), "-f", "lavfi", "-i", "sine=duration=1");
        TestEnv.playable(sound);
        MusicPlayer player = new MusicPlayer(RuntimeEnvironment.getApplication());
        // A one-element array, because the lambda can only capture effectively final locals. The
        // count is read as soon as playUri returns, with no looper idling, so the listener must
        // have run by then.
        int[] prepared = {0};
        player.setListener(() -> prepared[0]++);
        player.playUri(sound.getAbsolutePath());
        assertEquals(1, prepared[0]);

        // Read before the second playUri, which leaves this field pointing at a new player.
        MediaPlayer first = ReflectionHelpers.getField(player, "mediaPlayer");
        player.playUri(sound.getAbsolutePath());
        assertEquals(2, prepared[0]);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
