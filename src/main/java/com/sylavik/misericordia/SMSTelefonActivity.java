/*
 * Collects a phone number and asks the server to text it a verification code. envia checks the
 * field, then calls sms.php on a background thread. It stores the phone, the returned code and a
 * description under _tmp keys, opens SMSCodiActivity and finishes. Any failure shows a dialog and
 * leaves the user on this screen.
 */
package com.sylavik.misericordia;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URL;
import java.util.Scanner;

public class SMSTelefonActivity extends AppCompatActivity {
    EditText txtTelefon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_telefon);
        this.txtTelefon = findViewById(R.id.txtTelefon);
        findViewById(R.id.btnEnvia).setOnClickListener(view -> envia());
    }

    // Asks the school's server to send the number an SMS with a code, and keeps that code for SMSCodiActivity
    void envia() {
        // trim makes a number made only of spaces count as empty.
        String telefon = this.txtTelefon.getText().toString().trim();
        if (telefon.isEmpty()) {
            new AlertDialog.Builder(this).setTitle("Atenció").setMessage(R.string.entra_telefon).setPositiveButton("OK", null).show();
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String url = prefs.getString("servidor", getString(R.string.servidor)) + "sms.php?tel=" + Uri.encode(telefon);
        new Thread(() -> {
            // Scanner.next takes the first whitespace-separated token of the reply as the code; an
            // empty reply throws and lands in the error dialog.
            try (Scanner resposta = new Scanner(new URL(url).openStream())) {
                // commit writes before SMSCodiActivity starts, so that screen finds the _tmp
                // values already in place.
                prefs.edit().putString("telefon_tmp", telefon).putString("codi_tmp", resposta.next())
                        .putString("desc_tmp", getString(R.string.desc_sms, telefon)).commit();
                runOnUiThread(() -> {
                    startActivity(new Intent(getApplicationContext(), SMSCodiActivity.class));
                    // Finishing takes this screen off the back stack; the registration test also
                    // waits on isFinishing to know the request is done.
                    finish();
                });
            } catch (Exception e) {
                runOnUiThread(() -> new AlertDialog.Builder(this).setTitle(R.string.error_internet).setMessage(R.string.error_servidor).setPositiveButton("OK", null).show());
            }
        }).start();
    }
}
