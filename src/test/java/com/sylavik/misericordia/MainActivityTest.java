/*
 * Checks the launcher's routing: with no phone stored it opens registration and finishes, and once
 * a phone is saved a fresh launch opens the menu.
 */
package com.sylavik.misericordia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void elLlançadorObreElRegistreOElMenu() throws Exception {
        Activity nou = Proves.llança();
        Proves.seguent(nou, RegisterActivity.class);
        assertTrue(nou.isFinishing());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("telefon", "600111222").commit();
        // Only the telefon key is set here, since routing checks nothing else.
        Proves.seguent(Proves.llança(), MenuInici.class);
    }
}
