/*
 * Fetches a phone's list from the school's server and shows it in a RecyclerView. onCreate builds
 * the URL from servidor() and pagina() and downloads it on a background thread. llegeix turns the
 * XML into maps keyed by CLAUS, and adaptador wraps them back on the UI thread. A tap on a row
 * calls obre, which opens the item's detail page in WebViewDialogActivity. Subclasses change
 * pagina() and, if their rows differ, adaptador().
 */
package com.sylavik.misericordia;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

// The comunicats; the agenda and the tutor messages extend it with their own list
public class AndroidXMLParsingActivity extends AppCompatActivity {
    /**
     * These are the element names read from each item, and also the keys of the maps handed to the
     * adapter.
     */
    static final String[] CLAUS = {"id", "desc", "data", "img", "llegit", "remitent", "demanaresposta", "resposta"};
    RecyclerView llista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.llista = new RecyclerView(this);
        this.llista.setLayoutManager(new LinearLayoutManager(this));
        setContentView(this.llista);
        String telefon = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("telefon", "");
        // Uri.encode keeps spaces or a plus sign in the phone from breaking the query; with no
        // stored phone the tel parameter is empty.
        String url = servidor() + pagina() + ".php?tel=" + Uri.encode(telefon);
        // Network I/O stays off the main thread; the adapter and any error dialog are posted back
        // through runOnUiThread because views may only be touched there.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                ArrayList<HashMap<String, String>> items = llegeix(in);
                runOnUiThread(() -> this.llista.setAdapter(adaptador(items)));
            } catch (Exception e) {
                // Any exception from opening, reading or parsing the stream ends in this dialog,
                // and the list is left without an adapter.
                runOnUiThread(() -> new AlertDialog.Builder(this).setTitle(R.string.error_internet).setMessage(R.string.error_servidor).setPositiveButton("OK", null).show());
            }
        }).start();
    }

    // Each <item> of the list gives a map of CLAUS; an absent element gives "", but an absent img stays absent
    static ArrayList<HashMap<String, String>> llegeix(InputStream in) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item");
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            HashMap<String, String> item = new HashMap<>();
            for (String clau : CLAUS) {
                // getElementsByTagName searches all descendants, so only the first match counts;
                // an item with two desc elements keeps the first one's text.
                NodeList valor = ((Element) nodes.item(i)).getElementsByTagName(clau);
                if (valor.getLength() > 0) {
                    item.put(clau, valor.item(0).getTextContent());
                } else if (!clau.equals("img")) {
                    item.put(clau, "");
                }
            }
            items.add(item);
        }
        return items;
    }

    String servidor() {
        // A stored "servidor" preference overrides the address in the resources; the tests use it
        // to point the app at a local server.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("servidor", getString(R.string.servidor));
    }

    protected String pagina() {
        return "comunicats";
    }

    protected RecyclerView.Adapter<?> adaptador(ArrayList<HashMap<String, String>> items) {
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(this, items);
        // The String that getItem returns for the tapped row becomes the id in the detail URL.
        adapter.setClickListener((view, position) -> obre(adapter.getItem(position)));
        return adapter;
    }

    void obre(String id) {
        Intent i = new Intent(this, WebViewDialogActivity.class);
        // For example, item 8 on the comunicats page opens comunicats_detall.php?id=8 under the
        // server address.
        i.putExtra("URL", servidor() + pagina() + "_detall.php?id=" + id);
        startActivity(i);
    }
}
