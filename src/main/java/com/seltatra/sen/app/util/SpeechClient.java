package com.seltatra.sen.app.util;

import java.io.File;

import pocketsphinx.Recognizer;

/**
 * Recognizes a recorded WAV file on the device, off the main thread.
 */
public class SpeechClient {
    /**
     * Passed to Recognizer.recognize along with the file.
     */
    private static final long TIMEOUT_MILLIS = 40000;
    private static SpeechClient instance;

    /**
     * synchronized so that concurrent first calls share one instance.
     */
    public static synchronized SpeechClient getInstance() {
        if (instance == null) {
            instance = new SpeechClient();
        }
        return instance;
    }

    /**
     * Answers onSuccess with the recognized text ("" when nothing was heard), or onFailure with the
     * reason, on a background thread.
     */
    public void recognize(final String audioFile, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = Recognizer.recognize(new File(audioFile), TIMEOUT_MILLIS);
                } catch (Exception e) {
                    // Exactly one of onFailure and onSuccess runs per call. Both run on this new
                    // thread, so UI work must be posted to the main thread.
                    callback.onFailure("Cannot recognize the recording: " + e.getMessage());
                    return;
                }
                callback.onSuccess(text);
            }
        }).start();
    }
}
