package pocketsphinx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for an on-device speech recognizer engine (no served Java package is one): it hands
 * the audio to Debian's sox (AMR-NB or WAV in, 16 kHz 16-bit mono WAV out) and
 * pocketsphinx_continuous, and answers the words it heard, or "" when it heard none.
 */
public final class Recognizer {
    private Recognizer() {
    }

    public static String recognize(File audio, long timeoutMillis) throws IOException, InterruptedException {
        File wav = File.createTempFile("recognize", ".wav");
        try {
            String type = isAmr(audio) ? "amr-nb" : "wav";
            run(timeoutMillis, "sox", "-t", type, audio.getPath(), "-r", "16000", "-c", "1", "-b", "16", wav.getPath());
            return run(timeoutMillis, "pocketsphinx_continuous", "-infile", wav.getPath(), "-logfn", "/dev/null")
                    .replaceAll("\\s+", " ").trim();
        } finally {
            wav.delete();
        }
    }

    private static boolean isAmr(File audio) throws IOException {
        byte[] head = new byte[6];
        InputStream in = new FileInputStream(audio);
        try {
            return in.read(head) == 6 && "#!AMR\n".equals(new String(head, "US-ASCII"));
        } finally {
            in.close();
        }
    }

    private static String run(long timeoutMillis, String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            output.write(buffer, 0, read);
        }
        if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
            process.destroy();
            throw new IOException(command[0] + " took too long");
        }
        if (process.exitValue() != 0) {
            throw new IOException(command[0] + " failed: " + output.toString("UTF-8").trim());
        }
        return output.toString("UTF-8");
    }
}
