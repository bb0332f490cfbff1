/*
 * Shows one story in a StoryFragment and offers menu actions for it. The story is selected by
 * category and position indices into Story's section list. The theme comes from the intent extras
 * or, failing that, from saved state, while category and position come only from the extras.
 * onPrepareOptionsMenu trims the shared main menu and reads the favourite flag from the database
 * to pick the icon. setFavourite flips that flag and mirrors the change into Story's favourites
 * section, moving this activity and its fragment onto section 0 when the change could invalidate
 * their indices.
 */
package main.java.com.seldetra.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seldetra.android.R;

public class StoryActivity extends Activity
{
	/**
	 * 0 means no theme override, since setTheme is called only for a non-zero id.
	 */
	private int mThemeId = 0;
	private int mCategory = 0;
	private int mPosition = 0;
	private Menu mMenu;
	private AdView mAdView;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			mThemeId = extras.getInt("theme");
		else
			if (savedInstanceState != null)
				mThemeId = savedInstanceState.getInt("theme");
		
		//scegli il tipo di tema
		if (mThemeId != 0) setTheme(mThemeId);

		// The theme has to be set before setContentView so the layout inflates with it.
		setContentView(R.layout.story_activity);

		// Without extras, updateContent is not called and mCategory and mPosition stay 0.
		if (extras!=null)
		{
			mCategory = extras.getInt("category");
			mPosition = extras.getInt("position");

			StoryFragment frag = (StoryFragment) getFragmentManager().findFragmentById(R.id.content_frag);
        	frag.updateContent(mCategory, mPosition);
		}
		
		//--- richiedo e imposto il banner adv
		if (getResources().getBoolean(R.bool.advFlag))
        {
			// An ad is requested only when advFlag is true; otherwise mAdView stays null.
			mAdView = (AdView)findViewById(R.id.adView_story);
            AdRequest _adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(_adRequest);
        }
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Kept so that setFavourite can change the favourite icon later.
		mMenu = menu;
		
		// The menu resource is shared with other screens, so items that do not apply here are
		// removed each time it is prepared; remove-ads stays only when the removeads flag is true.
		if (!getResources().getBoolean(R.bool.removeads)) menu.removeItem(R.id.menu_removeads);
			
		menu.removeItem(R.id.menu_update);
		menu.removeItem(R.id.menu_search);
		menu.removeItem(R.id.menu_toggleTitles);
		menu.removeItem(R.id.menu_toggleTheme);
		
		//--- imposta icona
        int _fiabaid = Story.getCategory(mCategory).getEntry(mPosition).getStoryid();

        // Favourite state is read from the database because the cached StoryEntry's favourite
        // value never changes after it is loaded.
        DatabaseAdapter _db = new DatabaseAdapter(this);
		_db.open();
        int _favourite = _db.getFavourite(_fiabaid);
		_db.close();
		
		TypedValue _typedValue = new TypedValue();

		// 0 means not a favourite; any other value shows the filled icon.
		if (_favourite == 0)
	    	getTheme().resolveAttribute(R.attr.menuIconFavouriteNo, _typedValue, true);
		else
			getTheme().resolveAttribute(R.attr.menuIconFavourite, _typedValue, true);
		
	    if (mMenu != null) mMenu.findItem(R.id.menu_favourite).setIcon(_typedValue.resourceId);
	    
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId())
		{
		case R.id.menu_char:
			StoryFragment _storyFragment = ((StoryFragment) getFragmentManager().findFragmentById(R.id.content_frag));
			_storyFragment.changeCharDimension();
			break;
		case R.id.menu_help:
			Intent intent = new Intent(this, HelpActivity.class);
	        startActivity(intent);
	        break;
		case R.id.menu_link:
        	int _originalId = Story.getCategory(mCategory).getEntry(mPosition).getOriginalid();
        	
        	// The URL is par_baseURL plus a fixed path and the original id; for example, id 42
        	// gives the base followed by /android/link.php?id=42.
        	String _url = getResources().getString(R.string.par_baseURL) + "/android/link.php?id=" + _originalId;
			Intent _browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
			
	        startActivity(_browserIntent);
	        break;
		case R.id.menu_share:
			String _title = Story.getCategory(mCategory).getEntry(mPosition).getTitle();
			int _originalid = Story.getCategory(mCategory).getEntry(mPosition).getOriginalid();
		
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// The text is menu_share_1, the title, menu_share_2, then the link path with the
			// original id; the subject is the quoted title followed by menu_share_title.
			sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.menu_share_1) + _title + getResources().getString(R.string.menu_share_2) + "/android/link.php?id=" + _originalid);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "\"" + _title + "\" - " + getResources().getString(R.string.menu_share_title));
			sendIntent.setType("text/plain");

			startActivity(sendIntent);
			break;
		case R.id.menu_favourite:
			int _fiabaid = Story.getCategory(mCategory).getEntry(mPosition).getStoryid();
			setFavourite(_fiabaid);
			// RESULT_OK is set on every toggle, so the caller sees it whenever favourites were
			// touched here.
			setResult(RESULT_OK);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * Flips the database flag, then updates the section named tab_favourite. Adding a favourite
	 * appends the same StoryEntry object, creating a section at the end if none exists. Removing
	 * it finds the entry by story id and drops the section once it is empty.
	 */
	private void setFavourite(int p_idFiaba)
	{
		DatabaseAdapter _db = new DatabaseAdapter(this);
		_db.open();
		
		int _favourite = _db.getFavourite(p_idFiaba);
		int _categoryId = Story.getCategoryByText(R.string.tab_favourite, this);
		int _icon;
		
		StoryEntry _story = Story.getCategory(mCategory).getEntry(mPosition);
		
		if (_favourite == 0)
		{
			_db.updateFavourite(p_idFiaba, 1);
			if (_categoryId == -1)
			{
				//aggiungo la categoria
				String _stringText = getResources().getString(R.string.tab_favourite);
				Story.addCategory(_stringText, _story);
			}
			else
			{
				//aggiungo la fiaba
				Story.getCategory(_categoryId).addEntry(_story);
			}
			
    		_icon = R.attr.menuIconFavourite; 
		}
		else
		{
    		_db.updateFavourite(p_idFiaba, 0);
    		
			//remove the story
			int _entryPosition = Story.getCategory(_categoryId).getEntryById(_story.getStoryid());
			Story.getCategory(_categoryId).removeEntryAt(_entryPosition);
			
			if (Story.getCategory(_categoryId).getEntryCount()<1)
			{
				//remove the category
				Story.removeCategory(_categoryId);
			}
			// The story was read through this section or a later one: go on through the first,
			// which holds every story, here, in the extras a recreate reads and in the fragment.
			if (mCategory >= _categoryId)
			{
				mCategory = 0;
				mPosition = Story.getCategory(0).getEntryById(p_idFiaba);
				getIntent().putExtra("category", mCategory).putExtra("position", mPosition);
				StoryFragment _frag = (StoryFragment) getFragmentManager().findFragmentById(R.id.content_frag);
				_frag.mCategory = mCategory;
				_frag.mCurPosition = mPosition;
			}
			
    		_icon = R.attr.menuIconFavouriteNo;
		}

		// The database is closed before the icon update, which relies on mMenu having been set by
		// onPrepareOptionsMenu.
		_db.close();

    	TypedValue _typedValue = new TypedValue();
        getTheme().resolveAttribute(_icon, _typedValue, true);
        mMenu.findItem(R.id.menu_favourite).setIcon(_typedValue.resourceId);
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Only the theme and scroll offsets are saved; category and position come back from the
		// intent extras, which setFavourite rewrites.
		outState.putInt("theme", mThemeId);
		StoryFragment frag = (StoryFragment) getFragmentManager().findFragmentById(R.id.content_frag);
		outState.putIntArray("SCROLL_POSITION", new int[] { frag.mScrollView.getScrollX(), frag.mScrollView.getScrollY() });
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		final int[] position = savedInstanceState.getIntArray("SCROLL_POSITION");            
		final StoryFragment frag = (StoryFragment) getFragmentManager().findFragmentById(R.id.content_frag);
		
		// Posting defers scrollTo until queued layout has run, so the restored content has its
		// size when the scroll is applied.
		if (position != null)
			frag.mScrollView.post(new Runnable() 
		    {
		        @Override
		        public void run() 
		        {
		        	frag.mScrollView.scrollTo(position[0], position[1]);
		        }
		    });

	}
}
