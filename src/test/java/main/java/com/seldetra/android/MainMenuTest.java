/*
 * Checks MainActivity's options menu end to end. Each test starts the real activity, clicks items
 * through the shadow, and asserts on tabs, list rows, toasts, theme attributes or Story's static
 * sections. The update test runs against a StubSite and waits on Story.isUpdating, which
 * UpdateTask clears on the UI thread after rebuilding the tabs. Tests marked large get the
 * two-pane layout, where the content fragment exists.
 */
package main.java.com.seldetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;

import com.seldetra.android.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-13: search, sync, theme, toggle titles, from MainActivity's menu. */
public class MainMenuTest extends AppTestBase {
	static void search(MainActivity main, String text) {
		// Opens the search prompt from the menu and answers it; answerPrompt also idles the main
		// looper.
		shadowOf(main).clickMenuItem(R.id.menu_search);
		answerPrompt(text);
	}

	@Test
	public void theMenuHoldsOnlyTheMainScreensItems() {
		RoboMenu menu = new RoboMenu(app);
		// Calling onCreateOptionsMenu on a fresh menu shows what the activity removes. The default
		// screen has no content fragment, so toggleTitles goes, and removeads is expected gone,
		// which holds while the removeads resource is false.
		startMain().onCreateOptionsMenu(menu);

		for (int id : new int[] {R.id.menu_char, R.id.menu_favourite, R.id.menu_link, R.id.menu_share,
				R.id.menu_removeads, R.id.menu_toggleTitles}) assertNull(menu.findItem(id));
		for (int id : new int[] {R.id.menu_search, R.id.menu_update, R.id.menu_toggleTheme, R.id.menu_help})
			assertNotNull(menu.findItem(id));
	}

	@Test
	public void searchMatchesAuthorOrTitleInASearchTab() {
		MainActivity main = startMain();

		search(main, "owl");
		// A successful search adds a fourth tab and selects it, at index 3.
		assertEquals(Arrays.asList("All stories", "Classics", "Listen and watch", "Search results"), tabs(main));
		assertEquals(3, main.getActionBar().getSelectedNavigationIndex());
		assertEquals("The Lost Owl", cell(rows(main), 0, "title"));

		search(main, "Greta");
		assertEquals(4, tabs(main).size());
		// Five matches plus the list's extra pending row; a repeated search replaces the results
		// tab rather than adding another.
		assertEquals(5 + 1, rows(main).getCount());

		search(main, "");
		// An empty query matches all 30 stories, of which the list first shows 25 plus the pending
		// row.
		assertEquals(25 + 1, rows(main).getCount());
		assertEquals(30, Story.getCategory(3).getEntryCount());
	}

	@Test
	public void searchWithoutMatchSaysSoAndDropsTheOldResults() {
		MainActivity main = startMain();
		search(main, "owl");

		search(main, "no such story");
		assertEquals("No story matches", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("All stories", "Classics", "Listen and watch"), tabs(main));
		// getCategoryByText gives -1 for a tab that no longer exists.
		assertEquals(-1, Story.getCategoryByText(R.string.tab_search, main));
	}

	@Test
	public void updateFetchesNewAndChangedStoriesFromTheSite() throws Exception {
		StubSite site = new StubSite();
		try {
			MainActivity main = startMain();
			shadowOf(main).clickMenuItem(R.id.menu_update);
			// The flag is already true when the wait begins, and it turns false only after the
			// tabs have been rebuilt, so this waits for the whole update.
			waitFor(() -> !Story.isUpdating);

			assertEquals("The Whistling Kettle Sings Again", cell(rows(main), 0, "title"));
			assertEquals("The Night Ferryman", cell(rows(main), 1, "title"));
			// Thirty stories before, and two new ones after the update: 32.
			assertEquals(32, Story.getCategory(0).getEntryCount());
			// Newest created first: the changed story keeps its place behind 25 newer ones and the 2 new.
			StoryEntry changed = Story.getCategory(0).getEntry(27);
			assertEquals("The Lost Owl Comes Home", changed.getTitle());
			// The changed story keeps its original id, 105, while its title changes.
			assertEquals(105, changed.getOriginalid());
			selectTab(main, 1);
			assertEquals("The Whistling Kettle Sings Again", cell(rows(main), 0, "title"));
		} finally {
			site.stop();
		}
	}

	@Test
	public void updateWithoutConnectionSaysSo() {
		goOffline();
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.menu_update);

		assertEquals("No connection: the stories cannot be updated", ShadowToast.getTextOfLatestToast());
		// Offline no task is started, so the flag stays false and the 30 stories are untouched.
		assertFalse(Story.isUpdating);
		assertEquals(30, Story.getCategory(0).getEntryCount());
	}

	@Test
	public void themeTogglesBetweenLightAndDarkAndTheStoryScreenFollows() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The toggle calls recreate, so the new instance is taken from the controller only after
		// the looper has idled.
		shadowOf(controller.get()).clickMenuItem(R.id.menu_toggleTheme);
		idle();
		MainActivity main = controller.get();
		TypedValue background = new TypedValue();
		main.getTheme().resolveAttribute(R.attr.contentBackground, background, true);
		// Under the dark theme, contentBackground resolves to the dark background colour.
		assertEquals(R.color.color_background_dark, background.resourceId);

		StoryActivity story = storyController(main, 0, 1).get();
		// The recreated activity kept the dark id through the saved state and passes it on in the
		// theme extra.
		assertEquals(R.style.AppTheme_Dark, story.getIntent().getIntExtra("theme", 0));
		assertTrue(html(story).contains("<BODY bgcolor='#141414'><SPAN style='color:#e8e8e8'>"));

		// A second toggle from dark gives light, and the newest instance is again read through the
		// controller.
		shadowOf(main).clickMenuItem(R.id.menu_toggleTheme);
		idle();
		controller.get().getTheme().resolveAttribute(R.attr.contentBackground, background, true);
		assertEquals(R.color.color_background_light, background.resourceId);
	}

	@Test
	@Config(qualifiers = "large")
	public void toggleTitlesHidesAndShowsTheListOnALargeScreen() {
		// The large qualifier selects the layout with the content fragment, so menu_toggleTitles
		// stays in the menu.
		MainActivity main = startMain();

		shadowOf(main).clickMenuItem(R.id.menu_toggleTitles);
		idle();
		assertTrue(titles(main).isHidden());
		shadowOf(main).clickMenuItem(R.id.menu_toggleTitles);
		idle();
		assertFalse(titles(main).isHidden());
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheStoryBeingReadStaysSelectedWhenTheTabsAreRefreshed() {
		MainActivity main = startMain();
		// On a large screen the click loads the story beside the list instead of starting
		// StoryActivity.
		list(main).performItemClick(null, 3, 3);
		selectTab(main, 2);
		assertEquals("The Sleepy Clockmaker", content(main)._title);

		search(main, "no such story");
		// The failed search still refreshes the tabs, which returns to tab 0; refreshTabs then
		// re-checks the shown story's row, 22, in that first section.
		assertEquals(0, main.getActionBar().getSelectedNavigationIndex());
		assertEquals("The Sleepy Clockmaker", content(main)._title);
		assertEquals(22, list(main).getCheckedItemPosition());
	}
}
