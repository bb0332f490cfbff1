/*
 * Runs the launcher screen and routes a picked story by layout. When the current layout holds a
 * content fragment, the story loads beside the list; otherwise StoryActivity is started for a
 * result. The theme id is applied before setContentView, so the theme toggle only has to change
 * mThemeId and recreate. Search, the web update and a RESULT_OK from StoryActivity all end in
 * refreshTabs, which rebuilds the titles fragment's tabs from Story's current sections.
 */
package main.java.com.seldetra.android;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.seldetra.android.R;

/**
 * The launcher: the story list, with the story beside it on a large screen. The theme lives in the
 * saved state under "theme" and goes to StoryActivity in its "theme" extra.
 */
public class MainActivity extends Activity implements TitlesFragment.OnItemSelectedListener
{
	/**
	 * Zero means no theme has been chosen, so setTheme is skipped and the activity keeps its
	 * default theme.
	 */
	private int mThemeId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) mThemeId = savedInstanceState.getInt("theme");
		// setTheme has to run before setContentView, otherwise the views already inflated would
		// not take the theme.
		if (mThemeId != 0) setTheme(mThemeId);

		setContentView(R.layout.main);
	}

	@Override
	public void onItemSelected(int category, int position)
	{
		StoryFragment _content = getContentFragment();
		// findFragmentById gives null when the current layout has no content_frag, and the phone
		// path below is taken instead.
		if (_content != null)
		{
			_content.updateContent(category, position);
		}
		else
		{
			Intent _intent = new Intent(this, StoryActivity.class);
			_intent.putExtra("theme", mThemeId);
			_intent.putExtra("category", category);
			_intent.putExtra("position", position);
			// Started for a result so that a favourite toggle there can trigger refreshTabs here;
			// request code 0 is never checked on return.
			startActivityForResult(_intent, 0);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// The titles list adapter is carried over to the instance recreated after a configuration
		// change.
		return getTitlesFragment().getListAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// StoryActivity answers RESULT_OK after a favourite toggle.
		if (resultCode == RESULT_OK) refreshTabs();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main_menu, menu);

		// The story items are StoryActivity's.
		menu.removeItem(R.id.menu_char);
		menu.removeItem(R.id.menu_favourite);
		menu.removeItem(R.id.menu_link);
		menu.removeItem(R.id.menu_share);
		// The remove-ads item stays only where the removeads boolean resource is true.
		if (!getResources().getBoolean(R.bool.removeads)) menu.removeItem(R.id.menu_removeads);
		// Hiding the list only makes sense when it shares the screen with a story.
		if (getContentFragment() == null) menu.removeItem(R.id.menu_toggleTitles);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId())
		{
		case R.id.menu_search:
			new StoryPromptDialog(this, R.string.search_title, R.string.search_message) {
				@Override
				public boolean onOkClicked(String input)
				{
					ActionBar _bar = getActionBar();
					// Order matters: the search runs first, then refreshTabs rebuilds the tabs and
					// selects the first one, and only then is the search tab's index looked up and
					// selected over it.
					boolean _found = Story.searchFiaba(MainActivity.this, input, _bar);
					refreshTabs();
					if (_found)
						_bar.selectTab(_bar.getTabAt(Story.getTabByText(_bar, R.string.tab_search, MainActivity.this)));
					else
						Toast.makeText(MainActivity.this, R.string.search_nofound, Toast.LENGTH_LONG).show();
					// The return value is not used by StoryPromptDialog, which dismisses the
					// prompt either way.
					return true;
				}
			}.show();
			break;
		case R.id.menu_update:
			if (Story.hasConnection(this))
				new UpdateTask().execute();
			else
				Toast.makeText(this, R.string.toast_updateNoconnection, Toast.LENGTH_LONG).show();
			break;
		case R.id.menu_toggleTheme:
			// Any theme other than dark, including the initial 0, toggles to dark; recreate
			// re-runs onCreate, which gets mThemeId back from onSaveInstanceState.
			mThemeId = (mThemeId == R.style.AppTheme_Dark) ? R.style.AppTheme_Light : R.style.AppTheme_Dark;
			recreate();
			break;
		case R.id.menu_toggleTitles:
			Fragment _titles = getTitlesFragment();
			FragmentTransaction _ft = getFragmentManager().beginTransaction();
			// Show and hide only change the fragment's visibility, so it stays attached and a
			// second click reverses the first.
			if (_titles.isHidden()) _ft.show(_titles); else _ft.hide(_titles);
			_ft.commit();
			break;
		case R.id.menu_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		default:
			// Unhandled ids fall through to Activity, and its answer is passed on.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("theme", mThemeId);
	}

	/**
	 * Rebuilds the tabs after the sections changed and shows the first one; on a large screen the
	 * story being read stays selected.
	 */
	private void refreshTabs()
	{
		TitlesFragment _titles = getTitlesFragment();
		StoryFragment _content = getContentFragment();
		// The shown story's id is taken before the titles are rebuilt, so its row can be checked
		// again afterwards; it is 0 when no story is beside the list.
		int _storyid = (_content != null) ? _content._storyid : 0;

		_titles.refreshTab();
		// Always repopulates category 0, so after any refresh the first tab is the one shown.
		_titles.populateTitles(0, getBaseContext());
		// Re-checks the previous story's row within category 0 on a large screen; on a phone
		// nothing is checked.
		if (_content != null) _titles.setPositionByStoryId(_storyid, 0);
	}

	private TitlesFragment getTitlesFragment()
	{
		return (TitlesFragment) getFragmentManager().findFragmentById(R.id.titles_frag);
	}

	private StoryFragment getContentFragment()
	{
		return (StoryFragment) getFragmentManager().findFragmentById(R.id.content_frag);
	}

	/**
	 * Fetches new and changed stories from the site, then rebuilds the sections.
	 */
	private class UpdateTask extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog mDialog;

		@Override
		protected void onPreExecute()
		{
			mDialog = ProgressDialog.show(MainActivity.this, "", getString(R.string.dialog_update_wait), true);
			// execute runs onPreExecute on the UI thread at once, so the static flag is already
			// true before the background work begins.
			Story.isUpdating = true;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Runs off the UI thread with its own DatabaseAdapter.
			new DatabaseAdapter(MainActivity.this).db_aggiornaWeb();
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Story.isUpdating = false;
			// Runs on the UI thread only after db_aggiornaWeb has returned, so the sections are
			// reloaded and the tabs rebuilt from the updated database before the wait dialog
			// closes.
			Story.initializeDirectory(MainActivity.this);
			refreshTabs();
			mDialog.dismiss();
		}
	}
}
