/*
 * Builds and holds one static, process-wide list of story sections read from the database, and
 * lets screens look up, add and remove sections by index. initializeDirectory rebuilds the list
 * from several fetchAllFiabaSection queries in a fixed order, then re-appends any search section
 * that existed before. searchFiaba swaps that search section for new query results. Both return
 * without doing anything while isUpdating is true. Most accessors dereference _categories, which
 * stays null until initializeDirectory has run once. Any index handed out shifts whenever a
 * section is added or removed.
 */
package main.java.com.seldetra.android;

import android.app.ActionBar;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.seldetra.android.R;

import java.util.ArrayList;

public class Story
{
	/**
	 * While this flag is true, initializeDirectory and searchFiaba return at once and leave the
	 * section list as it was.
	 */
	public static Boolean isUpdating = false;

	/**
	 * After a rebuild, index 0 is the "all" section and index 1 the classics section; later
	 * positions depend on which optional sections were added.
	 */
	private static ArrayList<StorySection> _categories;
	
	public static void initializeDirectory(Context p_Context)
	{
		if (isUpdating) return;

        DatabaseAdapter _db = new DatabaseAdapter(p_Context);
    	_db.openReadOnly();

    	// The old search section is captured before _categories is replaced, so search results
    	// survive a rebuild and end up last in the new list.
    	StorySection _sectionRicerca = null;
    	if (_categories != null)
    		if (getCategoryByText(R.string.section_search, p_Context)>-1)
    			_sectionRicerca = _categories.get(getCategoryByText(R.string.section_search, p_Context));

		Cursor _fiabe = _db.fetchAllFiabaSection(0);
		
		ArrayList<StoryEntry> _entriesFiabe = new ArrayList<StoryEntry>();
		_categories = new ArrayList<StorySection>();
        _fiabe.moveToFirst();
        while (!_fiabe.isAfterLast())
        {
        	// Column 10 is the multimedia type; it picks the icon and is also stored. The other
        	// columns are 2 title, 4 author, 0 story id, 3 original id and 9 favourite. Each
        	// numeric column is read as text and parsed, so a null or non-numeric value throws.
        	int _immagine = fnImmagine(Integer.parseInt(_fiabe.getString(10)), p_Context);
        		
        	_entriesFiabe.add(new StoryEntry(_fiabe.getString(2), _fiabe.getString(4), Integer.parseInt(_fiabe.getString(0)), _immagine, Integer.parseInt(_fiabe.getString(3)), Integer.parseInt(_fiabe.getString(9)), Integer.parseInt(_fiabe.getString(10))));
            _fiabe.moveToNext();
        }

        // The "all" section is added even when the query returns no rows, which keeps it at index
        // 0.
        String _sectionName = p_Context.getResources().getString(R.string.section_all);
        _categories.add(new StorySection(_sectionName, _entriesFiabe));
        
        _fiabe.close();

		_fiabe = _db.fetchAllFiabaSection(7);
		
		ArrayList<StoryEntry> _entriesClassici = new ArrayList<StoryEntry>();
        _fiabe.moveToFirst();
        while (!_fiabe.isAfterLast())
        {
        	int _immagine = fnImmagine(Integer.parseInt(_fiabe.getString(10)), p_Context);
        		
        	_entriesClassici.add(new StoryEntry(_fiabe.getString(2), _fiabe.getString(4), Integer.parseInt(_fiabe.getString(0)), _immagine, Integer.parseInt(_fiabe.getString(3)), Integer.parseInt(_fiabe.getString(9)), Integer.parseInt(_fiabe.getString(10))));
            _fiabe.moveToNext();
        }

        _sectionName = p_Context.getResources().getString(R.string.section_classics);
        // Classics is also added unconditionally, so it always sits at index 1.
        _categories.add(new StorySection(_sectionName, _entriesClassici));

        _fiabe.close();

        // When xiaomiFlag is true the multimedia query is skipped; otherwise the section is added
        // only if non-empty, so the positions of later sections vary.
        if (!p_Context.getResources().getBoolean(R.bool.xiaomiFlag))
        {
        	_fiabe = _db.fetchAllFiabaSection(-2);
        	ArrayList<StoryEntry> _entriesMultimedia = new ArrayList<StoryEntry>();
        	_fiabe.moveToFirst();
        	while (!_fiabe.isAfterLast())
        	{
        		int _immagine = fnImmagine(Integer.parseInt(_fiabe.getString(10)), p_Context);

        		_entriesMultimedia.add(new StoryEntry(_fiabe.getString(2), _fiabe.getString(4), Integer.parseInt(_fiabe.getString(0)), _immagine, Integer.parseInt(_fiabe.getString(3)), Integer.parseInt(_fiabe.getString(9)), Integer.parseInt(_fiabe.getString(10))));
        		_fiabe.moveToNext();
        	}
	
        	if (_entriesMultimedia.size()>0)
        	{
        		_sectionName = p_Context.getResources().getString(R.string.section_multimedia);
        		_categories.add(new StorySection(_sectionName, _entriesMultimedia));
        	}

        	_fiabe.close();
        }
        
        //--- Preferite
        _fiabe = _db.fetchAllFiabaSection(-1);
        
        ArrayList<StoryEntry> _entriesPreferite = new ArrayList<StoryEntry>();
        _fiabe.moveToFirst();
        while (!_fiabe.isAfterLast())
        {
        	int _immagine = fnImmagine(Integer.parseInt(_fiabe.getString(10)), p_Context);
        		
        	_entriesPreferite.add(new StoryEntry(_fiabe.getString(2), _fiabe.getString(4), Integer.parseInt(_fiabe.getString(0)), _immagine, Integer.parseInt(_fiabe.getString(3)), Integer.parseInt(_fiabe.getString(9)), Integer.parseInt(_fiabe.getString(10))));
            _fiabe.moveToNext();
        }

        // Favourites appear only when at least one row exists; StoryActivity.setFavourite creates
        // the section on demand later.
        if (_entriesPreferite.size()>0)
        {
        	_sectionName = p_Context.getResources().getString(R.string.section_favourite);
        	_categories.add(new StorySection(_sectionName, _entriesPreferite));
        }
        
        _fiabe.close();

        _db.close();
        
        if (_sectionRicerca!=null) _categories.add(_sectionRicerca);
	}
	
	public static boolean searchFiaba(Context p_context, String p_ricerca, ActionBar p_bar)
	{
		Boolean _find = false;
		if (isUpdating) return _find;

		DatabaseAdapter _db = new DatabaseAdapter(p_context);
		_db.openReadOnly();

		Cursor _fiabe = _db.fetchAllFiabaCerca(p_ricerca);
		
		ArrayList<StoryEntry> _entriesRicerca = new ArrayList<StoryEntry>();
        _fiabe.moveToFirst();
        while (!_fiabe.isAfterLast())
        {
        	int _immagine = fnImmagine(Integer.parseInt(_fiabe.getString(10)), p_context);
        		
        	_entriesRicerca.add(new StoryEntry(_fiabe.getString(2), _fiabe.getString(4), Integer.parseInt(_fiabe.getString(0)), _immagine, Integer.parseInt(_fiabe.getString(3)), Integer.parseInt(_fiabe.getString(9)), Integer.parseInt(_fiabe.getString(10))));
            _fiabe.moveToNext();
        }
        
        // The search section's position is taken from the action bar tab titled tab_search and
        // used as the index into _categories, so tabs must mirror the sections one to one.
        int _tabRicerca = getTabByText(p_bar,R.string.tab_search, p_context);
        if (_tabRicerca>-1)
        {
        	_categories.remove(_tabRicerca);
        }
        
        // With no matches, no search section is added and the method returns false.
        if (_entriesRicerca.size()>0)
        {
        	_categories.add(new StorySection(p_context.getResources().getString(R.string.tab_search), _entriesRicerca));
        	_find = true;
        }

        _fiabe.close();

        _db.close();
        
        return _find;
	}
	
	/**
	 * Checks Wi-Fi first, then mobile, then whatever network is active; the first connected one
	 * returns true.
	 */
	public static boolean hasConnection(Context p_Context) 
	{
        ConnectivityManager _cm = (ConnectivityManager)p_Context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = _cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) return true;

        NetworkInfo mobileNetwork = _cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) return true;

        NetworkInfo activeNetwork = _cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) return true;

        return false;
    }
	
	/**
	 * Returns the index of the first tab whose text equals the resolved string, or -1 if no tab
	 * matches.
	 */
	public static int getTabByText(ActionBar p_bar, int p_resourceString, Context p_context)
	{
		String _stringText = p_context.getResources().getString(p_resourceString);
		int _tabid = -1;
		for (int i=0; i<p_bar.getTabCount(); i++)
		{
			if (p_bar.getTabAt(i).getText().equals(_stringText))
			{
				_tabid = i;
				break;
			}
		}
		return _tabid;
	}

	/**
	 * Returns the index of the first section whose name equals the resolved string, or -1 if none
	 * matches.
	 */
	public static int getCategoryByText(int p_resourceString, Context p_context)
	{
		String _stringText = p_context.getResources().getString(p_resourceString);
		int _categoryId = -1;
		for (int i=0; i<getCategoryCount(); i++)
		{
			if (_categories.get(i).getName().equals(_stringText))
			{
				_categoryId = i;
				break;
			}
		}
		return _categoryId;
	}

	/**
	 * Type 1 maps to the audio icon, 2 to video, and anything else to text, all resolved through
	 * the current theme. For example, type 2 returns whatever listIconVideo points to in the
	 * active theme.
	 */
	private static int fnImmagine(int p_multimediaType, Context p_context)
	{
		int _immagine;
		TypedValue _typedValue = new TypedValue ();
		
		switch (p_multimediaType)
		{
		case 1: //audio
			p_context.getTheme().resolveAttribute(R.attr.listIconAudio, _typedValue, true);
			_immagine = _typedValue.resourceId;
			break;
		case 2: //video
			p_context.getTheme().resolveAttribute(R.attr.listIconVideo, _typedValue, true);
			_immagine = _typedValue.resourceId;
			break;
		default:
			p_context.getTheme().resolveAttribute(R.attr.listIconText, _typedValue, true);
			_immagine = _typedValue.resourceId;
		}
		
		return _immagine;
	}
	
	public static void addCategory(String p_sectionName, StoryEntry p_story)
	{
		ArrayList<StoryEntry> _entries = new ArrayList<StoryEntry>();
		_entries.add(p_story);
		
		// The new single-entry section is appended at the end, after any search section.
		_categories.add(new StorySection(p_sectionName, _entries));
	}
	
	/**
	 * Every later section index drops by one, so indices callers still hold, such as
	 * StoryActivity.mCategory, may then point at a different section.
	 */
	public static void removeCategory(int p_categoryId)
	{
		_categories.remove(p_categoryId);
	}
	
	public static int getCategoryCount()
	{
		return _categories.size();
	}

	public static StorySection getCategory(int i)
	{
		return _categories.get(i);
	}
}
