package com.sylavik.misericordia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

class Proves {

    // Opens the launcher activity of the manifest with the package's launch intent, as Android does
    static Activity llança() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return obre(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static Activity obre(Intent intent) throws Exception {
        // The activity is built with the intent itself, so getIntent sees its extras. setup runs
        // create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    // Runs the main looper until the work of a background thread has come back to it
    static void espera(BooleanSupplier fet) throws InterruptedException {
        // Tries for at most 400 × 25 ms = 10 s and returns quietly on timeout, leaving the
        // caller's assertions to fail. Each idle runs what runOnUiThread has posted.
        for (int i = 0; i < 400 && !fet.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T seguent(Activity activitat, Class<T> classe) throws Exception {
        // If nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(activitat).getNextStartedActivity();
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        return classe.cast(obre(intent));
    }
}
