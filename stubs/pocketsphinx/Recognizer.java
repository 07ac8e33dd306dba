package pocketsphinx;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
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
        // Output goes to a file, so that waiting for it cannot outlast the time limit.
        File output = File.createTempFile("recognize", ".out");
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
            if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                process.destroy();
                throw new IOException(command[0] + " took too long");
            }
            String text = new String(Files.readAllBytes(output.toPath()), "UTF-8");
            if (process.exitValue() != 0) {
                throw new IOException(command[0] + " failed: " + text.trim());
            }
            return text;
        } finally {
            output.delete();
        }
    }
}
