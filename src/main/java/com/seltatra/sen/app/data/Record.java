/*
 * Model for one recording of a phrase behind RecordProvider: the audio file path, the recognised
 * text, a 1 to 5 score and the recording time. setTextAndScore loads the linked phrase and rates
 * the recognised text against it by edit distance. A record is tied to its phrase through
 * phraseId, and findByPhraseId returns the first record for a phrase.
 */
package com.seltatra.sen.app.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.seltatra.sen.app.App;
import com.seltatra.sen.app.util.EditDistance;
import com.seltatra.sen.app.util.StringUtil;

@ContentUri("content://com.seltatra.sen.app.data.provider.RecordProvider/Record")
public class Record extends DataModel {

    private long phraseId;
    private String text;
    /**
     * Starts at 1, the lowest score similarity can return.
     */
    private int score = 1;
    private String audioFile;
    private long recordedAt;


    public Record() {}

    public Record(Phrase phrase) {
        phraseId = phrase.getRowId();
        // The file name depends only on the phrase id, e.g. phrase 7 gives record_7.amr under the
        // record directory.
        audioFile = App.getInstance().getRecordDirectory() + "/record_" + phrase.getRowId() + ".amr";
    }

    // Rates how close b is to a on a scale from 1 to 5, using the edit distance
    private int similarity(String a, String b) {
        // Case and every character other than letters and decimal digits are stripped from both
        // sides, so punctuation and spacing do not count as edits.
        a = a.toLowerCase().replaceAll("[^\\p{L}\\p{Nd}]+", "");
        b = b.toLowerCase().replaceAll("[^\\p{L}\\p{Nd}]+", "");
        int distance = EditDistance.distance(a, b);
        int length = a.length();

        // Scales the share of a's length left after the edits to five and rounds up, e.g. length 5
        // with distance 2 gives ceil(15/5) = 3 and length 4 with distance 1 gives ceil(3.75) = 4;
        // when the distance exceeds the length the result is negative and is raised to 1.
        int scoreOutOfFive = (int) Math.ceil(((length - distance) * 5d) / length);
        return Math.max(scoreOutOfFive, 1);
    }

    @Override
    public DataModel findById(long id) {
        return findRecordById(id);
    }

    @Override
    public DataModel fromCursor(Cursor cursor) {
        return populate(cursor);
    }

    public void setScore(int score) {
        this.score = score;
    }


    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public Record populate(Cursor cursor) {

        int rowIdCI = cursor.getColumnIndex("_id");
        int phraseIdCI = cursor.getColumnIndex("phrase_id");
        int scoreCI = cursor.getColumnIndex("score");
        int audioFileCI = cursor.getColumnIndex("audio_file");
        int textCI = cursor.getColumnIndex("text");
        int createdAtCI = cursor.getColumnIndex("record_created_at");

        setRowId(cursor.getLong(rowIdCI));
        setPhraseId(cursor.getLong(phraseIdCI));
        // Unlike Phrase, every column here is read unconditionally, so the cursor must include all
        // six columns.
        setScore(cursor.getInt(scoreCI));
        setAudioFile(cursor.getString(audioFileCI));
        setText(cursor.getString(textCI));
        setRecordedAt(cursor.getLong(createdAtCI));

        return this;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public ContentValues toContentValues() {

        ContentValues values = new ContentValues();
        values.put("phrase_id", phraseId);
        values.put("score", score);
        values.put("text", text);
        values.put("audio_file", audioFile);
        values.put("record_created_at", recordedAt);

        return values;
    }

    public void setRecordedAt(long recordedAt) {
        this.recordedAt = recordedAt;
    }

    /**
     * Runs a lookup of the linked phrase through getPhrase, so phraseId must refer to an existing
     * phrase for the score to be computed.
     */
    public void setTextAndScore(String text) {
        setText(text);
        setScore(similarity(getPhrase().getText(), text));
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setPhraseId(long phraseId) {
        this.phraseId = phraseId;
    }

    public Record findRecordById(long id) {
        return (Record) super.findById(id);
    }

    public String getText() {
        return text;
    }

    public Record findByPhraseId(long id) {
        return (Record) super.findFirst("phrase_id", id, null);
    }

    public String getFormattedText() {
        return StringUtil.format(getText());
    }

    public int getScore() {
        return score;
    }

    public long getPhraseId() {
        return phraseId;
    }

    public Phrase getPhrase() {
        return new Phrase().findPhraseById(getPhraseId());
    }

}
