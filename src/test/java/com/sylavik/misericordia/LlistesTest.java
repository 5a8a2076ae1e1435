/*
 * Checks the three list screens against a local server backed by a temporary folder. mostra writes
 * the shared XML as PAGE_600111222.xml, points the preferences at the server, starts the activity
 * and waits for rows. It then checks the first two rows' texts, icons and backgrounds, the URL a
 * tap opens, and how rebinding a reused row resets them. The second test stops the server before
 * starting, so the fetch fails and the error dialog must appear.
 */
package com.sylavik.misericordia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import servidor.ServidorEscola;

@RunWith(RobolectricTestRunner.class)
public class LlistesTest {
    /**
     * Holds three items: 7 is read and has a sender, 8 is unread with an image and no sender, and
     * 9 is unread with a sender. Row 0 and row 1 stand for a read item and an unread one.
     */
    static final String LLISTA = "<llista>"
            + "<item><id>7</id><desc>Sortida al museu</desc><data>01/12/2026</data><llegit>1</llegit><remitent>Tutora</remitent></item>"
            + "<item><id>8</id><desc>Festa de Nadal</desc><data>20/12/2026</data><img>festa.jpg</img><llegit>0</llegit></item>"
            + "<item><id>9</id><desc>Reunió de pares</desc><data>22/12/2026</data><llegit>0</llegit><remitent>Tutora</remitent></item>"
            + "</llista>";
    @Rule
    public TemporaryFolder dades = new TemporaryFolder();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    <T extends AndroidXMLParsingActivity> RecyclerView mostra(Class<T> classe, String pagina, int icona) throws Exception {
        // The file name matches the server's list_phone.xml lookup for the phone saved just below.
        Files.write(new File(dades.getRoot(), pagina + "_600111222.xml").toPath(), LLISTA.getBytes());
        ServidorEscola servidor = new ServidorEscola(dades.getRoot());
        prefs.edit().putString("telefon", "600111222").putString("servidor", servidor.adreca()).commit();
        T activitat = Robolectric.setupActivity(classe);
        // Rows appear only after the background fetch posts its adapter, so the looper is run
        // until two rows are laid out.
        Proves.espera(() -> activitat.llista.getChildCount() >= 2);
        // The server can stop here because the tap below is only checked as a started intent and
        // fetches nothing.
        servidor.atura();
        View llegit = activitat.llista.getChildAt(0);
        View nou = activitat.llista.getChildAt(1);
        assertEquals("Sortida al museu", ((TextView) llegit.findViewById(R.id.descripcio)).getText().toString());
        assertEquals("Tutora", ((TextView) llegit.findViewById(R.id.remitent)).getText().toString());
        assertEquals(icona, shadowOf(((ImageView) llegit.findViewById(R.id.imatge_sobre)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.customshape2, shadowOf(llegit.findViewById(R.id.pastilla).getBackground()).getCreatedFromResId());
        // An unread item gets no pill background.
        assertNull(nou.findViewById(R.id.pastilla).getBackground());
        nou.performClick();
        // Item 8 is the second row, so its id ends the detail URL.
        assertEquals(servidor.adreca() + pagina + "_detall.php?id=8", shadowOf(activitat).getNextStartedActivity().getStringExtra("URL"));
        // A recycled row takes the icon and background of its new item
        RecyclerView.Adapter<RecyclerView.ViewHolder> adaptador = (RecyclerView.Adapter<RecyclerView.ViewHolder>) activitat.llista.getAdapter();
        // A fresh holder is bound to the read item and then to unread ones. Anything left over
        // from item 7 would show: binding 2 must give the plain envelope icon, and binding 1 must
        // clear the pill.
        RecyclerView.ViewHolder fila = adaptador.createViewHolder(activitat.llista, 0);
        adaptador.bindViewHolder(fila, 0);
        adaptador.bindViewHolder(fila, 2);
        assertEquals(R.drawable.ico_sobre, shadowOf(((ImageView) fila.itemView.findViewById(R.id.imatge_sobre)).getDrawable()).getCreatedFromResId());
        adaptador.bindViewHolder(fila, 1);
        assertNull(fila.itemView.findViewById(R.id.pastilla).getBackground());
        return activitat.llista;
    }

    @Test
    public void cadaLlistaMostraElsSeusElements() throws Exception {
        RecyclerView comunicats = mostra(AndroidXMLParsingActivity.class, "comunicats", R.drawable.ico_sobre_on);
        // Item 7 has no img, so its attachment label stays empty.
        assertEquals("", ((TextView) comunicats.getChildAt(0).findViewById(R.id.txt_imatgeadjunta)).getText().toString());
        View imatge = comunicats.getChildAt(1);
        assertEquals("festa.jpg", ((TextView) imatge.findViewById(R.id.url_img)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.imatge_adjunta), ((TextView) imatge.findViewById(R.id.txt_imatgeadjunta)).getText().toString());
        mostra(AndroidXMLParsingActivityAgenda.class, "agenda", R.drawable.ico_sobre_on);
        // For a read item, the messages adapter shows a different icon from the other two lists.
        mostra(AndroidXMLParsingActivityMessages.class, "missatges", R.drawable.ico_doblecheck);
    }

    @Test
    public void senseServidorLaPantallaHoDiu() throws Exception {
        ServidorEscola servidor = new ServidorEscola(dades.getRoot());
        // The port is freed before the activity starts, so the connection fails and the catch path
        // posts the dialog.
        servidor.atura();
        prefs.edit().putString("servidor", servidor.adreca()).commit();
        AndroidXMLParsingActivity activitat = Robolectric.setupActivity(AndroidXMLParsingActivity.class);
        Proves.espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activitat.getString(R.string.error_servidor), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
