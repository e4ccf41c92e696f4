package de.torvivex.genderbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import de.torvivex.geschlechterduell2.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void knowMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void newInstallShowsGenderChoice() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertNotNull(activity.findViewById(R.id.btnGenderMale));
        assertNotNull(activity.findViewById(R.id.btnGenderFemale));
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }
}
