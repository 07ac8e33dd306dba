/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a WAV file. Calls go setOutputFile,
 * prepare, start, stop, release. prepare truncates the file and writes a 44-byte header with zero
 * sizes; start launches a thread that appends samples and counts their bytes in dataLength; stop
 * ends that thread, then rewinds and rewrites the header with the real sizes. The volatile
 * recording flag is the signal shared by the caller and the writer thread.
 */
package com.seltatra.sen.app.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone as uncompressed 16-bit mono PCM into a WAV file; the header is completed
 * on stop.
 */
public class WavRecorder {
    private static final int SAMPLE_RATE = 16000;

    private String outputFile;
    private AudioRecord audioRecord;
    private RandomAccessFile output;
    private Thread writer;
    private volatile boolean recording;
    private int dataLength;

    /**
     * Only uncompressed recording is supported.
     */
    public static WavRecorder getInstance(boolean compressed) {
        if (compressed) {
            throw new IllegalArgumentException("Only uncompressed WAV recording is supported");
        }
        return new WavRecorder();
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public void prepare() throws IOException {
        // The buffer is at least 3200 bytes (16000 / 5), which is a tenth of a second of 2-byte
        // samples, even when the platform minimum is smaller.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        output = new RandomAccessFile(outputFile, "rw");
        // Truncating removes bytes left in the file from an earlier, longer recording.
        output.setLength(0);
        dataLength = 0;
        writeHeader();
    }

    public void start() {
        recording = true;
        audioRecord.startRecording();
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[SAMPLE_RATE / 5];
                try {
                    while (recording) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            output.write(buffer, 0, read);
                            // Only the writer thread updates dataLength; stop reads it after join,
                            // which makes the final count visible.
                            dataLength += read;
                        }
                    }
                } catch (IOException e) {
                    // A write failure ends the loop, and stop still rewrites the header with the
                    // bytes counted so far.
                    recording = false;
                }
            }
        });
        writer.start();
    }

    public void stop() {
        recording = false;
        try {
            // Joining before the seek is required: a writer still running would append samples at
            // offset 0 and overwrite the header.
            writer.join();
            audioRecord.stop();
            output.seek(0);
            writeHeader();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot finish the recording", e);
        }
    }

    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
        }
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void writeHeader() throws IOException {
        output.writeBytes("RIFF");
        // WAV stores values little-endian, while RandomAccessFile writes big-endian, hence
        // reverseBytes. The RIFF size is the file length minus 8; one second of audio gives 32000
        // data bytes and 32036 here.
        output.writeInt(Integer.reverseBytes(36 + dataLength));
        output.writeBytes("WAVEfmt ");
        output.writeInt(Integer.reverseBytes(16));
        output.writeShort(Short.reverseBytes((short) 1)); // PCM
        output.writeShort(Short.reverseBytes((short) 1)); // mono
        output.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        output.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        output.writeShort(Short.reverseBytes((short) 2));
        output.writeShort(Short.reverseBytes((short) 16));
        output.writeBytes("data");
        output.writeInt(Integer.reverseBytes(dataLength));
    }
}
