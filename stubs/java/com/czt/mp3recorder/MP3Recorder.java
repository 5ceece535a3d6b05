package com.czt.mp3recorder;

import android.os.Handler;
import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for {@code com.czt.mp3recorder.MP3Recorder} (GSYRecordWave's MP3 recorder over the microphone and native
 * LAME). There is no microphone here: {@link #start()} creates the target file, and {@link #stop()} writes into it a
 * playable WAV file (8 kHz mono PCM16) of silence as long as the recording ran, paused time left out. The file keeps
 * the name the caller chose; MediaPlayer recognises the format from its content. Time is read from
 * {@link SystemClock#elapsedRealtime()}.
 */
public class MP3Recorder {

    /**
     * Sent to the error handler when the recording cannot be written.
     */
    private static final int ERROR_TYPE = 22;

    private static final int SAMPLE_RATE = 8000;
    private static final int BYTES_PER_SAMPLE = 2;

    private final File file;
    private Handler errorHandler;
    private boolean recording;
    private boolean paused;
    private long startedAt;
    private long pausedAt;
    private long pausedTotal;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /**
     * The handler gets message 22 if the recording fails.
     */
    public void setErrorHandler(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Starts recording; the file is created at once.
     *
     * @throws IOException if the file cannot be created (e.g. its folder is missing)
     */
    public void start() throws IOException {
        if (recording) {
            return;
        }
        writeWav(0);
        startedAt = SystemClock.elapsedRealtime();
        pausedTotal = 0;
        paused = false;
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * While paused, the time that passes is not recorded.
     */
    public void setPause(boolean pause) {
        if (!recording || pause == paused) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (pause) {
            pausedAt = now;
        } else {
            pausedTotal += now - pausedAt;
        }
        paused = pause;
    }

    /**
     * Ends the recording and writes the file.
     */
    public void stop() {
        if (!recording) {
            return;
        }
        setPause(false);
        recording = false;
        long samples = (SystemClock.elapsedRealtime() - startedAt - pausedTotal) * SAMPLE_RATE / 1000;
        try {
            writeWav(samples);
        } catch (IOException e) {
            e.printStackTrace();
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(ERROR_TYPE);
            }
        }
    }

    /**
     * Writes a RIFF/WAVE file holding the given number of silent samples.
     */
    private void writeWav(long samples) throws IOException {
        long dataSize = samples * BYTES_PER_SAMPLE;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            writeInt(out, 36 + dataSize);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16);
            writeShort(out, 1); // PCM
            writeShort(out, 1); // mono
            writeInt(out, SAMPLE_RATE);
            writeInt(out, SAMPLE_RATE * BYTES_PER_SAMPLE);
            writeShort(out, BYTES_PER_SAMPLE);
            writeShort(out, 8 * BYTES_PER_SAMPLE);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, dataSize);
            byte[] silence = new byte[SAMPLE_RATE * BYTES_PER_SAMPLE];
            for (long left = dataSize; left > 0; left -= silence.length) {
                out.write(silence, 0, (int) Math.min(left, silence.length));
            }
        }
    }

    private static void writeInt(OutputStream out, long v) throws IOException {
        out.write((int) v);
        out.write((int) (v >> 8));
        out.write((int) (v >> 16));
        out.write((int) (v >> 24));
    }

    private static void writeShort(OutputStream out, int v) throws IOException {
        out.write(v);
        out.write(v >> 8);
    }
}
