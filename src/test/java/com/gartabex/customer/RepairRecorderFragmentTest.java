/*
 * Hosts RepairRecorderFragment in FragmentSharedActvity and records from a fake microphone that
 * returns only bytes of 7. That lets the file at the audio temp path be checked byte by byte.
 * Recording, stopping, playing and committing must end in RESULT_OK and a finishing host. A second
 * host that records and then cancels must delete the same file and also finish.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.gartabex.customer.activity.FragmentSharedActvity;
import com.gartabex.customer.fragment.RepairRecorderFragment;
import com.gartabex.customer.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** A voice note recorded into the temp wav, stopped, played and committed; cancel deletes it. */
public class RepairRecorderFragmentTest extends AppTest {

    private Activity open() {
        Intent intent = new Intent().putExtra("title", "语音备注")
                .putExtra("fragment_name", RepairRecorderFragment.class.getName());
        return Robolectric.buildActivity(FragmentSharedActvity.class, intent).setup().get();
    }

    @Test
    public void recordPlayCommitOrCancel() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // the microphone hears samples of 7
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Filling the whole requested range and returning size answers every read in full.
                Arrays.fill(buffer, offset, offset + size, (byte) 7);
                return size;
            }
        });
        Activity host = open();
        File wav = new File(CommonUtils.getAudioTempPath(host));
        host.findViewById(R.id.recorder_but).performClick();
        // Commit stays disabled while recording is under way.
        assertFalse(host.findViewById(R.id.commit).isEnabled());
        // Waiting past 4096 bytes makes sure sample data follows the header before recording
        // stops.
        until(() -> wav.length() > 4096);
        host.findViewById(R.id.stop_but).performClick();
        assertEquals("录音结束:", ((TextView) host.findViewById(R.id.status_text)).getText().toString());
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // A WAV file holds RIFF at byte 0 and WAVE at byte 8.
        assertEquals("RIFFWAVE", new String(bytes, 0, 4) + new String(bytes, 8, 4));
        // Bytes 40 to 42 are the low three bytes of the little-endian data size in the 44-byte
        // header; a 48044-byte file must record 48000.
        assertEquals(bytes.length - 44, (bytes[40] & 0xff) | (bytes[41] & 0xff) << 8 | (bytes[42] & 0xff) << 16);
        // The last byte is a microphone sample, so it must be 7.
        assertEquals(7, bytes[bytes.length - 1]);

        // ShadowMediaPlayer needs media info registered for the file's data source before
        // playback; here it is 3000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, Uri.fromFile(wav)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        host.findViewById(R.id.play_but).performClick();
        // While playing, the play layout offers 暂停.
        view(host.findViewById(R.id.play_layout), "暂停");
        host.findViewById(R.id.commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertTrue(host.isFinishing());

        Activity again = open();
        again.findViewById(R.id.recorder_but).performClick();
        again.findViewById(R.id.cancel_but).performClick();
        // Cancelling a new recording deletes the shared temp file that the first host committed.
        assertFalse(wav.exists());
        assertTrue(again.isFinishing());
    }
}
