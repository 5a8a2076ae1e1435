/*
 * Launcher step that routes to the menu once a phone is stored, or to registration otherwise, then
 * finishes so Back does not return to it.
 */
package com.sylavik.misericordia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent intent = getIntent();
        if (intent.hasExtra("telefon")) {
            // commit writes synchronously before contains is checked below, so a user who has just
            // registered goes straight to the menu.
            prefs.edit().putString("nom", intent.getStringExtra("nom")).putString("telefon", intent.getStringExtra("telefon")).commit();
        }
        startActivity(new Intent(this, prefs.contains("telefon") ? MenuInici.class : RegisterActivity.class));
        finish();
    }
}
