/*
 * Drives the real app under Robolectric for every test class. Static helpers start MainActivity
 * through its lifecycle and reach its fragments, list rows, action-bar tabs, prompt and story
 * WebView. storyController follows the phone flow by clicking a row and feeding the captured
 * StoryActivity intent into a new activity, so story tests receive the same extras the app sends.
 * column reads raw database values back, to check what the screens wrote.
 */
package main.java.com.seldetra.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seldetra.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: the app started from MainActivity, and ways to look at its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The Robolectric application context, used for system services, external files and the
	 * database.
	 */
	final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void forgetSectionsOfEarlierTests() throws Exception {
		// Story keeps its sections in statics, which outlive one test in Robolectric's sandbox.
		field(Story.class, "_categories").set(null, null);
		// isUpdating is cleared as well, so a test whose update never finished cannot leave the
		// flag set for the next one.
		Story.isUpdating = false;
	}

	/**
	 * Finds a declared field, private ones included, and makes it accessible; an unknown name
	 * throws NoSuchFieldException, which fails the test.
	 */
	static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static MainActivity startMain() {
		// setupActivity runs create, start, resume and visible, so the fragments and tabs exist
		// when it returns.
		return Robolectric.setupActivity(MainActivity.class);
	}

	static TitlesFragment titles(MainActivity main) {
		return (TitlesFragment) main.getFragmentManager().findFragmentById(R.id.titles_frag);
	}

	static ListView list(MainActivity main) {
		return titles(main).getListView();
	}

	static ListAdapter rows(MainActivity main) {
		return list(main).getAdapter();
	}

	static Object cell(ListAdapter rows, int position, String key) {
		// Each row item is a map keyed by column names such as "title" and "author"; positions
		// count from 0 within the rows loaded so far.
		return ((Map<?, ?>) rows.getItem(position)).get(key);
	}

	static List<String> tabs(MainActivity main) {
		List<String> names = new ArrayList<>();
		// Labels come back in bar order, so a tab index in the tests is its position here, e.g. 3
		// for the fourth tab.
		for (int i = 0; i < main.getActionBar().getTabCount(); i++) names.add(main.getActionBar().getTabAt(i).getText().toString());
		return names;
	}

	static void selectTab(MainActivity main, int tab) {
		main.getActionBar().selectTab(main.getActionBar().getTabAt(tab));
	}

	/** Opens the story as a tap on its row would on a phone: MainActivity starts StoryActivity. */
	static ActivityController<StoryActivity> storyController(MainActivity main, int tab, int position) {
		selectTab(main, tab);
		// The click passes a null view, and the row's position also serves as its id.
		list(main).performItemClick(null, position, position);
		// Only a layout without the content fragment starts StoryActivity, so this works on phone
		// layouts; the intent carries the theme, category and position extras.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(StoryActivity.class, intent).setup();
	}

	static StoryActivity openStory(int tab, int position) {
		return storyController(startMain(), tab, position).get();
	}

	static StoryFragment content(android.app.Activity activity) {
		return (StoryFragment) activity.getFragmentManager().findFragmentById(R.id.content_frag);
	}

	static String html(android.app.Activity activity) {
		// The HTML most recently given to the story WebView through loadDataWithBaseURL.
		return shadowOf((WebView) activity.findViewById(R.id.FIABA_BODY)).getLastLoadDataWithBaseURL().data;
	}

	/** Types the text into the open prompt and presses OK. */
	static void answerPrompt(String text) {
		// The prompt's view is the EditText set by StoryPromptDialog, and pressing the real
		// positive button goes through that class's onClick.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background work and what it posts to the UI thread run until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds in all; each sleep lets the background
		// thread progress, and each idle runs what it posted to the main looper.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}

	void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and none for mobile or wifi, the shadowed ConnectivityManager
		// reports no network at all.
		shadowOf(manager).setActiveNetworkInfo(null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	/** Column of the story's row in the app's database (see DatabaseAdapter.fetchFiaba). */
	int column(int storyId, int column) {
		// Opens and closes its own read-only connection, so the value read is what the app stored.
		DatabaseAdapter db = new DatabaseAdapter(app).openReadOnly();
		Cursor row = db.fetchFiaba(storyId);
		int value = row.getInt(column);
		row.close();
		db.close();
		return value;
	}
}
