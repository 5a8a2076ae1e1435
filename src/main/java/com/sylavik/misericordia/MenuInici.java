/*
 * Main menu screen. Each public method that takes a View has the signature Android uses for layout
 * onClick handlers, and each one starts a single destination. There are three kinds of
 * destination: the in-app list activities, WebViewDialogActivity given a page address in its "URL"
 * extra, or an ACTION_VIEW intent that lets the system pick a browser or app. Handlers for
 * per-user pages read the phone number stored under "telefon" in default shared preferences and
 * append it to the query string, either plain or Base64-encoded. Leaving the menu with the back
 * key takes two presses within three seconds, tracked by the exit flag and a delayed reset.
 */
package com.sylavik.misericordia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MenuInici extends AppCompatActivity {
    /**
     * True only between a first back press and the delayed reset three seconds later; a back press
     * while it is true finishes the activity.
     */
    private boolean exit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
    }

    public void MostraComunicats(View vista) {
        startActivity(new Intent(this, AndroidXMLParsingActivity.class));
    }

    public void MostraAgenda(View vista) {
        startActivity(new Intent(this, AndroidXMLParsingActivityAgenda.class));
    }

    public void MostraTutor(View vista) {
        startActivity(new Intent(this, AndroidXMLParsingActivityMessages.class));
    }

    public void MostraHoraris(View view) {
    }

    public void MostraWeb(View vista) {
        Intent i = new Intent(this, WebViewDialogActivity.class);
        // WebViewDialogActivity reads the page to load from the "URL" extra; the static info pages
        // differ only in the id query value.
        i.putExtra("URL", "http://www.school-portal.example/app_school/infocaps_android.php?id=11858");
        startActivity(i);
    }

    public void MostraAMPA(View vista) {
        Intent i = new Intent(this, WebViewDialogActivity.class);
        i.putExtra("URL", "http://www.school-portal.example/app_school/infocaps_android.php?id=11860");
        startActivity(i);
    }

    public void MostraContacta(View vista) {
        Intent i = new Intent(this, WebViewDialogActivity.class);
        i.putExtra("URL", "http://www.school-portal.example/app_school/contacta.php");
        startActivity(i);
    }

    public void MostraAlumnes(View vista) {
        // The stored number is appended as it is, without the Base64 step that MostraDocuments,
        // MostraProfessorat and MostraPagaments apply.
        String telefon = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("telefon", null);
        Intent i = new Intent(this, WebViewDialogActivity.class);
        i.putExtra("URL", "https://www.school-portal.example/app_school/alumnes.php?tel=" + telefon);
        startActivity(i);
    }

    public void MostraInfo(View vista) {
        Intent i = new Intent(this, WebViewDialogActivity.class);
        i.putExtra("URL", "http://www.school-portal.example/app_school/infocaps_android.php?id=11861");
        startActivity(i);
    }

    public void MostraMenjador(View vista) {
        Intent i = new Intent(this, WebViewDialogActivity.class);
        i.putExtra("URL", "http://www.school-portal.example/app_school/infocaps_android.php?id=11859");
        startActivity(i);
    }

    public void MostraDocuments(View vista) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String telefon = prefs.getString("telefon", null);
        // getBytes would throw on the null default, so this handler needs "telefon" to be stored
        // first. The number is sent Base64-encoded with the Base64.DEFAULT flags.
        String telS = Base64.encodeToString(telefon.getBytes(), Base64.DEFAULT);
        Intent i = new Intent(this, WebViewDialogActivity.class);
        i.putExtra("URL", "https://www.school-portal.example/app_school/documents.php?tel=" + telS);
        // Logs only the base address, so the encoded number does not reach the log.
        Log.i("URL", "https://www.school-portal.example/app_school/documents.php");
        startActivity(i);
    }

    public void MostraProfessorat(View vista) {
        // Same encoding as MostraDocuments, but sent under the s parameter to a different page.
        String telS = Base64.encodeToString(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("telefon", null).getBytes(), Base64.DEFAULT);
        Intent i = new Intent(this, WebViewDialogActivity.class);
        i.putExtra("URL", "https://www.school-portal.example/app_school/acces_professorat.php?s=" + telS);
        startActivity(i);
    }

    public void MostraPagaments(View vista) {
        String telS = Base64.encodeToString(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("telefon", null).getBytes(), Base64.DEFAULT);
        Intent i = new Intent(this, WebViewDialogActivity.class);
        i.putExtra("URL", "https://www.school-portal.example/app_school/payment_menu.php?s=" + telS);
        startActivity(i);
    }

    public void MostraSeguiment(View vista) {
        // ACTION_VIEW with an https Uri hands the address to whatever app the system resolves, so
        // the user leaves this app rather than opening the in-app web view.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://tracking.institute.example/usuaris/login/")));
    }

    public void MostraInstagram(View vista) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://m.instagram.com/exampleschool/")));
    }

    public void MostraMoodle(View vista) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.school-portal.example/app_school/moodle.php")));
    }

    public void MostraXarxes(View vista) {
        Intent i = new Intent(this, WebViewDialogActivity.class);
        i.putExtra("URL", "http://www.school-portal.example/app_school/infocaps_android.php?id=11660");
        startActivity(i);
    }

    public void MostraTwitter(View vista) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://mobile.twitter.com/ExampleSchool")));
    }

    public void MostraFacebook(View vista) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://m.facebook.com/exampleschool/")));
    }

    public void MostraAlexia(View vista) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.school-portal.example/app_school/alexia.php")));
    }

    /**
     * Reports whether a package is present by asking PackageManager for its info.
     * NameNotFoundException is the not-installed answer, so no exception escapes this method.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // A second back press within 3 seconds closes the menu
    @Override
    public void onBackPressed() {
        // Second press inside the window: close the menu and return before the flag is re-armed.
        if (this.exit) {
            finish();
            return;
        }
        Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
        this.exit = true;
        // Handler() binds to the calling thread's looper, which is the main thread here, so the
        // reset runs on the UI thread three seconds later; after it, a single press only shows the
        // toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MenuInici.this.exit = false;
            }
        }, 3000L);
    }
}
