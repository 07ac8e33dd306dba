/*
 * Gets a speech-service access token with the client-credentials grant and caches it in a static
 * volatile field. refreshToken runs fetchToken on a new thread, stores the token only on success
 * and then calls the callback on that same thread, so callers must switch to the main thread
 * before touching views. A failed refresh leaves the earlier token in place.
 */
package com.seltatra.sen.app.util;

import com.seltatra.sen.app.App;
import com.seltatra.sen.app.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Keeps the speech service's OAuth token, fetched from its token endpoint with the app's client
 * credentials (settings).
 */
public class TokenManager {
    private static volatile String token;

    /**
     * The current token, or null before the first refresh.
     */
    public static String getToken() {
        return token;
    }

    /**
     * Fetches a new token on a background thread, keeps it and answers the callback there.
     */
    public static void refreshToken(final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fresh;
                try {
                    fresh = fetchToken();
                } catch (Exception e) {
                    callback.onFailure("Cannot get a speech service token: " + e.getMessage());
                    return;
                }
                // Stored before onSuccess runs, so the callback and every other thread calling
                // getToken see the new value; volatile makes the write visible without locking.
                token = fresh;
                callback.onSuccess(fresh);
            }
        }).start();
    }

    private static String fetchToken() throws Exception {
        App app = App.getInstance();
        // The id and secret are URL-encoded because they come from string resources and may
        // contain reserved characters; the grant type and scope are fixed.
        String form = "client_id=" + URLEncoder.encode(app.getString(R.string.speech_client_id), "UTF-8")
                + "&client_secret=" + URLEncoder.encode(app.getString(R.string.speech_client_secret), "UTF-8")
                + "&grant_type=client_credentials&scope=SPEECH";
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.speech_token_url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 aborts, with the code as the message, which refreshToken
            // passes on to onFailure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The body must be JSON holding a string access_token; otherwise JSONObject throws,
            // and that also ends in onFailure.
            return new JSONObject(body.toString("UTF-8")).getString("access_token");
        } finally {
            connection.disconnect();
        }
    }
}
