package de.torvivex.genderbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** Starts the stand-in server in-process and makes the host's media known before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The news item the server answers with, once a test writes it. */
    protected Path newsFile;
    protected GameServer server;

    @Before
    public void startServer() throws IOException {
        // An hour long: the looping background music spins the paused looper once a short track ends.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        newsFile = tmp.getRoot().toPath().resolve("news.txt");
        server = new GameServer(newsFile);
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    protected void serverDown() {
        server.stop();
        server = null;
    }

    protected static SharedPreferences playerPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Player", Context.MODE_PRIVATE);
    }

    protected static void savePlayer(Player player) {
        playerPrefs().edit().putString("Player", player.toJson()).commit();
    }

    protected static Player savedPlayer() {
        return Player.fromJson(playerPrefs().getString("Player", null));
    }

    /** The text of a TextView, or null while the screen has none with that id. */
    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Runs the main looper for this much of the host's clock (timers, delayed posts). */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while Volley and AsyncTask work in the background. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sends a request to the server as the app does (POST), expecting success; returns the answer. */
    protected static String send(String pathAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + GameServer.PORT + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static ShadowSoundPool soundPool(MainActivity activity) {
        return shadowOf((SoundPool) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "audioPlayer"), "soundPool"));
    }

    /** The sound was loaded: it plays once the host reports it loaded. */
    protected static void assertLoadsAndPlays(ShadowSoundPool pool, int sound) {
        assertFalse(pool.wasResourcePlayed(sound));
        pool.notifyResourceLoaded(sound, true);
        assertTrue(pool.wasResourcePlayed(sound));
    }
}
