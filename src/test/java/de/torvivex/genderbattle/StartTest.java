package de.torvivex.genderbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.torvivex.geschlechterduell2.R;

public class StartTest extends AppTest {

    @Test
    public void newInstallShowsGenderChoice() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertNotNull(activity.findViewById(R.id.btnGenderMale));
        assertNotNull(activity.findViewById(R.id.btnGenderFemale));
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }
}
