/*
 * Stand-in for the mp3recorder library's MP3Recorder (microphone and LAME encoder, not rebuilt
 * here), in the form the app calls it: the two visualizer views are fed while it records. It
 * records the platform's AudioRecord (16 kHz mono PCM16) into the file as WAV, which players open
 * whatever the file is called, on a worker thread until stop().
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zalvafen.daqsoft.agritainment.pzh.view.VisualizerView;
import com.zalvafen.daqsoft.agritainment.pzh.view.VisualizerViewTrun;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MP3Recorder {
    private static final int RATE = 16000;
    private static final int BARS = 16;
    private final File file;
    private final VisualizerView waveView;
    private final VisualizerViewTrun barView;
    private volatile boolean recording;
    private Thread thread;

    public MP3Recorder(File file, VisualizerView waveView, VisualizerViewTrun barView) {
        this.file = file;
        this.waveView = waveView;
        this.barView = barView;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        // a tenth of a second per read
        final int samples = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT) / 2, RATE / 10);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("no microphone");
        }
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(0);
        out.write(new byte[44]);
        record.startRecording();
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] pcm = new short[samples];
                byte[] bytes = new byte[samples * 2];
                long begin = System.nanoTime(), total = 0;
                try {
                    int n;
                    while (recording && (n = record.read(pcm, 0, samples)) >= 0) {
                        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm, 0, n);
                        out.write(bytes, 0, n * 2);
                        show(pcm, n);
                        // a microphone gives its samples in real time: never run ahead of it
                        total += n;
                        Thread.sleep(Math.max(0, total * 1000 / RATE - (System.nanoTime() - begin) / 1000000));
                    }
                    out.seek(0);
                    out.write(header((int) out.length() - 44));
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    recording = false;
                    record.stop();
                    record.release();
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /** Ends the recording once the file is complete. */
    public void stop() {
        recording = false;
        try {
            if (thread != null) {
                thread.join(1000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** The waveform (at most 256 points, unsigned 8-bit) and a level for each sixteenth of the read. */
    private void show(short[] pcm, int n) {
        if (n == 0) {
            return;
        }
        int step = Math.max(1, n / 256);
        final byte[] wave = new byte[n / step];
        for (int i = 0; i < wave.length; i++) {
            wave[i] = (byte) ((pcm[i * step] >> 8) + 128);
        }
        // as FFT pairs (real, imaginary) after the DC pair, the level in the real part
        final byte[] levels = new byte[2 * (BARS + 1)];
        int chunk = Math.max(1, n / BARS);
        for (int bar = 0; bar < BARS && bar * chunk < n; bar++) {
            long sum = 0;
            int end = Math.min(n, (bar + 1) * chunk);
            for (int i = bar * chunk; i < end; i++) {
                sum += Math.abs(pcm[i]);
            }
            levels[2 * (bar + 1)] = (byte) Math.min(127, sum / (end - bar * chunk) >> 8);
        }
        waveView.post(new Runnable() {
            @Override
            public void run() {
                waveView.updateWaveform(wave);
                barView.setMusicVisulizer(levels);
            }
        });
    }

    private static byte[] header(int dataLength) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataLength);
        return header.array();
    }
}
