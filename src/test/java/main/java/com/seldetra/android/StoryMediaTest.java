/*
 * Checks StoryFragment's media rows and the reader's own recording on StoryActivity, opened
 * through the phone flow from AppTestBase. Media buttons are found by generated ids, PLAY or
 * DOWNLOAD plus the row index, and the fragment's private player and recorder fields are read by
 * reflection. Robolectric shadows record what reaches the media player, recorder, download
 * manager, notifications and telephony. Files go to the app's external multimedia folder, which is
 * marked mounted before every test. DeviceMediaRecorder enforces stricter recorder rules for the
 * one storage test that installs it.
 */
package main.java.com.seldetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetra.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/** Jobs 14-17: a story's multimedia, the reader's own recording, its upload, incoming calls. */
public class StoryMediaTest extends AppTestBase {
	/**
	 * Base ids of the play and download buttons in media rows: row n has PLAY + n and DOWNLOAD +
	 * n, counting from 0.
	 */
	static final int PLAY = 1000000, DOWNLOAD = 2000000;

	static int icon(View button) {
		// Maps the button's drawable back to the resource it was created from, so its current
		// state can be compared with the drawable constants.
		return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
	}

	static String label(StoryActivity story, int id) {
		return ((TextView) story.findViewById(id)).getText().toString();
	}

	@Before
	public void mountExternalStorage() {
		// Downloads, recordings and the files checked here all live in external storage, so it is
		// marked mounted before each test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	File file(String name) {
		// The same folder the app writes to, holding names such as audio_6_0.mp3 or 102_user.3gp.
		return new File(app.getExternalFilesDir("multimedia"), name);
	}

	static void playable(File file) {
		// Registers the path with ShadowMediaPlayer as a 1000 ms source that prepares with no
		// delay, so the shadow player accepts it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void aYoutubeLinkSplitsTheStoryAndPlaysInTheViewerWithNothingToDownload() {
		StoryActivity story = openStory(2, 2);
		LinearLayout body = (LinearLayout) story.findViewById(R.id.FIABA_body_layout);
		// The link splits the body into three views: the text before it, the media row, and the
		// text after it.
		assertEquals(3, body.getChildCount());

		story.findViewById(PLAY).performClick();
		Intent view = shadowOf(story).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.youtube.com/watch?v=aBcDeFgHiJk", view.getDataString());
		// A YouTube link has nothing to save, so the download button is hidden.
		assertEquals(View.GONE, story.findViewById(DOWNLOAD).getVisibility());
		assertEquals("Video: plays in the viewer", label(story, R.id.FIABA_download_multimedia_label));
	}

	@Test
	public void anMp3PlaysInTheViewerDownloadsAndDeletes() throws Exception {
		StoryActivity story = openStory(2, 1);
		String url = "https://dl.dropbox.com/s/abc123/heron-song.mp3";
		story.findViewById(PLAY).performClick();
		// Before anything has been downloaded, play opens the remote URL itself.
		assertEquals(Uri.parse(url), shadowOf(story).getNextStartedActivity().getData());

		story.findViewById(DOWNLOAD).performClick();
		DownloadManager downloads = (DownloadManager) story.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		// The target name is built from the media type, the story and the row: audio_6_0.mp3 is
		// row 0 of story 6.
		File audio = file("audio_6_0.mp3");
		assertEquals(Uri.parse(url), shadowOf(request).getUri());
		assertEquals(Uri.fromFile(audio), shadowOf(request).getDestination());
		// Once the request is queued, the download button turns into delete.
		assertEquals(R.drawable.ic_button_delete, icon(story.findViewById(DOWNLOAD)));

		// The download manager has stored it: play takes the file, and the button deletes it.
		new FileOutputStream(audio).close();
		story.findViewById(PLAY).performClick();
		Intent view = shadowOf(story).getNextStartedActivity();
		assertEquals(Uri.fromFile(audio), view.getData());
		// A local file is played with an explicit audio type rather than a bare URI.
		assertEquals("audio/*", view.getType());
		story.findViewById(DOWNLOAD).performClick();
		assertFalse(audio.exists());
		// Deleting puts the download label back.
		assertEquals("Download the audio", label(story, R.id.FIABA_download_multimedia_label));
	}

	@Test
	public void aSoundCloudTrackPlaysAndPausesInTheApp() throws Exception {
		StoryActivity story = openStory(2, 0);
		// The track's stream URL is registered as a 60-second source, because the shadow player
		// only plays sources it knows.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
				"https://api.soundcloud.com/tracks/123456/stream?client_id=local-client"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		View play = story.findViewById(PLAY);

		play.performClick();
		// Idling runs what the click posted to the main looper before the player is checked.
		idle();
		// mSoundCloudPlayer is private to StoryFragment, so it is read by reflection.
		MediaPlayer player = (MediaPlayer) field(StoryFragment.class, "mSoundCloudPlayer").get(content(story));
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.ic_button_pause, icon(play));

		// The same button pauses and resumes, and swaps its icon each time.
		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.ic_button_play, icon(play));
		play.performClick();
		assertTrue(player.isPlaying());
	}

	/** The multimedia story, 6, with another body, opened from its tab as the reader would. */
	StoryActivity openStory6With(String body) {
		DatabaseAdapter db = new DatabaseAdapter(app).open();
		// Story 6's title and body are rewritten in the database before it opens, so each test
		// chooses which links the body holds.
		db.updateFiaba(6, "The Patient Ferry", body);
		db.close();
		// Row 1 of tab 2 is story 6.
		return openStory(2, 1);
	}

	static String rowLabel(StoryActivity story, int button) {
		// Each button's parent row holds its own label view, so the label is looked up from the
		// button rather than by id across the whole screen.
		return ((TextView) ((View) story.findViewById(button).getParent()).findViewById(R.id.FIABA_download_multimedia_label)).getText().toString();
	}

	@Test
	public void eachMediaRowKeepsItsOwnLabel() {
		StoryActivity story = openStory6With("Part one: https://dl.dropbox.com/s/p1/lullaby-one.mp3 then part two: "
				+ "https://dl.dropbox.com/s/p2/lullaby-two.mp3 good night.");
		// Downloading the second track changes only its own row's label.
		story.findViewById(DOWNLOAD + 1).performClick();
		assertEquals("Download the audio", rowLabel(story, DOWNLOAD));
		assertEquals("Delete the downloaded audio", rowLabel(story, DOWNLOAD + 1));
	}

	@Test
	public void linksSplitTheStoryInTheOrderOfTheText() {
		StoryActivity story = openStory6With("Watch https://www.youtube.com/watch?v=aBcDeFgHiJk then hear "
				+ "https://dl.dropbox.com/s/abc123/heron-song.mp3 and {soundcloud}https://api.soundcloud.com/tracks?123456{/soundcloud} the end.");
		// Three links with four pieces of text around them give 7 children.
		assertEquals(7, ((LinearLayout) story.findViewById(R.id.FIABA_body_layout)).getChildCount());
		assertFalse(html(story).contains("youtube"));
		// Rows are numbered in text order: PLAY is the YouTube link and PLAY + 1 is the mp3.
		story.findViewById(PLAY).performClick();
		assertEquals("https://www.youtube.com/watch?v=aBcDeFgHiJk", shadowOf(story).getNextStartedActivity().getDataString());
		story.findViewById(PLAY + 1).performClick();
		assertEquals("https://dl.dropbox.com/s/abc123/heron-song.mp3", shadowOf(story).getNextStartedActivity().getDataString());
	}

	@Test
	public void aWwwDropboxLinkIsAnMp3ToPlayAndDownload() {
		// Alone, such a link once kept the story from ever opening, so another link follows it here.
		String url = "https://www.dropbox.com/s/w1/shared-song.mp3";
		StoryActivity story = openStory6With("Listen: " + url + " and sing along, then https://dl.dropbox.com/s/p2/lullaby-two.mp3 good night.");
		story.findViewById(PLAY).performClick();
		assertEquals(url, shadowOf(story).getNextStartedActivity().getDataString());
		story.findViewById(DOWNLOAD).performClick();
		DownloadManager downloads = (DownloadManager) story.getSystemService(Context.DOWNLOAD_SERVICE);
		// The download is queued from the www link exactly as written.
		assertEquals(Uri.parse(url), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
	}

	@Test
	public void offlineTheMediaButtonsHideUnlessTheAudioIsDownloaded() throws Exception {
		goOffline();
		StoryActivity story = openStory(2, 1);
		// Offline, with nothing saved, neither play nor download is shown.
		assertEquals(View.GONE, story.findViewById(PLAY).getVisibility());
		assertEquals(View.GONE, story.findViewById(DOWNLOAD).getVisibility());
		assertEquals("No connection: the media cannot be played", label(story, R.id.FIABA_download_multimedia_label));

		// An already-downloaded file makes the row playable offline, and the story is opened anew
		// to pick it up.
		new FileOutputStream(file("audio_6_0.mp3")).close();
		story = openStory(2, 1);
		assertEquals(View.VISIBLE, story.findViewById(PLAY).getVisibility());
		assertEquals("Delete the downloaded audio", label(story, R.id.FIABA_download_multimedia_label));
	}

	@Test
	public void theReaderRecordsPlaysBackAndDeletesTheirReading() throws Exception {
		// Row 28 of tab 0 is the story whose recording is saved as 102_user.3gp.
		StoryActivity story = openStory(0, 28);
		File reading = file("102_user.3gp");
		View record = story.findViewById(R.id.FIABA_user_record), play = story.findViewById(R.id.FIABA_user_play);
		// Play appears only once a recording exists.
		assertEquals(View.GONE, play.getVisibility());

		record.performClick();
		MediaRecorder recorder = (MediaRecorder) field(StoryFragment.class, "mRecorder").get(content(story));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		assertEquals(reading.getPath(), shadowOf(recorder).getOutputPath());
		assertEquals(R.drawable.ic_button_stop, icon(record));
		Files.write(reading.toPath(), "a reading".getBytes()); // what the microphone gave
		record.performClick();
		// The second click stops and releases the recorder, then shows play and upload.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.VISIBLE, story.findViewById(R.id.FIABA_user_upload).getVisibility());

		playable(reading);
		play.performClick();
		MediaPlayer player = (MediaPlayer) field(StoryFragment.class, "mPlayer").get(content(story));
		assertTrue(player.isPlaying());
		play.performClick();
		// Stopping playback releases the player and clears the field, rather than just pausing it.
		assertNull(field(StoryFragment.class, "mPlayer").get(content(story)));
		assertEquals(R.drawable.ic_button_play, icon(play));

		// Delete removes the file and hides play again.
		story.findViewById(R.id.FIABA_user_delete).performClick();
		assertFalse(reading.exists());
		assertEquals(View.GONE, play.getVisibility());
	}

	/** The device's recorder: prepare opens the output file, and only a prepared recorder starts. */
	@Implements(MediaRecorder.class)
	public static class DeviceMediaRecorder extends ShadowMediaRecorder {
		@Implementation
		protected void prepare() {
			try {
				// Opening the output path for writing makes prepare throw when its folder is gone.
				new RandomAccessFile(getOutputPath(), "rw").close();
			} catch (IOException e) {
				DeviceMediaRecorder.<RuntimeException>rethrow(e);
			}
			super.prepare();
		}

		/**
		 * The cast to E is unchecked, so the IOException is thrown unchanged while the compiler
		 * asks for no throws clause.
		 */
		@SuppressWarnings("unchecked")
		static <E extends Throwable> void rethrow(Throwable e) throws E {
			throw (E) e; // the device's IOException, which the shadowed signature does not declare
		}

		@Implementation
		protected void start() {
			// After a failed prepare the state is not STATE_PREPARED, so start throws as well.
			if (getState() != STATE_PREPARED) throw new IllegalStateException("not prepared");
			super.start();
		}
	}

	@Test
	@Config(shadows = DeviceMediaRecorder.class)
	public void withTheStorageGoneRecordingKeepsNoRecorderAndTheAppRuns() throws Exception {
		StoryActivity story = openStory(0, 28);
		File folder = app.getExternalFilesDir("multimedia");
		// The folder is removed after the story has opened, so the recorder's output path can no
		// longer be written.
		for (File file : folder.listFiles()) file.delete();
		folder.delete();

		View record = story.findViewById(R.id.FIABA_user_record);
		record.performClick();
		// The failed prepare leaves no recorder stored in the fragment.
		assertNull(field(StoryFragment.class, "mRecorder").get(content(story)));
		// A second click, with nothing to stop, must not throw.
		record.performClick();
	}

	@Test
	public void theRecordingIsUploadedUnderTheGivenNameAndTheSiteAnswerNotified() throws Exception {
		StubSite site = new StubSite();
		try {
			// The recording exists before the story opens, so upload is offered at once.
			Files.write(file("102_user.3gp").toPath(), "a reading".getBytes());
			StoryActivity story = openStory(0, 28);
			View upload = story.findViewById(R.id.FIABA_user_upload);
			assertEquals("Listen to your reading, or send it to the site", label(story, R.id.FIABA_user_record_label));

			upload.performClick();
			answerPrompt("Anna Bell!");
			// The wait ends when the upload button is enabled again.
			waitFor(upload::isEnabled);

			File[] stored = site.uploads.listFiles();
			assertEquals(1, stored.length);
			// The typed name comes back as Anna_Bell, with the space turned into an underscore and
			// the exclamation mark dropped, after the story id.
			assertTrue(stored[0].getName().endsWith("_102_Anna_Bell.3gp"));
			assertEquals("a reading", new String(Files.readAllBytes(stored[0].toPath())));
			NotificationManager notifications = (NotificationManager) story.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification shown = shadowOf(notifications).getNotification(0);
			// The notification text carries the site's answer, naming the stored file.
			assertEquals("Stored " + stored[0].getName(), shadowOf(shown).getContentText());
			assertEquals("Story Reader", shadowOf(shown).getContentTitle());
		} finally {
			site.stop();
		}
	}

	@Test
	public void anIncomingCallStopsPlaybackAndRecording() throws Exception {
		File reading = file("102_user.3gp");
		Files.write(reading.toPath(), "a reading".getBytes());
		playable(reading);
		StoryActivity story = openStory(0, 28);
		StoryFragment fragment = content(story);
		// Both playback and a new recording are running when the call arrives.
		story.findViewById(R.id.FIABA_user_play).performClick();
		MediaPlayer player = (MediaPlayer) field(StoryFragment.class, "mPlayer").get(fragment);
		story.findViewById(R.id.FIABA_user_record).performClick();
		MediaRecorder recorder = (MediaRecorder) field(StoryFragment.class, "mRecorder").get(fragment);

		TelephonyManager phone = (TelephonyManager) story.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting the ringing state notifies the listeners registered with the shadowed
		// TelephonyManager.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);

		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		// END means the player was released, not merely stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(R.drawable.ic_button_record, icon(story.findViewById(R.id.FIABA_user_record)));
	}
}
