/*
 * Runs the app's launch path: opens the launcher activity, then follows each activity it starts
 * until one starts no other, and prints that screen's title and visible texts.
 */
package com.sylavik.misericordia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts the app under Robolectric as Android would and prints the screen that it opens: mvn -q test -Dtest=Inici
@RunWith(RobolectricTestRunner.class)
public class Inici {

    @Test
    public void inicia() throws Exception {
        Activity activitat = Proves.llança();
        // getNextStartedActivity consumes the intent it returns, so each pass moves exactly one
        // screen along.
        for (Intent seguent; (seguent = shadowOf(activitat).getNextStartedActivity()) != null; ) {
            activitat = Proves.obre(seguent);
        }
        System.out.println(activitat.getTitle());
        mostra(activitat.findViewById(android.R.id.content));
    }

    /**
     * Walks the view tree depth first, in child order.
     */
    static void mostra(View vista) {
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                mostra(((ViewGroup) vista).getChildAt(i));
            }
        } else if (vista instanceof TextView && vista.isShown()) {
            TextView text = (TextView) vista;
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
    }
}
