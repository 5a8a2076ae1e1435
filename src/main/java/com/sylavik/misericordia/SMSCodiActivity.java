/*
 * Code-entry step of registration. It shows a description read from the "desc_tmp" preference and
 * compares the typed code with the "codi_tmp" preference. On a match, it passes the stored "nom"
 * and "telefon_tmp" to MainActivity as extras and closes. The not-received button is disabled
 * until a delayed task enables it and then returns to SMSTelefonActivity. The back key is
 * swallowed, so these buttons are the only way out, and onDestroy cancels the pending enable task.
 */
package com.sylavik.misericordia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SMSCodiActivity extends AppCompatActivity {
    Button btnNoRebut;
    Button btnRegister;
    EditText txtCodi;
    /**
     * Kept as a field so onDestroy can cancel the enable task posted in onCreate.
     */
    Handler handler;
    TextView txtDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_codi);
        this.txtDesc = findViewById(R.id.txt_desc);
        this.txtCodi = findViewById(R.id.txtCodi);
        this.btnRegister = findViewById(R.id.btnRegister);
        this.btnNoRebut = findViewById(R.id.btnNoRebut);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String descTmp = prefs.getString("desc_tmp", "");
        this.txtDesc.setText(descTmp, TextView.BufferType.EDITABLE);
        this.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String codi = SMSCodiActivity.this.txtCodi.getText().toString();
                SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(SMSCodiActivity.this.getApplicationContext());
                // The comparison is an exact string match with no trimming. Example: " 1234" does
                // not match a stored "1234", and it shows err_codi.
                String codi_tmp = prefs2.getString("codi_tmp", "");
                if (!codi.equals(codi_tmp)) {
                    AlertDialog alertDialog2 = new AlertDialog.Builder(SMSCodiActivity.this).create();
                    alertDialog2.setTitle("Error");
                    alertDialog2.setMessage(SMSCodiActivity.this.getString(R.string.err_codi));
                    alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog2.show();
                    // Returning keeps the user on this screen to retry, with the typed text left
                    // in place.
                    return;
                }
                String nom = prefs2.getString("nom", "");
                String telefon = prefs2.getString("telefon_tmp", "");
                // The phone number passed on is the temporary one saved by the earlier step, under
                // "telefon_tmp".
                Intent intent = new Intent(SMSCodiActivity.this.getApplicationContext(), MainActivity.class);
                intent.putExtra("nom", nom);
                intent.putExtra("telefon", telefon);
                SMSCodiActivity.this.startActivity(intent);
                // Finishing here means back from MainActivity does not reopen code entry.
                SMSCodiActivity.this.finish();
            }
        });
        // The "not received" button stays disabled and grey for the first minute
        this.btnNoRebut.setEnabled(false);
        this.btnNoRebut.setBackgroundColor(Color.GRAY);
        // Bound to the main looper, so the runnable may touch views; the 60000 ms delay below is
        // the one-minute wait.
        this.handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SMSCodiActivity.this.btnNoRebut.setEnabled(true);
                // Restores the normal colour that was replaced by the grey set above.
                SMSCodiActivity.this.btnNoRebut.setBackgroundColor(SMSCodiActivity.this.getResources().getColor(R.color.primary_dark));
            }
        }, 60000L);
        this.btnNoRebut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SMSCodiActivity.this.getApplicationContext(), SMSTelefonActivity.class);
                SMSCodiActivity.this.startActivity(intent);
                // Going back to the phone step finishes this screen, so a new code entry starts
                // from a fresh activity with a fresh timer.
                SMSCodiActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending enable task so it cannot run against a destroyed activity's button.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Overriding without calling super swallows the back key, so the user cannot leave this step
     * that way.
     */
    @Override
    public void onBackPressed() {
    }
}
