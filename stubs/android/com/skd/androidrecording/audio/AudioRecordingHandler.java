// Stand-in for steelkiwi AndroidRecording's AudioRecordingHandler (no registry serves it): the
// callbacks of AudioRecordingThread.
package com.skd.androidrecording.audio;

/**
 * Called on the recording thread: FFT data of each recorded chunk while recording, then success
 * or one of the two errors once recording ends.
 */
public interface AudioRecordingHandler {

    void onFftDataCapture(byte[] bytes);

    void onRecordSuccess();

    void onRecordingError();

    void onRecordSaveError();
}
