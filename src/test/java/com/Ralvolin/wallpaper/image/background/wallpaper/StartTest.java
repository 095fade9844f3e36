/*
 * Launches the gallery and checks that the launch loaded the bundled settings into "peruvian",
 * gave the gallery four items and stored a config under "clustering".
 */
package com.Ralvolin.wallpaper.image.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchLoadsTheBundledSettingsAndFillsTheGallery() {
        retrieve activity = Robolectric.buildActivity(retrieve.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("peruvian", 0);
        // "promise" has a known bundled value, so matching it shows the settings were loaded.
        assertEquals("drawable", prefs.getString("promise", ""));
        Gallery gallery = activity.findViewById(R.id.ramith);
        assertEquals(4, gallery.getAdapter().getCount());
        assertNotNull(prefs.getString("clustering", null));
    }
}
