/*
 * Shows one phrase, plays its bundled audio, records the user saying it and displays the
 * recognized text and score. A record tap slides the record panel in, and recording starts when
 * that animation ends. RecordTimer or a second tap slides the panel out, and the recorder is
 * stopped and the take sent when that animation ends. Without a connection the take is a WAV sent
 * by recognize, otherwise an AMR file sent by sendToSpeechService. The callbacks write into
 * currentResult and refresh the view, reaching this fragment's package-private fields.
 */
package com.seltatra.sen.app.phraselist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.seltatra.sen.app.App;
import com.seltatra.sen.app.R;
import com.seltatra.sen.app.callback.StateListener;
import com.seltatra.sen.app.data.Phrase;
import com.seltatra.sen.app.data.Record;
import com.seltatra.sen.app.util.ScoreView;
import com.seltatra.sen.app.util.SpeechClient;
import com.seltatra.sen.app.util.TokenManager;
import com.seltatra.sen.app.util.WavRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Shows a single phrase, plays it and records the user's attempt for scoring.
 */

public class PhraseFragment extends Fragment implements View.OnClickListener,
		StateListener {

	private Phrase phrase;

	/**
	 * The shown phrase's attempt, reloaded from phrase.getRecord() on each phrase change and
	 * created on the first recording. Recognition callbacks drop results whose record is no longer
	 * this object.
	 */
	Record currentResult;

	private ScoreView scoreView;
	private Button prevButton;
	private Button nextButton;
	IconButton hearButton;
	IconButton playButton;
	Button continueButton;
	private Button recordButton;

	private LinearLayout recordPanel;

	private LinearLayout availablePanel;
	private LinearLayout blankPanel;
	private TextView calculatingText;

	private IconTextView networkStatus;

	/**
	 * Set per attempt in startRecording and read in stopRecording, so a take is stopped and sent
	 * the way it was started even if the network changes meanwhile.
	 */
	private boolean usesCustomRecorder;

	AdView adView;

	/**
	 * isRecording counts either recorder being non-null as recording; stopRecording and onDetach
	 * release and null them.
	 */
	private MediaRecorder mediaRecorder = null;
	private WavRecorder wavRecorder = null;

	/**
	 * Cancelled on an early stop, so a leftover countdown cannot cut short a later attempt.
	 */
	private CountDownTimer recordTimer = null;

	/**
	 * Holds the player for both the phrase audio and the recorded attempt; the old one is released,
	 * and stopped first if playing, before a new one is made.
	 */
	MediaPlayer player;

	AlertDialog.Builder volumeDialogBuilder;

	/**
	 * Shared by every sendToSpeechService call; setAttempt points them at the latest record.
	 */
	RecognitionResultCallback resultCallback = new RecognitionResultCallback(this);
	SpeechErrorCallback errorCallback = new SpeechErrorCallback(this);

	/**
	 * @return a new instance of <code>PhraseFragment</code> for
	 *         <code>phrase</code>
	 */
	public static PhraseFragment newInstance(Phrase phrase) {
		PhraseFragment fragment = new PhraseFragment();
		Bundle args = new Bundle();
		args.putSerializable("ARGS_PHRASE", phrase);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Plays the phrase after delayMillis through HearTimer, whose 20 ms ticks do nothing. It runs
	 * 300 ms after view creation and 100 ms after setPhrase.
	 */
	private void startHearTimeout(int delayMillis) {
		new HearTimer(this, delayMillis, 20).start();
	}

	/**
	 * Stops the player if it is playing, then releases and drops it, before the hear and play
	 * buttons make a new one.
	 */
	private void releasePlayer() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}

	/**
	 * Reads the whole file in 4096-byte chunks and lets open or read failures propagate. Closing a
	 * ByteArrayOutputStream has no effect, so toByteArray still works after the finally block.
	 */
	private byte[] readFile(File file) throws IOException {
		InputStream in = null;
		ByteArrayOutputStream bos = null;
		try {
			byte[] buffer = new byte[4096];
			int read;
			bos = new ByteArrayOutputStream();
			in = new FileInputStream(file);
			while ((read = in.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
		

		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}

		return bos.toByteArray();
	}

	/**
	 * Needs the views bound in onCreateView. Prev is hidden on the first phrase and next on the
	 * last, so a one-phrase category shows neither.
	 */
	private void refreshPhraseView() {
		// called when change of phrase
		hearButton.setText("{fa-play-circle} " + phrase.getText());
		if (phrase.isFirstInCategory()) { // for first and last item, hide
			// respective buttons
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(phrase.isLastInCategory() ? View.INVISIBLE : View.VISIBLE);
		} else if (phrase.isLastInCategory()) {
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}
		setHearEnabled(true);

		//hide the continue button
		continueButton.setVisibility(View.GONE);
		
		// retrieve the stored result
		currentResult = phrase.getRecord();
		
		// update the result view based on that
		updateResultView();
	}

	
	/**
	 * Uploads the attempt as a Record ParseObject holding the current user, phrase text,
	 * recognized text and score. saveInBackground returns at once and its outcome is not checked.
	 */
	void saveRecord(Record result){
		ParseObject obj = new ParseObject("Record");
		obj.put("user", ParseUser.getCurrentUser());
		obj.put("phrase", this.phrase.getText());
		obj.put("result", result.getText());
		obj.put("score", result.getScore());
		obj.saveInBackground();
	}
	
	// enables or disables the hear button
	void setHearEnabled(boolean isEnabled) {
		// Null once onDestroyView has run, so late playback callbacks do nothing.
		if (hearButton != null) {
			if (isEnabled) {
				hearButton.setEnabled(true);
			} else {
				hearButton.setEnabled(false);
			}
		}
	}

	/**
	 * Shows the score and text only when currentResult has recognized text, otherwise the blank
	 * panel. Both branches hide the calculating text, so error paths call this to leave the
	 * waiting state.
	 */
	final void updateResultView() {

		if (currentResult != null && currentResult.getText() != null) { // if there is a result to show:

			// show the score
			scoreView.setRating(currentResult.getScore(), getActivity());

			// display formatted text
			playButton.setText("{fa-play-circle} " + currentResult.getFormattedText());
			
			blankPanel.setVisibility(View.GONE); // remove the blank panel
			availablePanel.setVisibility(View.VISIBLE);
			
			calculatingText.setVisibility(View.GONE);
		} else {
			availablePanel.setVisibility(View.GONE);
			blankPanel.setVisibility(View.VISIBLE);
			calculatingText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Slides the record panel to y 0 over 300 ms while prev and next move out by twice their
	 * width, and startRecording waits for the panel animation to end. On first use the INVISIBLE
	 * panel is pushed down by its own height before being shown, so it slides up from below. The
	 * panel itself stays clickable as the way to stop early.
	 */
	private void showRecordPanel(){
		// show the record panel
		// it starts invisible: move it below its place before showing it
		if (recordPanel.getVisibility() == View.INVISIBLE) {
			recordPanel.setY(recordPanel.getY() + recordPanel.getHeight());
			recordPanel.setVisibility(View.VISIBLE);
		}
		// set up all the translations
		ObjectAnimator inAnimator = ObjectAnimator.ofFloat(recordPanel, "y", 0.0F);
		inAnimator.setDuration(300L); // duration in milliseconds
		inAnimator.start();

		ObjectAnimator prevButtonAnimator = ObjectAnimator.ofFloat(
				prevButton, "translationX", -2 * prevButton.getWidth());
		prevButtonAnimator.setDuration(280L);
		prevButtonAnimator.start();

		ObjectAnimator nextButtonAnimator = ObjectAnimator.ofFloat(
				nextButton, "translationX", 2 * nextButton.getWidth());
		nextButtonAnimator.setDuration(280L);
		nextButtonAnimator.start();
		inAnimator.addListener(new StartRecordingListener(this));

		hearButton.setEnabled(false);
		recordButton.setEnabled(false);
		playButton.setEnabled(false);
	}

	/**
	 * Slides everything back. stopRecording, and with it the send for recognition, runs only when
	 * the 350 ms panel slide ends, while the buttons are re-enabled at once.
	 */
	final void hideRecordPanel(){
		showCalculating();
		ObjectAnimator outAnimator = ObjectAnimator.ofFloat(
				recordPanel, "y", recordPanel.getHeight());
		outAnimator.setDuration(350L);
		outAnimator.start();

		ObjectAnimator prevButtonAnimator = ObjectAnimator.ofFloat(
				prevButton, "translationX", 0.0F);
		prevButtonAnimator.setDuration(300L);
		prevButtonAnimator.start();

		ObjectAnimator nextButtonAnimator = ObjectAnimator.ofFloat(
				nextButton, "translationX", 0.0F);
		nextButtonAnimator.setDuration(300L);
		nextButtonAnimator.start();

		outAnimator.addListener(new StopRecordingListener(this));

		hearButton.setEnabled(true);
		recordButton.setEnabled(true);
		playButton.setEnabled(true);
	}
	
	final void startRecording() {

		
		// A new Record is made only on the first attempt; later attempts delete the file at
		// getAudioFile before recording to that name again.
		if (currentResult == null) {
			currentResult = new Record(phrase);
		} else {
			File file = new File(currentResult.getAudioFile());
			if (file.exists()){
				file.delete();
			}
		}
		
		// Without a connection WavRecorder writes the file for SpeechClient; with one,
		// MediaRecorder writes AMR for sendToSpeechService.
		usesCustomRecorder = !App.getInstance()
				.isConnected();
		
		if (usesCustomRecorder) {
			wavRecorder = WavRecorder
					.getInstance(false);
			wavRecorder.setOutputFile(currentResult.getAudioFile());
			try {
				wavRecorder.prepare();
			} catch (Exception e) {
				// A failed prepare releases and nulls the recorder, so isRecording is false. The
				// stopRecording that hideRecordPanel later triggers then finds no recorder and
				// sends nothing.
				Log.e("ERROR 4", "prepare() failed");
				wavRecorder.release();
				wavRecorder = null;
				hideRecordPanel();
				updateResultView();
				return;
			}
			wavRecorder.start();
		} else {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

			mediaRecorder.setOutputFile(currentResult.getAudioFile());
			// AMR narrowband with 8000 Hz sampling at 12200 bit/s, its top rate.
			mediaRecorder.setAudioEncodingBitRate(12200);
			mediaRecorder.setAudioSamplingRate(8000);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			try {
				mediaRecorder.prepare();
			} catch (IOException e) {
				Log.e("ERROR 2", "prepare() failed");
				mediaRecorder.release();
				mediaRecorder = null;
				hideRecordPanel();
				updateResultView();
				return;
			}
			mediaRecorder.start();
		}

		// start a record timer
		recordTimer = new RecordTimer(this, 5000, 1000);
		recordTimer.start();
	}


	/**
	 * Nulls the recorder before sending, so isRecording is already false. With neither recorder
	 * set, nothing is sent.
	 */
	final void stopRecording() {
		if (usesCustomRecorder) {
			if (wavRecorder != null) {
				wavRecorder.stop();
				wavRecorder.release();
				wavRecorder = null;
				recognize(currentResult);
			}
		} else if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
			sendToSpeechService(currentResult);
		}
	}

	/**
	 * Waiting state between the end of a take and its result or error.
	 */
	private void showCalculating() {
		calculatingText.setVisibility(View.VISIBLE);
		availablePanel.setVisibility(View.GONE);
		blankPanel.setVisibility(View.GONE);
	}

	void showVolumeWarning() {

		// The same SENPREFS file that DontShowAgainListener writes and the hear button reads.
		final SharedPreferences prefs = App
				.getInstance().getSharedPreferences(
						"SENPREFS", Context.MODE_PRIVATE);
		if (volumeDialogBuilder == null) {
			volumeDialogBuilder = new AlertDialog.Builder(getActivity());
			volumeDialogBuilder.setTitle("Your volume is too low");
			volumeDialogBuilder
					.setMessage(
							"Please turn it up so you can hear the phrase.")
					.setNegativeButton("Don't show this again",
							new DontShowAgainListener(this, prefs))
					.setPositiveButton("Ok", new DismissListener(this));
		}

		volumeDialogBuilder.show();
	}

	/**
	 * Used for takes recorded without a connection; RecognizeCallback is tied to this record when
	 * it is created.
	 */
	public void recognize(Record chosenResult) {
		SpeechClient.getInstance().recognize(
				chosenResult.getAudioFile(),
				new RecognizeCallback(this, chosenResult));
	}

	/**
	 * Posts to the UI thread, so recognition callbacks on any thread can call it; with no activity
	 * the message is dropped.
	 */
	public void showMessage(String message) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ToastRunnable(this, message));
		}
	}

	public void showAd(boolean showIt) {
		if (showIt) {

			// Loads an ad unless AdStateListener tagged the last load a success, so a loaded ad is
			// reused.
			Object tagVal = adView.getTag(R.string.ad_view_tag);
			if (!(tagVal != null && (Boolean) tagVal)) {
				adView.loadAd(new AdRequest.Builder().build());
				
			}

			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.GONE);
		}
	}

	/**
	 * refreshPhraseView reloads currentResult from the new phrase, which then plays after 100 ms.
	 */
	public void setPhrase(Phrase phrase) {
		this.phrase = phrase;

		refreshPhraseView();
		startHearTimeout(100);
	}


	/**
	 * Used for takes recorded with a connection. Both shared callbacks are pointed at this record
	 * first. The client then gets the service address, the file's bytes, a context string, a
	 * TokenManager token and further settings. A bad address or an unreadable file is logged and
	 * nothing is sent.
	 */
	public void sendToSpeechService(Record record) {
		com.b.a.a.g client = com.b.a.a.g.a(getActivity());
		resultCallback.setAttempt(record);
		errorCallback.setAttempt(record);
		client.a(resultCallback);
		client.a(errorCallback);
		URI uri = URI
				.create("https://api.att.com/speech/v3/speechToText");
		try {
			client.a(uri);
		} catch (URISyntaxException e) {
			Log.e("ERROR 1", e.getMessage());
			return;
		}
		
		byte[] data;
		try{
			data = readFile(new File(record.getAudioFile()));
		}catch(Exception e){
			Log.e("ERROR 2", e.getMessage());
			return;
		}
		
		String context = "Generic";
		client.a(context);
		String oauthToken = TokenManager.getToken();
		client.a(40000);
		client.b(oauthToken);
		client.a(false);
		client.a(data);
	}

	@Override
	public void onStateChanged(boolean connected) {
		// Reached through the StateListener registered in onAttach; the status icon shows only
		// while disconnected.
		if (connected) {
			networkStatus.setVisibility(View.GONE);
		} else {
			networkStatus.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True from recorder creation in startRecording until stopRecording or onDetach releases it;
	 * onClick uses it to toggle recording.
	 */
	public boolean isRecording() {
		return mediaRecorder != null || wavRecorder != null;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// //////// Android Callbacks \ Abstracts ///////////////
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a fragment made by newInstance has the phrase argument, and only then does it
		// register with App; onDetach clears that registration.
		if (getArguments() != null && getArguments().size() > 0) {
			phrase = (Phrase) getArguments().getSerializable(
					"ARGS_PHRASE");

			App.getInstance().setStateListener(this);
		}

	}

	@Override
	public void onClick(View view) {
		// Also reached from HearTimer, as if the hear button were tapped.
		switch (view.getId()) {
		case R.id.btn_hear:
			AudioManager audioManager = (AudioManager) App
					.getInstance().getSystemService(
							Context.AUDIO_SERVICE);

			int streamVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			final SharedPreferences prefs = App
					.getInstance().getSharedPreferences(
							"SENPREFS", Context.MODE_PRIVATE);

			// With music volume below 6 and warnings not turned off, nothing plays. A 300 ms
			// VolumeCheckTimer shows the warning instead, and the user must tap again.
			if (streamVolume < 6
					&& !prefs.getBoolean("not_show_audio_volume_alert", false)) {
				// volume is too low: warn the user
				new VolumeCheckTimer(this, 300, 100).start();
			} else {
				setHearEnabled(false);

				releasePlayer();
				// The raw resource is found by name from phrase.getFileKey(), so the key must name
				// a file in this package's res/raw.
				int resId = this.getResources().getIdentifier(
						phrase.getFileKey(), "raw", "com.seltatra.sen.app");
				player = MediaPlayer
						.create(getActivity(), resId);
				// Hear stays disabled until playback completes or fails; both listeners re-enable
				// it.
				player
						.setOnCompletionListener(new PlaybackCompletionListener(
								this));
				player
						.setOnErrorListener(new PlaybackErrorListener(
								this));
				player.start();
			}
			break;
		case R.id.btn_phrase_play:

			releasePlayer();
			player = new MediaPlayer();

			// Plays the user's recording. Any exception is only logged, and the analytics event is
			// sent only after start succeeds.
			try {
				String fileName = currentResult.getAudioFile();
				player.setDataSource(fileName);
				player.prepare();
				player.start();
				Tracker tracker = App.getInstance().getTracker();
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("phrase").setAction("play")
						.setLabel(phrase.getText()).build());

			} catch (Exception e) {
				Log.e("FAILED", e.getMessage());
			}
			break;
		case R.id.btn_phrase_record:
		case R.id.panel_record:

			// While recording, a tap on the button or the panel ends the take at once; otherwise
			// it starts one.
			if (isRecording()) {

				recordTimer.cancel();
				hideRecordPanel();
				playButton.setEnabled(true);
			} else {
				showRecordPanel();
				playButton.setEnabled(false);
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_phrase, container,
				false);
		prevButton = (Button) rootView.findViewById(R.id.btn_phrase_prev);
		nextButton = (Button) rootView.findViewById(R.id.btn_phrase_next);
		hearButton = (IconButton) rootView.findViewById(R.id.btn_hear);
		scoreView = (ScoreView) rootView.findViewById(R.id.score_view);
		recordButton = (Button) rootView.findViewById(R.id.btn_phrase_record);
		playButton = (IconButton) rootView.findViewById(R.id.btn_phrase_play);
		continueButton = (Button)rootView.findViewById(R.id.btn_phrase_continue);
		hearButton.setOnClickListener(this);

		recordButton.setOnClickListener(this);
		playButton.setOnClickListener(this);

		recordPanel = (LinearLayout) rootView.findViewById(R.id.panel_record);
		recordPanel.setOnClickListener(this);
		// INVISIBLE tells showRecordPanel to place the panel below before its first slide-in.
		recordPanel.setVisibility(View.INVISIBLE);

		availablePanel = (LinearLayout) rootView
				.findViewById(R.id.panel_record_available);

		calculatingText = (TextView) rootView
				.findViewById(R.id.text_calculating);
		blankPanel = (LinearLayout) rootView.findViewById(R.id.panel_blank);

		networkStatus = (IconTextView) rootView
				.findViewById(R.id.network_status);
		networkStatus.setVisibility(App
				.getInstance().isConnected() ? View.GONE : View.VISIBLE);

		adView = (AdView) rootView.findViewById(R.id.adView);
		adView.setAdListener(new AdStateListener(this));

		// Runs after every view is bound and fills them from the phrase read in onAttach.
		refreshPhraseView();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		prevButton = null;
		nextButton = null;
		hearButton = null;
		continueButton = null;
		recordPanel = null;
		networkStatus = null;
		adView = null;
		// The player goes with the view. Clearing hearButton above makes setHearEnabled do nothing
		// from now on.
		if (player != null) {
			player.release();
		}
		player = null;
		availablePanel = null;
		calculatingText = null;
		scoreView = null;
		blankPanel = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// Unregisters from App. A take still recording is stopped and released without being sent.
		App.getInstance()
				.setStateListener(null);
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (wavRecorder != null) {
			wavRecorder.stop();
			wavRecorder.release();
			wavRecorder = null;
		}

		super.onDetach();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		startHearTimeout(300);
	}
}
