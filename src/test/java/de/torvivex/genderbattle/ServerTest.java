/*
 * Tests registration and the leaderboard against the in-process game server; MainActivity sends
 * its requests in the background, so each test waits for the screen to change before it checks
 * anything.
 */
package de.torvivex.genderbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import de.torvivex.geschlechterduell2.R;

/** Registration and the leaderboard, against the stand-in game server. */
public class ServerTest extends AppTest {

    @Test
    public void genderButtonRegistersPlayerAndShowsResult() {
        // With no saved player, the gender choice shows; a click registers the player, saves it at
        // level 1 and switches to the result screen, where the female count is 1.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnGenderFemale).performClick();

        waitFor(() -> "1.0".equals(text(activity, R.id.tvFemaleCount)));
        assertEquals(Gender.Female, savedPlayer().getGender());
        assertEquals(1, savedPlayer().getLevel());
        assertNotNull(activity.findViewById(R.id.btnStartQuiz));
    }

    @Test
    public void registrationErrorShowsToastAndSavesNoPlayer() {
        // With the server down, registration shows the error toast, saves no "Player" key and
        // keeps the gender choice on screen.
        serverDown();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnGenderMale).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error Registration", ShadowToast.getTextOfLatestToast());
        assertFalse(playerPrefs().contains("Player"));
        assertNotNull(activity.findViewById(R.id.btnGenderMale));
    }

    @Test
    public void resultScreenShowsLeaderboard() throws Exception {
        // Two male players and one female ("w") are registered with points 10, 5 and 20, so the
        // men average (10 + 5) / 2 = 7.5 and the one woman 20.
        send("/register?gender=m&name=anna");
        send("/register?gender=m&name=bert");
        send("/register?gender=w&name=carla");
        send("/update?name=anna&level=2&points=10");
        send("/update?name=bert&level=1&points=5");
        send("/update?name=carla&level=3&points=20");
        savePlayer(new Player(Gender.Male, 2, 10, "anna"));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> !text(activity, R.id.tvLeading).isEmpty());

        assertEquals("2.0", text(activity, R.id.tvMaleCount));
        assertEquals("7.5", text(activity, R.id.tvMaleAvg));
        assertEquals("1.0", text(activity, R.id.tvFemaleCount));
        assertEquals("20.0", text(activity, R.id.tvFemaleAvg));
        assertEquals("WOMEN ARE LEADING :(", text(activity, R.id.tvLeading));
        ProgressBar bar = activity.findViewById(R.id.pbProgress);
        // The bar's figures match 7.5 + 20 = 27.5 cut to 27 for its maximum and 7.5 cut to 7 for
        // its progress.
        assertEquals(27, bar.getMax());
        assertEquals(7, bar.getProgress());
        // Women lead, so the female lead sound is played once it has loaded.
        assertLoadsAndPlays(soundPool(activity), R.raw.lead_female);
    }

    @Test
    public void leaderboardErrorShowsError() {
        // A saved player with the server down puts "Error" into the leaderboard fields.
        savePlayer(new Player(Gender.Male, "anna"));
        serverDown();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> "Error".equals(text(activity, R.id.tvMaleCount)));
        assertEquals("Error", text(activity, R.id.tvFemaleAvg));
    }
}
