/*
 * Checks which screen MainActivity shows at start, depending on what is stored under the "Player"
 * preferences: the gender choice on a new install, or the result screen for a saved player,
 * coloured by gender. It also checks that separate keys in the old format are turned into the
 * single JSON "Player" entry.
 */
package de.torvivex.genderbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import de.torvivex.geschlechterduell2.R;

public class StartTest extends AppTest {

    @Test
    public void newInstallShowsGenderChoice() {
        // With no saved player, only the gender choice is offered, under the app's name as the
        // title.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertNotNull(activity.findViewById(R.id.btnGenderMale));
        assertNotNull(activity.findViewById(R.id.btnGenderFemale));
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }

    @Test
    public void savedPlayerShowsResultInPlayerColours() {
        // The four-argument Player takes gender, level, points and name.
        savePlayer(new Player(Gender.Male, 2, 10, "anna"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertNotNull(activity.findViewById(R.id.btnStartQuiz));
        // The action bar container is found by the framework's own id, and its private mBackground
        // is read by reflection: the light gender colour for the bar and the full one for the
        // status bar.
        Object actionBar = activity.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        ColorDrawable background = ReflectionHelpers.getField(actionBar, "mBackground");
        assertEquals(activity.getColor(R.color.color_male_light), background.getColor());
        assertEquals(activity.getColor(R.color.color_male), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void legacyKeysBecomeJsonPlayer() {
        // Old separate keys: Gender 1 stands for Female, and the old UserID becomes the player's
        // name.
        playerPrefs().edit().putInt("Gender", 1).putInt("Level", 3).putInt("Points", 12).putString("UserID", "old-id").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Player player = savedPlayer();
        assertEquals(Gender.Female, player.getGender());
        assertEquals(3, player.getLevel());
        assertEquals(12, player.getPoints());
        assertEquals("old-id", player.getName());
        // After the conversion only the "Player" key is left.
        assertEquals(Collections.singleton("Player"), playerPrefs().getAll().keySet());
        assertNotNull(activity.findViewById(R.id.btnStartQuiz));

        String json = playerPrefs().getString("Player", null);
        // A second start reads the JSON and leaves it unchanged.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(json, playerPrefs().getString("Player", null));
    }
}
