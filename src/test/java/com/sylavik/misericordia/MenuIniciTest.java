/*
 * Drives the menu and registration screens by button text and checks where each leads. Menu
 * entries open the expected address, either in WebViewDialogActivity or in an outside viewer. Back
 * must be pressed twice in quick succession to leave the menu. The legal notice link carries a
 * numeric language code for each locale.
 */
package com.sylavik.misericordia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuIniciTest {

    /**
     * findViewsWithText matches substrings without regard to case, so the exact equals check keeps
     * a longer label from being clicked too.
     */
    static void prem(Activity activitat, String paraula) {
        ArrayList<View> botons = new ArrayList<>();
        activitat.getWindow().getDecorView().findViewsWithText(botons, paraula, View.FIND_VIEWS_WITH_TEXT);
        for (View boto : botons) {
            if (((TextView) boto).getText().toString().equals(paraula)) {
                boto.performClick();
            }
        }
    }

    /**
     * Takes the next started intent, asserts that it targets WebViewDialogActivity, builds that
     * activity and returns the address its only WebView last loaded.
     */
    static String pagina(Activity activitat) throws Exception {
        WebViewDialogActivity web = Proves.seguent(activitat, WebViewDialogActivity.class);
        return shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void lesEntradesObrenLaSevaPagina() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("telefon", "600111222").commit();
        MenuInici menu = Robolectric.setupActivity(MenuInici.class);
        prem(menu, "Documents");
        // The documents entry sends the phone Base64-encoded; the expected address also ends in a
        // newline, which the plain JDK encoder never adds.
        assertEquals("https://www.school-portal.example/app_school/documents.php?tel=" + Base64.getEncoder().encodeToString("600111222".getBytes()) + "\n", pagina(menu));
        prem(menu, "Alumnes");
        // The students entry sends the phone as plain text.
        assertEquals("https://www.school-portal.example/app_school/alumnes.php?tel=600111222", pagina(menu));
        prem(menu, "Instagram");
        Intent navegador = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals("https://m.instagram.com/exampleschool/", navegador.getDataString());
    }

    @Test
    public void laSegonaTornadaEnreraTancaElMenu() {
        MenuInici menu = Robolectric.setupActivity(MenuInici.class);
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        // Three seconds of main-looper time pass, so the next press counts as a first press again
        // and must not close the menu.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void lAvisLegalDuElCodiDeLIdioma() throws Exception {
        // Each locale is paired with the lan value its notice link must carry; for example, es
        // gives 2.
        String[][] idiomes = {{"ca", "1"}, {"en", "3"}, {"es", "2"}};
        for (String[] idioma : idiomes) {
            Locale.setDefault(new Locale(idioma[0]));
            // A new RegisterActivity per locale makes the link be built again under that default.
            RegisterActivity registre = Robolectric.setupActivity(RegisterActivity.class);
            prem(registre, "Avís legal");
            assertEquals("http://www.school-portal.example/app_school/avis_legal.php?lan=" + idioma[1], pagina(registre));
        }
    }
}
