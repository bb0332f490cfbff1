/*
 * Checks the story screen: the HTML StoryFragment builds, phone and large layouts, rotation, and
 * StoryActivity's menu for text size, favourite, share, link, help and up. Stories open the phone
 * way through storyController, except in the large test, where a row click fills MainActivity's
 * content fragment. Results are verified by reading database columns back, inspecting the
 * WebView's last HTML, and feeding favourite results to MainActivity with receiveResult to check
 * its tabs.
 */
package main.java.com.seldetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetra.android.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 4-9: open a story, text size, favourite, share, link, help. */
public class StoryScreenTest extends AppTestBase {
	@Test
	public void onAPhoneARowOpensTheStoryScreenWhichMarksTheStoryRead() {
		// Column 9 of story 29's row starts at 1 and drops to 0 once the story is opened.
		assertEquals(1, column(29, 9));
		StoryActivity story = openStory(0, 1);

		String html = html(story);
		assertTrue(html.contains("<H2>The Lost Sparrow</H2><EM>Greta Moss</EM>"));
		assertTrue(html.contains("quiet town.<br />Every evening"));
		// With the theme extra at 0 the light body style is written.
		assertTrue(html.contains("<BODY bgcolor='#faf6ee'><SPAN style='color:#202020'>"));
		assertEquals(0, column(29, 9));
	}

	@Test
	public void linksAreMadeAbsoluteAndTheImageIsKeptOnlyOnline() {
		String online = html(openStory(0, 28));
		assertTrue(online.contains("<img src=\"http://localhost:8765/images/stories/fox-sea.jpg\" alt=\"sea\" /><br /><br />"));
		// Relative links in the body get the site's address put in front of them.
		assertTrue(online.contains("href=\"http://localhost:8765/index.php?option=com_content&id=102\""));
		assertTrue(online.contains("href=\"http://localhost:8765/component/tags/fox\""));

		goOffline();
		String offline = html(openStory(0, 28));
		// Offline the image is dropped, but links stay absolute.
		assertFalse(offline.contains("<img"));
		assertTrue(offline.contains("http://localhost:8765/index.php?"));
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheStoryShowsBesideTheListAndSurvivesRotation() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The content fragment starts with the first story of tab 0 loaded.
		assertEquals("The Patient Bridge", content(main)._title);

		selectTab(main, 1);
		list(main).performItemClick(null, 2, 2);
		// No activity starts on a large screen; the story loads beside the list instead.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("The Little Kite", content(main)._title);

		// After recreation, the selected tab, the story and the checked row all come back.
		controller.recreate();
		main = controller.get();
		assertEquals(1, main.getActionBar().getSelectedNavigationIndex());
		assertEquals("The Little Kite", content(main)._title);
		assertEquals(2, list(main).getCheckedItemPosition());
	}

	@Test
	public void rotationKeepsTheStoryAndItsScrollAndUpGoesBackToTheList() {
		ActivityController<StoryActivity> controller = storyController(startMain(), 1, 2);
		// A 40-pixel scroll, checked again after recreation.
		content(controller.get()).mScrollView.scrollTo(0, 40);

		controller.recreate();
		idle();
		StoryActivity story = controller.get();
		assertEquals("The Little Kite", content(story)._title);
		assertEquals(40, content(story).mScrollView.getScrollY());

		shadowOf(story).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(story).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		// Up returns to MainActivity with only CLEAR_TOP set, which clears the activities above
		// it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags());
	}

	@Test
	public void textSizeCyclesEveryPartOfTheStoryThrough100150And200() {
		// A story with a media row has two WebViews, before and after it, and the size must apply
		// to both.
		StoryActivity story = openStory(2, 1);
		LinearLayout body = (LinearLayout) story.findViewById(R.id.FIABA_body_layout);
		WebView before = (WebView) body.getChildAt(0);
		WebView after = (WebView) body.getChildAt(2);

		// From 100, each click steps to 150, then 200, then back to 100.
		for (int size : new int[] {150, 200, 100}) {
			shadowOf(story).clickMenuItem(R.id.menu_char);
			assertEquals(size, before.getSettings().getTextZoom());
			assertEquals(size, after.getSettings().getTextZoom());
		}
	}

	@Test
	public void favouriteTogglesTheStarAndTheFavouritesTab() throws Exception {
		MainActivity main = startMain();
		StoryActivity story = storyController(main, 0, 1).get();

		shadowOf(story).clickMenuItem(R.id.menu_favourite);
		// Column 10 of story 29's row is set to 1 by the first toggle.
		assertEquals(1, column(29, 10));
		// RESULT_OK is what makes MainActivity refresh its tabs; receiveResult delivers it here.
		assertEquals(Activity.RESULT_OK, shadowOf(story).getResultCode());
		Menu menu = (Menu) field(StoryActivity.class, "mMenu").get(story);
		assertEquals(R.drawable.ic_menu_favourite, shadowOf(menu.findItem(R.id.menu_favourite).getIcon()).getCreatedFromResId());
		shadowOf(main).receiveResult(story.getIntent(), Activity.RESULT_OK, null);
		// A first favourite adds a Favourites tab at index 3.
		assertEquals(Arrays.asList("All stories", "Classics", "Listen and watch", "Favourites"), tabs(main));

		StoryActivity second = storyController(main, 0, 2).get();
		shadowOf(second).clickMenuItem(R.id.menu_favourite);
		// Toggling a second story on and off changes the favourites section at once, to 2 and then
		// back to 1.
		assertEquals(2, Story.getCategory(3).getEntryCount());
		shadowOf(second).clickMenuItem(R.id.menu_favourite);
		assertEquals(1, Story.getCategory(3).getEntryCount());

		shadowOf(story).clickMenuItem(R.id.menu_favourite);
		assertEquals(0, column(29, 10));
		// Unstarring the last favourite removes the section, so its tab lookup gives -1.
		assertEquals(-1, Story.getCategoryByText(R.string.tab_favourite, story));
		shadowOf(main).receiveResult(story.getIntent(), Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("All stories", "Classics", "Listen and watch"), tabs(main));
	}

	@Test
	public void aFavouriteOpenedFromTheFavouritesTabKeepsItsStoryWhenUnstarredAndStarredAgain() {
		MainActivity main = startMain();
		StoryActivity first = storyController(main, 0, 1).get();
		shadowOf(first).clickMenuItem(R.id.menu_favourite);
		shadowOf(main).receiveResult(first.getIntent(), Activity.RESULT_OK, null);
		// Row 0 of tab 3 is the starred story, opened from Favourites.
		ActivityController<StoryActivity> controller = storyController(main, 3, 0);
		StoryActivity story = controller.get();

		// Unstarring and starring again leaves the screen on the same story, as the share text and
		// recreation then show.
		shadowOf(story).clickMenuItem(R.id.menu_favourite);
		assertEquals(0, column(29, 10));
		shadowOf(story).clickMenuItem(R.id.menu_favourite);
		assertEquals(1, column(29, 10));
		shadowOf(story).clickMenuItem(R.id.menu_share);
		assertTrue(shadowOf(story).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("\"The Lost Sparrow\""));

		controller.recreate();
		assertEquals("The Lost Sparrow", content(controller.get())._title);
		shadowOf(main).receiveResult(story.getIntent(), Activity.RESULT_OK, null);
		// After the refresh the Favourites tab is back at index 3.
		assertEquals("Favourites", tabs(main).get(3));
	}

	@Test
	public void shareSendsTheTitleAndTheStoryLink() {
		StoryActivity story = openStory(0, 1);
		shadowOf(story).clickMenuItem(R.id.menu_share);

		Intent send = shadowOf(story).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text quotes the title and links to the story's page by id.
		assertEquals("I am reading \"The Lost Sparrow\" on http://localhost:8765/android/link.php?id=129",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("\"The Lost Sparrow\" - a story to share", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void linkOpensTheStoryOnTheSite() {
		StoryActivity story = openStory(0, 1);
		shadowOf(story).clickMenuItem(R.id.menu_link);

		Intent view = shadowOf(story).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost:8765/android/link.php?id=129", view.getDataString());
	}

	@Test
	public void helpOpensTheHelpScreen() {
		StoryActivity story = openStory(0, 1);
		shadowOf(story).clickMenuItem(R.id.menu_help);

		Intent help = shadowOf(story).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The help layout's first text begins with the section on tabs.
		assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("Tabs: all stories"));
	}
}
