/*
 * Sets up what the Robolectric tests share. It starts the backend and points the app's network
 * client and token URL at it. It signs users in through the app's own API calls and stores the
 * result the way the app does. It drives the main looper after clicks or until a condition holds,
 * and feeds files made on the host by ffmpeg into Robolectric's shadow microphone and media
 * player. It also resets static state that would otherwise carry from one test into the next:
 * ButterKnife's click gate, FileProvider's root cache and the file library's database. Most
 * helpers call backend() first, so any of them can be a test's first call.
 */
package com.ft.texttrans;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ft.backend.Backend;
import com.ft.texttrans.model.LoginPhoneRequest;
import com.ft.texttrans.model.UserInfo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.api.ApiService;
import app.core.net.storage.AppLaunchState;
import app.net.NetworkClient;
import app.util.UserManager;

/** What the tests share: the backend stand-in the app is pointed at, a signed-in user, the main looper. */
public final class TestEnv {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private TestEnv() {
    }

    /** The backend stand-in (one a JVM), with the app pointed at it as the start does. */
    public static Backend backend() throws IOException {
        Backend backend = Backend.start();
        // The address is set before init() runs, so services created afterwards reach this
        // backend, and every call repeats both steps.
        NetworkClient.BASE_URL = backend.baseUrl();
        NetworkClient.init();
        // The token URL is kept apart from BASE_URL, so it is pointed at the same backend
        // separately.
        app.util.ConfigManager.bdTokenUrl = backend.baseUrl() + "oauth/2.0/token";
        return backend;
    }

    /** Signs the phone's user in with the code the backend sent, and keeps it as AuthCodeActivity does. */
    public static UserInfo signIn(String phone) throws IOException {
        Backend backend = backend();
        ApiService api = NetworkClient.createService(ApiService.class);
        // The code must be requested first, because lastCode(phone) reads back the code the
        // backend recorded for that phone.
        api.sendPhoneCode(phone).blockingFirst();
        // blockingFirst() makes each call synchronous, so the user is known before this method
        // returns.
        UserInfo user = api.loginPhone(new LoginPhoneRequest(phone, backend.lastCode(phone))).blockingFirst().getData();
        UserManager.setUserInfo(user);
        // Stores the same launch state that AuthCodeActivity stores after a login.
        AppLaunchState.setState(1);
        return user;
    }

    /**
     * Clicks the view and runs the main looper: ButterKnife's click listeners ignore further clicks
     * until the main looper has run, and that state outlives a test.
     */
    public static void click(android.view.View view) {
        try {   // a click that a test ended before the looper ran would leave them off for good
            // The flag is private and static, so it is reached by reflection; if ButterKnife has
            // no such field, the test fails here at once.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The receiver is null because the field is static.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling runs the listener's posted re-enable and whatever the click itself posted to the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, and so the callbacks that the app's background work posts, until done holds (20 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20000 ms after the call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper idles before each check, so idleUntil(() -> true) idles exactly once and
            // returns.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Past the deadline the test fails with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A short pause lets background threads make progress before the next idle.
            Thread.sleep(20);
        }
    }

    /** Makes a media file with Debian's ffmpeg from the given input and output arguments (e.g. "-f", "lavfi", "-i", "sine=duration=1"). */
    public static java.io.File ffmpeg(java.io.File out, String... args) throws IOException, InterruptedException {
        // -y overwrites an existing output, and -loglevel error keeps the log quiet unless
        // something goes wrong.
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(java.util.Arrays.asList(args));
        // The output path goes last, after all input and output options.
        cmd.add(out.getPath());
        // inheritIO shows ffmpeg's errors in the test log, and any non-zero exit fails the test.
        assertTrue("ffmpeg failed", new ProcessBuilder(cmd).inheritIO().start().waitFor() == 0);
        return out;
    }

    /** The samples of a 16-bit PCM wav (what follows its "data" chunk header). */
    public static byte[] pcm(java.io.File wav) throws IOException {
        byte[] b = java.nio.file.Files.readAllBytes(wav.toPath());
        // ISO-8859-1 maps each byte to exactly one char, so the string index equals the byte
        // offset in the file.
        int at = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("data");
        // Skips the 4-byte "data" tag and the 4-byte chunk size; for example, with "data" at
        // offset 36 the samples start at 44.
        return java.util.Arrays.copyOfRange(b, at + 8, b.length);
    }

    /** Which microphone each AudioRecord first read from: a recorder an earlier test left running hears nothing. */
    private static final java.util.Map<Object, Object> HEARD = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The microphone: each AudioRecord the app makes reads these samples once, then nothing; counts the bytes read. */
    public static java.util.concurrent.atomic.AtomicLong microphone(byte[] pcm) {
        // Counts the bytes handed out across all recorders of this call.
        java.util.concurrent.atomic.AtomicLong read = new java.util.concurrent.atomic.AtomicLong();
        // Keeps one read cursor per recorder; an int[1] lets the lambda advance it in place.
        java.util.Map<Object, int[]> positions = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
        // Setting a provider replaces the one an earlier microphone() call installed.
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                // putIfAbsent returns null on a recorder's first read; otherwise it returns the
                // positions map that claimed the recorder.
                Object owner = HEARD.putIfAbsent(record, positions);
                int[] pos = positions.computeIfAbsent(record, r -> new int[1]);
                // A recorder claimed by an earlier call gets 0 bytes. Otherwise the read gets what
                // remains, capped at size: with 32000 bytes of samples, size 4096 and the cursor
                // at 30720, n is 1280 and the next read gets 0.
                int n = owner != null && owner != positions ? 0 : Math.min(size, pcm.length - pos[0]);
                if (n <= 0) {
                    try {
                        // Sleeping on silence keeps a recording loop from spinning at full speed.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the caller's thread still sees the
                        // interrupt.
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                System.arraycopy(pcm, pos[0], buf, off, n);
                pos[0] += n;
                read.addAndGet(n);
                return n;
            }
        });
        return read;
    }

    /** The host's media player knows these files: their length as ffprobe reads it, prepared at once. */
    public static void playable(java.io.File... files) throws IOException, InterruptedException {
        for (java.io.File f : files) {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath()).start();
            // ffprobe prints the duration in seconds as a decimal, such as "1.023000", which
            // becomes 1023 ms; the cast truncates. Output is read before waitFor, so the read ends
            // when ffprobe closes its output.
            int ms = (int) (Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim()) * 1000);
            assertTrue("ffprobe failed", p.waitFor() == 0);
            // Entries are keyed by absolute path, so the app must give the player that same path.
            // The second MediaInfo argument, 0, is the preparation delay.
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(f.getAbsolutePath()),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(ms, 0));
        }
    }

    /** The server's keys (AliConfig) from its init info, kept as SplashActivity keeps them. */
    public static void aliConfig() throws IOException {
        // Called for its effect: the client is pointed at the backend before the init call.
        backend();
        app.util.ConfigManager.saveAliConfig(NetworkClient.createService(ApiService.class).getInitInfo().blockingFirst().getData().getAli());
    }

    /** A signed-in user who bought a month of VIP; the order is marked paid here (the only way), then the app reloads the user. */
    public static UserInfo paidVip(String phone) throws IOException {
        signIn(phone);
        ApiService api = NetworkClient.createService(ApiService.class);
        // The arguments are passed as they stand to the backend's VIP order.
        api.buyVip(1, "member_level", 1).blockingFirst();
        // With no payment step, the backend is told directly that its last order is paid.
        backend().markPaid(backend().lastOrderNo());
        // Fetches the user again so the stored user carries the VIP the paid order granted.
        UserInfo user = api.getDevice().blockingFirst().getData();
        UserManager.setUserInfo(user);
        return user;
    }

    /**
     * Storage as on a device: DCIM is a folder of the storage root, there is free space (4 GB), and the
     * file provider reads its roots from this test's storage (it keeps them in a static cache, which
     * outlives a test).
     */
    public static void deviceStorage() throws ReflectiveOperationException {
        // Registers 1 << 20 blocks, all of them free and available; at Robolectric's default
        // 4096-byte block this makes 4 GB.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // Makes the public directory the storage root, so DCIM resolves as a folder directly under
        // it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
                android.os.Environment.getExternalStorageDirectory().toPath());
        // sCache is static and keyed by authority, so clearing it makes FileProvider rebuild its
        // roots against this test's storage.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The length of a media file in seconds, as ffprobe reads it. */
    public static double seconds(java.io.File f) throws IOException {
        // The exit code is not checked; the single line of output is parsed as seconds.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath()).start();
        return Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim());
    }

    /**
     * The file library keeps its database in static fields, open across tests: closes it, so that the next
     * use opens this test's own (empty) library.
     */
    public static void freshLibrary() throws ReflectiveOperationException {
        for (String name : new String[]{"database", "transFileDao"}) {
            java.lang.reflect.Field field = app.data.transfile.TransFileRepository.class.getDeclaredField(name);
            field.setAccessible(true);
            // Only the database is a RoomDatabase and gets closed; the DAO field is just cleared.
            if (field.get(null) instanceof androidx.room.RoomDatabase) {
                ((androidx.room.RoomDatabase) field.get(null)).close();
            }
            // Once a field is null, the next use of the repository opens the database afresh.
            field.set(null, null);
        }
    }
}
