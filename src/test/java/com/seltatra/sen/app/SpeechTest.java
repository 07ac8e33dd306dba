/*
 * Tests the phrase screen's audio: playing each phrase's clip, the low-volume warning, recording
 * and scoring online and offline, finishing the recording file, failures, playback and the score
 * scale. A create listener collects every MediaPlayer the app creates in players, and the music
 * volume is set to 10 before each test. Recordings go through record, which taps the record button
 * twice around a stretch of main-looper time and can replace the recorded file with a test clip.
 * Offline tests feed the shadow microphone from a WAV resource through microphoneSays. Results
 * arrive on background threads and are awaited with Screens.waitFor.
 */
package com.seltatra.sen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.seltatra.sen.app.activity.PhraseActivity;
import com.seltatra.sen.app.data.Phrase;
import com.seltatra.sen.app.data.Record;
import com.seltatra.sen.app.util.ResponseCallback;
import com.seltatra.sen.app.util.SpeechClient;
import com.seltatra.sen.app.util.TokenManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    /**
     * Players in creation order, so index 0 is the first clip played in a test; the listener in
     * setUp fills it.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Level 10 keeps the low-volume warning out of every test except the one that lowers it to
        // 2.
        volume(10);
    }

    @Test
    public void hearPlaysThePhrasesOwnClipThenEnablesHearAgain() {
        PhraseActivity screen = Screens.phraseScreen(1);
        View hear = screen.findViewById(R.id.btn_hear);
        // Moves the main looper clock 300 ms forward, so the clip the screen plays on opening has
        // started without any tap.
        later(300);

        // The clip is the raw resource _yes, found by name, for phrase 1 "Yes".
        int clip = screen.getResources().getIdentifier("_yes", "raw", screen.getPackageName());
        assertEquals(clip, shadowOf(players.get(0)).getSourceResId());
        // Hear stays disabled while the clip plays and is enabled again after another 300 ms.
        assertFalse(hear.isEnabled());
        later(300);
        assertTrue(hear.isEnabled());
    }

    @Test
    public void lowVolumeWarnsUntilDontShowAgain() {
        volume(2);
        PhraseActivity screen = Screens.phraseScreen(1);
        // At level 2 the screen shows the volume warning instead of playing, so no player exists
        // after 600 ms.
        later(600);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your volume is too low", shadowOf(warning).getTitle().toString());
        assertTrue(players.isEmpty());

        // The negative button stores not_show_audio_volume_alert in SENPREFS, after which a Hear
        // tap plays even at level 2.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(App.getInstance().getSharedPreferences("SENPREFS", Context.MODE_PRIVATE)
                .getBoolean("not_show_audio_volume_alert", false));
        screen.findViewById(R.id.btn_hear).performClick();
        assertEquals(1, players.size());
    }

    @Test
    public void onlineRecordingGetsTokenOnUnauthorizedIsScoredAndReachesParse() throws Exception {
        // Counts the Record objects already on the server for "Yes", so the upload below shows as
        // exactly one more.
        int before = Screens.parseRecords("Yes").length();
        PhraseActivity screen = Screens.phraseScreen(1);
        // freshProcess left no token, yet one must be held after this recording.
        record(screen, "yes.amr");

        Record saved = new Phrase().findPhraseById(1).getRecord();
        assertNotNull(TokenManager.getToken());
        // Both yes and yeah are accepted as recognized text, and the stars on screen must match
        // the stored score.
        assertTrue(saved.getText().matches("yes|yeah"));
        assertEquals(saved.getScore(), DataTest.pinkStars(screen.findViewById(R.id.score_view)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_phrase_continue).getVisibility());

        // The upload is awaited; the newest server record, ordered by -createdAt, must carry the
        // same text and score and point to a _User.
        Screens.waitFor(() -> Screens.parseRecords("Yes").length() == before + 1);
        JSONObject remote = Screens.parseRecords("Yes").getJSONObject(0);
        assertEquals(saved.getText(), remote.getString("result"));
        assertEquals(saved.getScore(), remote.getInt("score"));
        assertEquals("_User", remote.getJSONObject("user").getString("className"));
    }

    @Test
    public void offlineRecordingIsRecognizedOnTheDeviceAndScored() throws Exception {
        // The shadow microphone gives the bytes of yes.wav past its header, and with networking
        // off recognition happens on the device.
        microphoneSays("yes.wav");
        PhraseActivity screen = Screens.phraseScreen(1);
        App.getInstance().setNetworkConnected(false);
        record(screen, null);

        Record saved = new Phrase().findPhraseById(1).getRecord();
        // Offline the text is exactly "yes", matching the phrase, so the score is the top mark of
        // 5.
        assertEquals("yes", saved.getText());
        assertEquals(5, saved.getScore());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_phrase_continue).getVisibility());
    }

    @Test
    public void leavingWhileRecordingOfflineFinishesTheFile() throws Exception {
        microphoneSays("yes.wav");
        PhraseActivity screen = Screens.phraseScreen(1);
        App.getInstance().setNetworkConnected(false);
        screen.findViewById(R.id.btn_phrase_record).performClick();
        later(400);
        // Offline, the recording is written as WAV into record_1.amr; more than 44 bytes means a
        // header plus some audio.
        File wav = new File(App.getInstance().getRecordDirectory(), "record_1.amr");
        Screens.waitFor(() -> wav.length() > 44);

        FragmentManager fragments = screen.getSupportFragmentManager();
        // Removing the phrase fragment mid-recording must finish the file: the data size at byte
        // 40 of the 44-byte header equals the file length minus 44.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.container)).commit();
        fragments.executePendingTransactions();
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(wav.length() - 44, header.getInt(40));
    }

    @Test
    public void unwritableRecordingFileGivesTheScreenBack() {
        PhraseActivity screen = Screens.phraseScreen(1);
        App.getInstance().setNetworkConnected(false);
        // A directory in place of the recording file makes it unwritable; the record button must
        // be enabled again and the blank panel shown.
        assertTrue(new File(App.getInstance().getRecordDirectory(), "record_1.amr").mkdirs());
        View record = screen.findViewById(R.id.btn_phrase_record);
        record.performClick();
        later(400);
        assertTrue(record.isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_blank).getVisibility());
        // Runs six more seconds of posted work before the test ends.
        later(6000);
    }

    @Test
    public void silenceAsksToRetry() throws Exception {
        PhraseActivity screen = Screens.phraseScreen(1);
        // A silent clip brings the retry toast and the blank panel back.
        record(screen, "silence.amr");
        assertEquals("Cannot recognize, please retry", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_blank).getVisibility());
    }

    @Test
    public void playBackPlaysTheLastAttempt() {
        PhraseActivity screen = Screens.phraseScreen(1);
        // Stores an attempt for phrase 1; Next then Previous reopens phrase 1 with it. Clearing
        // players drops the clips heard so far, so index 0 is the playback.
        DataTest.score(1, "yes");
        screen.findViewById(R.id.btn_phrase_next).performClick();
        screen.findViewById(R.id.btn_phrase_prev).performClick();
        players.clear();

        screen.findViewById(R.id.btn_phrase_play).performClick();
        String audio = new Phrase().findPhraseById(1).getRecord().getAudioFile();
        // Playback uses the stored audio file path as its data source.
        assertEquals(DataSource.toDataSource(audio), shadowOf(players.get(0)).getDataSource());
    }

    @Test
    public void scoreScalesEditDistanceToOneToFive() {
        Screens.phraseScreen(1);
        // Phrase 10 is scored directly, outside the screen; opening a screen first seeds the
        // phrases.
        Record record = new Record(new Phrase().findPhraseById(10));
        // "You speak" scores 2, and a far longer, unrelated answer still scores 1, the floor of
        // the 1 to 5 scale.
        record.setTextAndScore("You speak");
        assertEquals(2, record.getScore());
        record.setTextAndScore("a completely different and much longer answer");
        assertEquals(1, record.getScore());
    }

    @Test
    public void recognizerFailureIsReported() throws Exception {
        File notAudio = File.createTempFile("not", ".wav");
        Files.write(notAudio.toPath(), "not audio".getBytes());
        AtomicReference<String> failure = new AtomicReference<>();
        // A text file named .wav must fail conversion. onSuccess also sets failure, so a wrong
        // success shows its text in the assertion message.
        SpeechClient.getInstance().recognize(notAudio.getPath(), new ResponseCallback() {
            @Override
            public void onSuccess(String text) {
                failure.set("recognized " + text);
            }

            @Override
            public void onFailure(String error) {
                failure.set(error);
            }
        });
        // The callback comes from a background thread, hence the wait.
        Screens.waitFor(() -> failure.get() != null);
        assertTrue(failure.get(), failure.get().startsWith("Cannot recognize the recording: sox failed"));
    }

    /** Taps record, says the given clip (or what the microphone gives), taps again and waits. */
    private static void record(PhraseActivity screen, String clip) throws Exception {
        View record = screen.findViewById(R.id.btn_phrase_record);
        // The first tap starts recording; after 400 ms a given clip overwrites record_1.amr so
        // recognition gets known audio, while null keeps the microphone's audio.
        record.performClick();
        later(400);
        if (clip != null) {
            Files.write(new File(App.getInstance().getRecordDirectory(), "record_1.amr").toPath(), resource(clip));
        }
        // The second tap stops recording. The wait then ends on either a toast or a visible
        // Continue, so it covers both failure and success.
        record.performClick();
        later(400);
        ViewGroup result = screen.findViewById(R.id.panel_record_available);
        Screens.waitFor(() -> ShadowToast.shownToastCount() > 0
                || screen.findViewById(R.id.btn_phrase_continue).getVisibility() == View.VISIBLE);
        assertNotNull(result);
    }

    private static void microphoneSays(String clip) throws Exception {
        byte[] wav = resource(clip);
        // A one-element array lets the anonymous source advance the offset, which starts at 44 to
        // skip the WAV header.
        int[] offset = {44};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int start, int size, boolean blocking) {
                // Each read copies what remains, capped at size and never below 0: for a
                // 1,044-byte file and size 4,096, the first read returns 1,000 and every later one
                // 0.
                int read = Math.max(0, Math.min(size, wav.length - offset[0]));
                System.arraycopy(wav, offset[0], data, start, read);
                offset[0] += read;
                return read;
            }
        });
    }

    static byte[] resource(String name) throws Exception {
        // Clips come from /speech/ on the test classpath.
        try (InputStream in = SpeechTest.class.getResourceAsStream("/speech/" + name)) {
            return in.readAllBytes();
        }
    }

    private static void later(long millis) {
        // Unlike Screens.idle, this moves the looper clock forward, so tasks delayed by up to
        // millis also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sets the music stream with flags 0, so no volume UI is shown.
     */
    private static void volume(int level) {
        ((AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
    }
}
