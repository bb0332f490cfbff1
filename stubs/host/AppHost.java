/*
 * Stand-in for the device that hosts the app: Robolectric launches MainActivity, the launcher, as
 * Android would, and this prints what the first screen holds. stubs/host/start.sh runs it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.android.R;

import main.java.com.seldetra.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Queued main-looper tasks run once before anything is read; the selected tab prints in brackets,
 * and any row whose title is not visible prints as loading.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void launch() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		ActionBar bar = activity.getActionBar();
		StringBuilder tabs = new StringBuilder("Tabs:");
		for (int i = 0; i < bar.getTabCount(); i++) {
			tabs.append(i == bar.getSelectedNavigationIndex() ? " [" : "  ").append(bar.getTabAt(i).getText())
					.append(i == bar.getSelectedNavigationIndex() ? "]" : "");
		}
		System.out.println(tabs);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = (TextView) row.findViewById(R.id.list_title);
			TextView author = (TextView) row.findViewById(R.id.list_author);
			if (title.getVisibility() == View.VISIBLE) {
				System.out.println("  " + title.getText() + " - " + author.getText());
			} else {
				System.out.println("  (loading more)");
			}
		}
	}
}
