/*
 * Runs registration against a local server started fresh for each test on a temporary folder. The
 * first test goes from name and legal checkbox to phone, then SMS code, then through MainActivity
 * to the menu. It reads the code from the SMS line the server prints. The second test checks that
 * each missing or wrong input shows its own warning and starts no other screen.
 */
package com.sylavik.misericordia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servidor.ServidorEscola;

@RunWith(RobolectricTestRunner.class)
public class RegistreTest {
    @Rule
    public TemporaryFolder dades = new TemporaryFolder();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    ServidorEscola servidor;

    @Before
    public void engega() throws Exception {
        servidor = new ServidorEscola(dades.getRoot());
        // Every screen reads the server address from this preference, so this points them all at
        // this test's port.
        prefs.edit().putString("servidor", servidor.adreca()).commit();
    }

    @After
    public void atura() {
        // Stopping frees the port between tests.
        servidor.atura();
    }

    static void escriu(Activity activitat, int id, String text) {
        ((EditText) activitat.findViewById(id)).setText(text);
    }

    static void avisa(Activity activitat, int missatge) {
        assertEquals(activitat.getString(missatge), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A null next intent shows that the warning kept the user on the same screen.
        assertNull(shadowOf(activitat).getNextStartedActivity());
    }

    @Test
    public void delRegistreAlMenuAmbElCodiDeLSMS() throws Exception {
        RegisterActivity registre = Robolectric.setupActivity(RegisterActivity.class);
        escriu(registre, R.id.txtNom, "Anna Puig");
        ((CheckBox) registre.findViewById(R.id.chk_avis)).setChecked(true);
        registre.findViewById(R.id.btnRegister).performClick();
        SMSTelefonActivity telefon = Proves.seguent(registre, SMSTelefonActivity.class);
        escriu(telefon, R.id.txtTelefon, "600111222");
        // The server prints the SMS to standard output, so output is captured while the request
        // runs and restored in finally even if waiting throws.
        PrintStream sortida = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            telefon.findViewById(R.id.btnEnvia).performClick();
            // The request runs on a background thread, and the screen finishes only after the code
            // is stored and the next screen started.
            Proves.espera(telefon::isFinishing);
        } finally {
            System.setOut(sortida);
        }
        // The four digits at the end of the printed line are the code; the server zero-pads it, so
        // 7 prints as 0007.
        Matcher codi = Pattern.compile("SMS a 600111222: .* (\\d{4})").matcher(sms.toString());
        assertTrue(sms.toString(), codi.find());
        SMSCodiActivity codiActivity = Proves.seguent(telefon, SMSCodiActivity.class);
        // The description stored by the phone screen must name the number.
        assertTrue(((TextView) codiActivity.findViewById(R.id.txt_desc)).getText().toString().contains("600111222"));
        escriu(codiActivity, R.id.txtCodi, codi.group(1));
        codiActivity.findViewById(R.id.btnRegister).performClick();
        // The code screen hands over to MainActivity, which routes to the menu because a phone is
        // now stored.
        Proves.seguent(Proves.seguent(codiActivity, MainActivity.class), MenuInici.class);
        assertEquals("Anna Puig", prefs.getString("nom", null));
        assertEquals("600111222", prefs.getString("telefon", null));
    }

    @Test
    public void lesDadesQueFaltenOElCodiDolentSAvisen() throws Exception {
        RegisterActivity registre = Robolectric.setupActivity(RegisterActivity.class);
        escriu(registre, R.id.txtNom, "Anna Puig");
        registre.findViewById(R.id.btnRegister).performClick();
        // Without the checkbox ticked, the legal notice warning comes first, even when a name is
        // given.
        avisa(registre, R.string.avis_legal);
        // A name made of a single space counts as missing.
        escriu(registre, R.id.txtNom, " ");
        ((CheckBox) registre.findViewById(R.id.chk_avis)).setChecked(true);
        registre.findViewById(R.id.btnRegister).performClick();
        avisa(registre, R.string.entra_nom);

        SMSTelefonActivity telefon = Robolectric.setupActivity(SMSTelefonActivity.class);
        telefon.findViewById(R.id.btnEnvia).performClick();
        avisa(telefon, R.string.entra_telefon);

        // The expected code is seeded directly, with no server call, so a different typed code
        // must be rejected.
        prefs.edit().putString("codi_tmp", "1234").commit();
        SMSCodiActivity codi = Robolectric.setupActivity(SMSCodiActivity.class);
        escriu(codi, R.id.txtCodi, "4321");
        codi.findViewById(R.id.btnRegister).performClick();
        avisa(codi, R.string.err_codi);
    }
}
