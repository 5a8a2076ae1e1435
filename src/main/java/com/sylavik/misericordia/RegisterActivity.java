/*
 * First registration step. On creation it warns if the device is offline and prefills the name
 * field from the "nom" preference. The register button then checks the legal-notice checkbox and
 * the name before saving the name and moving on to SMSTelefonActivity. MostraAvisLegal opens the
 * legal notice page in the in-app web view, in the device language.
 */
package com.sylavik.misericordia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class RegisterActivity extends AppCompatActivity {
    Button btnRegister;
    /**
     * Static, so the value read in onCreate outlives this instance and is shared by every
     * RegisterActivity.
     */
    public static String x_nom;
    EditText txtNom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The offline alert only informs the user: the OK handler does nothing and the screen goes
        // on loading.
        if (!isOnline()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.error_internet));
            alertDialog.setMessage(getString(R.string.activa_internet));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The default "" leaves the field blank on a first run, before any name has been saved.
        x_nom = prefs.getString("nom", "");
        this.txtNom = findViewById(R.id.txtNom);
        this.txtNom.setText(x_nom, TextView.BufferType.EDITABLE);
        this.btnRegister = findViewById(R.id.btnRegister);
        this.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nom = RegisterActivity.this.txtNom.getText().toString();
                CheckBox cb = RegisterActivity.this.findViewById(R.id.chk_avis);
                // The checkbox is tested first, so an unchecked box shows the legal notice message
                // even when the name is empty.
                if (!cb.isChecked()) {
                    AlertDialog alertDialog2 = new AlertDialog.Builder(RegisterActivity.this).create();
                    alertDialog2.setTitle("Atenció");
                    alertDialog2.setMessage(RegisterActivity.this.getString(R.string.avis_legal));
                    alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog2.show();
                } else if (nom.trim().length() > 0) {
                    Intent intent = new Intent(RegisterActivity.this.getApplicationContext(), SMSTelefonActivity.class);
                    SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this.getApplicationContext());
                    SharedPreferences.Editor editor = prefs2.edit();
                    // The untrimmed text is what gets stored.
                    editor.putString("nom", nom);
                    // commit writes synchronously, so the name is on disk before the next screen
                    // starts.
                    editor.commit();
                    RegisterActivity.this.startActivity(intent);
                    // Finishing removes this screen from the back stack, so back from the next
                    // step does not return here.
                    RegisterActivity.this.finish();
                } else if (nom.trim().length() == 0) {
                    AlertDialog alertDialog3 = new AlertDialog.Builder(RegisterActivity.this).create();
                    alertDialog3.setTitle("Atenció");
                    alertDialog3.setMessage(RegisterActivity.this.getString(R.string.entra_nom));
                    alertDialog3.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog3.show();
                }
            }
        });
    }

    // Language code for the legal notice page: 1 = Catalan, 3 = English, 2 = any other
    public void MostraAvisLegal(View vista) {
        Locale locale = Locale.getDefault();
        String current_language = locale.getLanguage();
        String idioma = "2";
        switch (current_language) {
            case "ca":
                idioma = "1";
                break;
            case "en":
                idioma = "3";
                break;
        }
        Intent i = new Intent(this, WebViewDialogActivity.class);
        // Example: a device in French falls to the default, giving lan=2.
        i.putExtra("URL", "http://www.school-portal.example/app_school/avis_legal.php?lan=" + idioma);
        startActivity(i);
    }

    /**
     * Returns true only when there is an active network that is connected or connecting. A null
     * NetworkInfo means no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }
}
