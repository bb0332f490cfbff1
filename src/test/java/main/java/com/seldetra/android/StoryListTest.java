package main.java.com.seldetra.android;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryListTest {
	@Test
	public void startShowsTabsAndFirstPage() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ActionBar bar = activity.getActionBar();
		for (int i = 0; i < bar.getTabCount(); i++) System.out.println(bar.getTabAt(i).getText());
		TitlesFragment titles = (TitlesFragment) activity.getFragmentManager().findFragmentById(com.seldetra.android.R.id.titles_frag);
		ListView lv = titles.getListView();
		System.out.println(lv.getAdapter().getCount());
		assertEquals(3, bar.getTabCount());
	}
}
