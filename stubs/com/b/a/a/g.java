package com.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pocketsphinx.Recognizer;

/**
 * Stand-in for the speech service's client (the service is not served): a(byte[]) does the
 * service's work off the main thread. A bearer token that TokenEndpoint did not issue gets the
 * error "Unauthorized"; otherwise the audio is recognized by the recognizer stand-in, within the
 * limit in milliseconds. Listeners are answered on the main thread.
 */
public class g {
    private final Context context;
    private f resultListener;
    private d errorListener;
    private URI uri;
    private String speechContext;
    private int limit;
    private String token;

    private g(Context context) {
        this.context = context;
    }

    public static g a(Context context) {
        return new g(context);
    }

    public void a(f listener) {
        resultListener = listener;
    }

    public void a(d listener) {
        errorListener = listener;
    }

    public void a(URI uri) throws URISyntaxException {
        if (!uri.isAbsolute()) {
            throw new URISyntaxException(uri.toString(), "Not an absolute service address");
        }
        this.uri = uri;
    }

    public void a(String speechContext) {
        this.speechContext = speechContext;
    }

    public void a(int limit) {
        this.limit = limit;
    }

    public void b(String token) {
        this.token = token;
    }

    /**
     * The service's chunked upload flag; the stand-in sends the audio whole either way.
     */
    public void a(boolean chunked) {
    }

    public void a(final byte[] audio) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                answer(recognize(audio));
            }
        }).start();
    }

    private Object recognize(byte[] audio) {
        if (!TokenEndpoint.issued(token)) {
            return new b("Unauthorized");
        }
        try {
            File file = File.createTempFile("speech", ".audio", context.getCacheDir());
            try {
                FileOutputStream out = new FileOutputStream(file);
                out.write(audio);
                out.close();
                String text = Recognizer.recognize(file, limit);
                List<String> texts = text.isEmpty() ? new ArrayList<String>() : Collections.singletonList(text);
                return new e(texts);
            } finally {
                file.delete();
            }
        } catch (Exception ex) {
            return new b(uri + " (" + speechContext + "): " + ex.getMessage());
        }
    }

    private void answer(final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response instanceof e) {
                    resultListener.a((e) response);
                } else {
                    errorListener.a((b) response);
                }
            }
        });
    }
}
