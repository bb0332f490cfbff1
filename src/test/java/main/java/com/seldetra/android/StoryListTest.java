/*
 * Checks the titles list in MainActivity: which tabs the app starts with, what rows each section
 * shows, and how the list grows when its last row is drawn. Counts include one extra row at the
 * end, which disappears once the section has no more stories to load.
 */
package main.java.com.seldetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seldetra.android.R;

import java.util.Arrays;

import org.junit.Test;

/** Jobs 1-3: the section tabs, switching them, the endless list. */
public class StoryListTest extends AppTestBase {
	@Test
	public void startShowsASectionTabEachAndTheFirst25Titles() {
		MainActivity main = startMain();

		// No favourites yet, so no favourites tab.
		assertEquals(Arrays.asList("All stories", "Classics", "Listen and watch"), tabs(main));
		ListAdapter rows = rows(main);
		assertEquals(25 + 1, rows.getCount()); // and the pending row
		assertEquals("The Patient Bridge", cell(rows, 0, "title"));
		assertEquals("Oren Vale", cell(rows, 0, "author"));
		// Icon cells hold drawable resource ids, so they compare directly with the drawable
		// constants.
		assertEquals(R.drawable.ic_list_text, cell(rows, 0, "immagine"));
	}

	@Test
	public void switchingTabShowsThatSectionWithItsTypeIcons() {
		MainActivity main = startMain();

		selectTab(main, 1);
		assertEquals("The Silver Meadow", cell(rows(main), 0, "title"));
		assertEquals(6 + 1, rows(main).getCount());

		selectTab(main, 2);
		ListAdapter rows = rows(main);
		assertEquals("The Sleepy Clockmaker", cell(rows, 0, "title"));
		assertEquals(R.drawable.ic_list_audio, cell(rows, 0, "immagine"));
		assertEquals(R.drawable.ic_list_video, cell(rows, 2, "immagine"));
	}

	@Test
	public void reachingTheEndAppendsTheNextRowsUntilTheSectionIsExhausted() throws Exception {
		MainActivity main = startMain();
		ListView list = list(main);
		ListAdapter rows = rows(main);

		// Drawing position 25, the extra row, makes the adapter load the next batch in the
		// background.
		rows.getView(25, null, list);
		// The section has 30 stories, so 25 + 5 are now loaded, still followed by the extra row.
		waitFor(() -> rows.getCount() == 30 + 1);
		assertEquals("The Little Lantern", cell(rows, 29, "title"));

		rows.getView(30, null, list);
		// Drawing the extra row again finds nothing more, so the row goes and the count drops to
		// 30.
		waitFor(() -> rows.getCount() == 30);
	}

	@Test
	public void withTheActionBarHiddenTheListSettlesAtTheTopEdge() {
		MainActivity main = startMain();
		main.getActionBar().hide();
		// Layout passes run frame by frame; a list that keeps asking for layout never settles.
		for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).runOneTask();

		ListView list = list(main);
		// Hiding the bar must leave no top margin reserved for it.
		assertEquals(0, ((FrameLayout.LayoutParams) list.getLayoutParams()).topMargin);
		assertFalse(list.isLayoutRequested());
	}
}
