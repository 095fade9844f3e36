/*
 * Checks how a gallery launch reconciles the local config in preferences with the database node. A
 * missing node is filled with defaults, and a new remote level is fetched, stored and applied.
 * Level 999 and an offline launch keep the local config. A config counts as applied when
 * "daylight" turns true, which the "auch" prasanna causes. The node is cleared after each test.
 */
package com.Ralvolin.wallpaper.image.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private SharedPreferences prefs;
    private long limit;

    @Before
    public void startOnce() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("peruvian", 0);
        // Launching once puts the bundled settings, "graphic" among them, into preferences before
        // they are read.
        start();
        // The fore of every config built here, and the level the tests expect to be stored
        // whenever the local config is kept.
        limit = Long.parseLong(prefs.getString("graphic", ""));
    }

    @After
    public void clearTheNode() {
        node().setValue(null);
    }

    private void start() {
        Robolectric.buildActivity(retrieve.class).setup();
    }

    private DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(prefs.getString("talank", "") + prefs.getString("atal", ""));
    }

    private diane read() {
        // A one-element array lets the callback hand back its snapshot. The value is returned as
        // soon as the listener is added, so it is null unless the snapshot arrives during that
        // call.
        final diane[] value = new diane[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(diane.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    // A config whose prasanna equals "auch" shows that it was applied: applyConfig then sets "daylight".
    private neelambar configMarkedApplied() {
        neelambar config = new neelambar();
        config.prasanna = prefs.getString("auch", "");
        config.fore = limit;
        return config;
    }

    private neelambar configNotMarked() {
        neelambar config = configMarkedApplied();
        // With the "warner" prasanna, a "daylight" of true points to the marked local config and
        // not to this one.
        config.prasanna = prefs.getString("warner", "");
        return config;
    }

    private void remote(long level, neelambar config) {
        diane node = new diane();
        node.semi = level;
        node.warriors = config;
        node().setValue(node);
    }

    private void markLocalConfigApplied() {
        prefs.edit().putString("clustering", new Gson().toJson(configMarkedApplied())).apply();
    }

    @Test
    public void aNewNodeGetsTheDefaultsAndTheLocalConfigIsApplied() {
        // Removes any node the setup launch wrote, so this launch finds none and pushes defaults.
        node().setValue(null);
        markLocalConfigApplied();
        start();

        // The defaults pushed are level "graphic", prasanna "warner", beaten from "hillary" and an
        // empty impression21.
        diane pushed = read();
        assertEquals(limit, pushed.semi);
        assertEquals(prefs.getString("warner", ""), pushed.warriors.prasanna);
        assertEquals(Long.parseLong(prefs.getString("hillary", "")), pushed.warriors.beaten);
        assertEquals("", pushed.warriors.impression21);
        assertTrue(prefs.getBoolean("daylight", false));
    }

    @Test
    public void anotherRemoteLevelIsFetchedStoredAndApplied() {
        neelambar config = configMarkedApplied();
        config.impression22 = "network,unit,0,1,1,0,1,1000";
        // Level 5 differs from the stored level, so the launch stores it as "upgrade", keeps the
        // remote config as "clustering" and applies it.
        remote(5, config);
        start();

        assertEquals(5, prefs.getLong("upgrade", 0));
        assertEquals(new Gson().toJson(config), prefs.getString("clustering", ""));
        assertTrue(prefs.getBoolean("daylight", false));
    }

    @Test
    public void level999KeepsTheLocalConfig() {
        // Level 999 is not taken: the stored level stays "graphic" and the local config is left as
        // it was.
        remote(999, configNotMarked());
        markLocalConfigApplied();
        start();

        assertEquals(limit, prefs.getLong("upgrade", 0));
        assertEquals(new Gson().toJson(configMarkedApplied()), prefs.getString("clustering", ""));
        assertTrue(prefs.getBoolean("daylight", false));
    }

    @Test
    public void offlineTheLocalConfigIsAppliedWithoutTheDatabase() {
        remote(5, configNotMarked());
        markLocalConfigApplied();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launch keeps level "graphic" and applies the local config,
        // and the remote node stays at 5.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();

        assertEquals(limit, prefs.getLong("upgrade", 0));
        assertTrue(prefs.getBoolean("daylight", false));
        assertEquals(5, read().semi);
    }
}
