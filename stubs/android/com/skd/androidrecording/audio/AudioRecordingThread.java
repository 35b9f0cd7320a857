// Stand-in for steelkiwi AndroidRecording's AudioRecordingThread (no registry serves it): records
// the microphone with android.media.AudioRecord into a 16-bit mono PCM WAV file.
package com.skd.androidrecording.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records until {@link #stopRecording()}, writing the samples to the WAV file at wavPath (its
 * header is completed at the end) and passing each 1024-sample chunk's spectrum to
 * {@link AudioRecordingHandler#onFftDataCapture}, in the layout of
 * android.media.audiofx.Visualizer.getFft: bytes 0 and 1 the real parts of bin 0 and bin N/2,
 * then real and imaginary part of bins 1..N/2-1. Ends with onRecordSuccess, or onRecordingError
 * when the microphone cannot be opened or read, or onRecordSaveError when the file cannot be
 * written.
 */
public class AudioRecordingThread extends Thread {

    private static final int SAMPLE_RATE = 44100;
    private static final int FFT_SIZE = 1024;
    private static final int BYTES_PER_SAMPLE = 2;
    private static final int BYTE_RATE = SAMPLE_RATE * BYTES_PER_SAMPLE;
    private static final int WAV_HEADER_SIZE = 44;

    private final String wavPath;
    private final AudioRecordingHandler handler;
    private volatile boolean recording = true;

    public AudioRecordingThread(String wavPath, AudioRecordingHandler handler) {
        this.wavPath = wavPath;
        this.handler = handler;
    }

    /** Ends the recording and waits (up to a second) until the file is complete. */
    public void stopRecording() {
        recording = false;
        if (Thread.currentThread() != this && isAlive()) {
            try {
                join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, FFT_SIZE * BYTES_PER_SAMPLE * 2));
        } catch (RuntimeException e) {
            handler.onRecordingError();
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            handler.onRecordingError();
            return;
        }
        RandomAccessFile out;
        try {
            out = new RandomAccessFile(wavPath, "rw");
            out.setLength(0);
            out.write(new byte[WAV_HEADER_SIZE]);
        } catch (IOException e) {
            audioRecord.release();
            handler.onRecordSaveError();
            return;
        }

        boolean recordFailed = false;
        boolean saveFailed = false;
        long dataBytes = 0;
        byte[] buffer = new byte[FFT_SIZE * BYTES_PER_SAMPLE];
        try {
            audioRecord.startRecording();
            long start = System.nanoTime();
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    recordFailed = true;
                    break;
                }
                if (read == 0) {
                    Thread.sleep(5);
                    continue;
                }
                out.write(buffer, 0, read);
                dataBytes += read;
                if (read == buffer.length) {
                    handler.onFftDataCapture(fft(buffer));
                }
                // Never run ahead of the audio clock, whatever the source delivers.
                long aheadMs = dataBytes * 1000 / BYTE_RATE - (System.nanoTime() - start) / 1000000;
                if (aheadMs > 0) {
                    Thread.sleep(aheadMs);
                }
            }
        } catch (IllegalStateException e) {
            recordFailed = true;
        } catch (IOException e) {
            saveFailed = true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
        }

        try {
            writeWavHeader(out, dataBytes);
            out.close();
        } catch (IOException e) {
            saveFailed = true;
        }
        if (recordFailed) {
            handler.onRecordingError();
        } else if (saveFailed) {
            handler.onRecordSaveError();
        } else {
            handler.onRecordSuccess();
        }
    }

    private static void writeWavHeader(RandomAccessFile out, long dataBytes) throws IOException {
        byte[] header = new byte[WAV_HEADER_SIZE];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, (int) (dataBytes + 36));
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, 1);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, BYTE_RATE);
        putShort(header, 32, BYTES_PER_SAMPLE);
        putShort(header, 34, 16);
        putAscii(header, 36, "data");
        putInt(header, 40, (int) dataBytes);
        out.seek(0);
        out.write(header);
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    /** Spectrum of one chunk of little-endian 16-bit samples, scaled to bytes. */
    private static byte[] fft(byte[] pcm) {
        int n = FFT_SIZE;
        double[] re = new double[n];
        double[] im = new double[n];
        for (int i = 0; i < n; i++) {
            int sample = (pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8);
            re[i] = sample / 32768.0;
        }
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(angle * k);
                    double wi = Math.sin(angle * k);
                    int a = i + k;
                    int b = i + k + len / 2;
                    double xr = re[b] * wr - im[b] * wi;
                    double xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
        double scale = 128.0 / Math.sqrt(n);
        byte[] out = new byte[n];
        out[0] = toByte(re[0] * scale);
        out[1] = toByte(re[n / 2] * scale);
        for (int k = 1; k < n / 2; k++) {
            out[2 * k] = toByte(re[k] * scale);
            out[2 * k + 1] = toByte(im[k] * scale);
        }
        return out;
    }

    private static byte toByte(double v) {
        return (byte) Math.max(-128, Math.min(127, Math.round(v)));
    }
}
