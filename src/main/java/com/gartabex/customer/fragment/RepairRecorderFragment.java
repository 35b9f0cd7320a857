/*
 * Lets the user record a voice note to a temporary audio file, watch a live bar graph of the
 * signal, play the take back, and then confirm or discard it. onActivityCreated binds the views
 * and prepares the recorder, and onClick then drives the flow. Record shows the stop control and
 * disables commit; stop ends the recording thread, shows playback and enables commit; cancel
 * discards the file and finishes the activity. Commit finishes with RESULT_OK and leaves the file
 * at its temp path. Playback is released in onPause, and the thread and visualizer in onDestroy.
 */
package com.gartabex.customer.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.skd.androidrecording.audio.AudioRecordingHandler;
import com.skd.androidrecording.audio.AudioRecordingThread;
import com.skd.androidrecording.visualizer.VisualizerView;
import com.skd.androidrecording.visualizer.renderer.BarGraphRenderer;
import com.gartabex.customer.R;
import com.gartabex.customer.utils.CommonUtils;

import nl.changer.audiowife.AudioWife;

import java.io.File;

public class RepairRecorderFragment extends BaseFragment implements
		View.OnClickListener {
	private Button cancelButton;
	private Button commitButton;
	private Chronometer chronometer;
	private String filePath;
	private boolean isPlaying = false;
	private AudioRecordingThread recorder;
	private ImageButton recordButton;
	private Button okButton;
	private ViewGroup playLayout;
	private ImageButton playButton;
	private View stopLayout;
	private ImageButton stopButton;
	private TextView statusText;
	private VisualizerView visualizer;

	/**
	 * Deletes any file left at the temp path from an earlier take, then shows only the record
	 * button.
	 */
	private void initRecorder() {
		this.filePath = CommonUtils.getAudioTempPath(getActivity());
		deleteFile(this.filePath);
		this.setPlayLayoutVisible(false);
		this.setStopLayoutVisible(false);
		this.setRecordButtonVisible(true);
	}

	/**
	 * Removes the file if it exists. Any exception is swallowed, so a missing or undeletable file
	 * raises no error.
	 */
	public static void deleteFile(String path) {
		try {
			File file = new File(path);
			if (file.exists())
				file.delete();
			return;
		} catch (Exception e) {
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the layout's space, so the other controls do not shift when
	 * it is hidden.
	 */
	private void setPlayLayoutVisible(boolean isVisible) {
		if (isVisible) {
			playLayout.setVisibility(View.VISIBLE);
		} else {
			playLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Every lookup goes through getView(), so this must run after the view exists;
	 * onActivityCreated calls it before initRecorder, which needs these views.
	 */
	private void initViews() {
		this.recordButton = ((ImageButton) getView().findViewById(
				R.id.recorder_but));
		this.playButton = ((ImageButton) getView().findViewById(R.id.play_but));
		this.stopButton = ((ImageButton) getView().findViewById(R.id.stop_but));
		this.cancelButton = ((Button) getView().findViewById(R.id.cancel_but));
		this.okButton = ((Button) getView().findViewById(R.id.ok_but));
		this.playLayout = ((ViewGroup) getView().findViewById(
				R.id.play_layout));
		this.stopLayout = getView().findViewById(R.id.stop_layout);
		this.statusText = ((TextView) getView().findViewById(R.id.status_text));
		this.chronometer = ((Chronometer) getView().findViewById(
				R.id.chronometer));
		this.visualizer = ((VisualizerView) getView().findViewById(
				R.id.visualizerView));
		this.recordButton.setOnClickListener(this);
		this.playButton.setOnClickListener(this);
		this.stopButton.setOnClickListener(this);
		this.okButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		commitButton = (Button) getView().findViewById(R.id.commit);

		// Commit only finishes with RESULT_OK. Stop enables it, and starting a new recording
		// disables it again.
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});

	}

	private void setRecordButtonVisible(boolean isVisible) {
		if (isVisible) {
			recordButton.setVisibility(View.VISIBLE);
		} else {
			recordButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adds a bar-graph renderer in the primary colour to the visualizer; each record press calls
	 * this.
	 */
	private void setupVisualizer() {
		Paint paint = new Paint();
		paint.setStrokeWidth(5.0F);
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.colorPrimary));
		BarGraphRenderer renderer = new BarGraphRenderer(
				2, paint, false);
		this.visualizer.addRenderer(renderer);
	}

	private void setStopLayoutVisible(boolean isVisible) {
		if (isVisible) {
			stopLayout.setVisibility(View.VISIBLE);
		} else {
			stopLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sets the chronometer base to now so the timer counts from zero, then records to filePath on
	 * a new AudioRecordingThread whose callbacks arrive off the UI thread.
	 */
	private void startRecording() {
		this.statusText.setText("正在录音:");
		this.chronometer.setBase(SystemClock.elapsedRealtime());
		this.chronometer.start();
		this.recorder = new AudioRecordingThread(this.filePath, new AudioRecordingHandler() {
			@Override
			public void onRecordSuccess() {

			}

			@Override
			public void onFftDataCapture(byte[] data) {
				// FFT data comes from the recording thread, so it is posted to the UI thread. The
				// activity check drops it once the fragment is detached, and the visualizer check
				// drops it after releaseVisualizer has set the field to null.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							if (RepairRecorderFragment.this.visualizer != null) {
								RepairRecorderFragment.this.visualizer
										.updateVisualizerFFT(data);
							}
						}
					});
				}
			}

			@Override
			public void onRecordingError() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						RepairRecorderFragment.this.stopRecording();
						Toast.makeText(getActivity(), "录音失败", Toast.LENGTH_LONG)
								.show();
					}
				});
			}

			@Override
			public void onRecordSaveError() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						RepairRecorderFragment.this.stopRecording();
						Toast.makeText(getActivity(), "保存录音失败",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		});

		this.recorder.start();
	}

	/**
	 * The null check lets this run when nothing is recording, since cancel and onDestroy may call
	 * it then. Clearing the field means the next record press creates a new thread.
	 */
	private void stopRecording() {
		this.statusText.setText("录音结束:");
		this.chronometer.stop();
		if (this.recorder != null) {
			this.recorder.stopRecording();
			this.recorder = null;
		}
	}

	/**
	 * After release the field is null, and the FFT callback checks for that before drawing.
	 */
	private void releaseVisualizer() {
		this.visualizer.release();
		this.visualizer = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initRecorder();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.play_but:
			// Playback starts only once. isPlaying is set back to false by cancel and by onPause.
			if (!this.isPlaying) {

				AudioWife
						.getInstance()
						.init(getActivity(), Uri.fromFile(new File(this.filePath)))
						.useDefaultUi(this.playLayout, getActivity().getLayoutInflater())
						.play();
				this.isPlaying = true;
			}
			break;
		case R.id.stop_but:
			setRecordButtonVisible(false);
			setPlayLayoutVisible(true);
			setStopLayoutVisible(false);
			stopRecording();

			commitButton.setEnabled(true);
			return;
		case R.id.recorder_but:
			// Record hides the record and play controls, shows stop, and keeps commit off until
			// the take is stopped.
			setRecordButtonVisible(false);
			setPlayLayoutVisible(false);
			setStopLayoutVisible(true);
			setupVisualizer();
			startRecording();

			commitButton.setEnabled(false);
			return;
		case R.id.cancel_but:
			setRecordButtonVisible(true);
			setPlayLayoutVisible(false);
			setStopLayoutVisible(false);
			// Cancel stops any recording, deletes the file and clears isPlaying before finishing,
			// so nothing of the take remains.
			stopRecording();
			deleteFile(this.filePath);
			this.isPlaying = false;
			getActivity().finish();
			return;
		}
		return;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_repair_recorder2, container,
				false);
	}

	@Override
	public void onDestroy() {
		stopRecording();
		releaseVisualizer();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Releases the shared player and clears isPlaying, so the play button can start playback
		// again after a resume.
		AudioWife.getInstance().release();
		this.isPlaying = false;
		super.onPause();
	}
}
