package com.seltatra.sen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.seltatra.sen.app.activity.PhraseActivity;
import com.seltatra.sen.app.activity.PurchaseActivity;
import com.seltatra.sen.app.util.PhraseSeeder;
import com.seltatra.sen.app.util.TokenManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test helpers: a fresh app process, the app's screens as its intents open them, and waiting. */
final class Screens {
    private Screens() {
    }

    /** What a new process has: nothing seeded, no token, no ads accepted; the host's services up. */
    static void freshProcess() throws Exception {
        // These are private static fields, so reflection is the only way to clear them between
        // tests.
        reset(PhraseSeeder.class, "seeded", false);
        reset(TokenManager.class, "token", null);
        PurchaseActivity.adsAccepted = false;
        Host.startServices();
    }

    /**
     * Sets a static field; the null target works only because the field is static.
     */
    private static void reset(Class<?> type, String field, Object value) throws Exception {
        Field state = type.getDeclaredField(field);
        state.setAccessible(true);
        state.set(null, value);
    }

    static PhraseActivity phraseScreen(long phraseId) {
        // Seeds before every screen so the requested phrase id exists.
        PhraseSeeder.seedPhrases();
        Intent intent = new Intent(App.getInstance(), PhraseActivity.class).putExtra("EXTRA_PHRASE_ID", phraseId);
        return Robolectric.buildActivity(PhraseActivity.class, intent).setup().get();
    }

    /** The activity that {@code from} started last, which must be of the given type, brought up. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if a different activity was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The Record objects on Parse's server for the phrase, newest first. */
    static JSONArray parseRecords(String phrase) {
        App app = App.getInstance();
        try {
            // The phrase goes into the JSON as is, so it must not contain quotes or backslashes.
            String where = URLEncoder.encode("{\"phrase\":\"" + phrase + "\"}", "UTF-8");
            HttpURLConnection request = (HttpURLConnection) new URL(app.getString(R.string.parse_server)
                    + "classes/Record?order=-createdAt&where=" + where).openConnection();
            request.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_application_id));
            request.setRequestProperty("X-Parse-Client-Key", app.getString(R.string.parse_client_key));
            try (InputStream in = request.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("results");
            }
        } catch (Exception e) {
            // Wrapped unchecked so callers can use this inside lambdas such as waitFor conditions.
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        // Runs only tasks already due; the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work done on background threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1500 polls of 20 ms each, which is the 30 s in the failure message.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("waited 30 s in vain", condition.getAsBoolean());
    }
}
