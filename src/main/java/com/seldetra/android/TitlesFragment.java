/*
 * Shows story titles in a list, with one action bar tab per Story category, and reports each
 * selection to the host activity through OnItemSelectedListener. onActivityCreated builds the
 * tabs, restores the category and row from the saved bundle, and fills the list through
 * populateTitles. onTabSelected refills the list when the tab changes. mDualFragments is true when
 * a fragment with id content_frag exists, and only then are rows checked and the first row
 * selected on a tab change. A global layout listener keeps the list's top margin equal to the
 * action bar height while the bar is showing, and zero otherwise.
 */
package main.java.com.seldetra.android;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.seldetra.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TitlesFragment extends ListFragment implements ActionBar.TabListener {
	/**
	 * Index of the category whose titles are shown; it matches a tab position and is saved under
	 * "category".
	 */
	private int mCategory = 0;
	/**
	 * Last clicked or restored row, saved under "listPosition"; a tab change does not reset it.
	 */
	private int mCurPosition = 0;
	private boolean mDualFragments = false;
	 
	OnItemSelectedListener mListener;
	
	public interface OnItemSelectedListener {
		// This interface allow the Activity class to communicate with the TitlesFragment 
		// class
		public void onItemSelected(int category, int position);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// The host activity must implement the interface; otherwise the exception is rethrown
			// with a message naming the activity.
			mListener = (OnItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnItemSelectedListener");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		StoryFragment frag = (StoryFragment) getFragmentManager().findFragmentById(R.id.content_frag);
		
		if(frag!=null) { // If there is a content fragment, this is the big screen
			mDualFragments = true;
		}
		
		ActionBar bar = getActivity().getActionBar();
		
		// hide the up arrow (back arrow)
		bar.setDisplayHomeAsUpEnabled(false);
		// Navigation mode
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	    // display the "options item" in top bar that normally shows as "the three vertical dots" on the extreme right or as the hardware menu key for phones without the dedicated menu key.
		setHasOptionsMenu(true);
		
		// The directory must be initialized before the category count and names are read below.
		Story.initializeDirectory(getActivity());
		
		// Tab i is added for category i, so onTabSelected can use tab.getPosition() directly as a
		// category index.
		for (int i = 0; i < Story.getCategoryCount(); i++) {
			bar.addTab(
					bar.newTab().setText(Story.getCategory(i).getName())
					.setTabListener(this));
		}
		
		if(savedInstanceState!=null) { // If the Activity has been destroyed, such as when a user rotates the device
			mCategory = savedInstanceState.getInt("category");
			mCurPosition = savedInstanceState.getInt("listPosition");
			bar.selectTab(bar.getTabAt(mCategory));
		}
		
		// On a fresh start mCategory is still 0, so the first category is shown.
		populateTitles(mCategory, getActivity().getBaseContext());
		
		ListView lv = getListView();
		lv.setCacheColorHint(Color.TRANSPARENT); // transparent cache color hint
		
		if(mDualFragments) { // This will allow highlighting and remembering the selected item position
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		if(mDualFragments) {
			selectPosition(mCurPosition);
		}
		
		ViewTreeObserver observer = getListView().getViewTreeObserver();
		observer.addOnGlobalLayoutListener(layoutListener);
	}
	
	/**
	 * Selects the first tab and removes the favourite and search tabs when getTabByText finds them
	 * (it returns -1 otherwise). It then appends tabs for categories from index 3 onward.
	 */
	public void refreshTab() {
		ActionBar _bar = getActivity().getActionBar();
		
		// select the first tab
		_bar.selectTab(_bar.getTabAt(0));
		// hide the up arrow (back arrow)
		_bar.setDisplayHomeAsUpEnabled(false);
		// Navigation mode
		_bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		int _favouriteTab = Story.getTabByText(_bar, R.string.tab_favourite, getActivity());
		if(_favouriteTab > -1) {
			_bar.removeTabAt(_favouriteTab);
		}
		
		// The search tab is looked up after the favourite removal, so its index reflects the
		// shifted tabs.
		int _searchTab = Story.getTabByText(_bar, R.string.tab_search, getActivity());
		if(_searchTab > -1) {
			_bar.removeTabAt(_searchTab);
		}
		
		// With 5 categories, for example, this adds tabs for categories 3 and 4.
		for(int _i = 3; _i < Story.getCategoryCount(); _i++) {
			_bar.addTab(
					_bar.newTab().setText(Story.getCategory(_i).getName())
					.setTabListener(this));
		}
	}
	
	// Adapt the List
	ViewTreeObserver.OnGlobalLayoutListener layoutListener =
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int barHeight = getActivity().getActionBar().getHeight();
					ListView listView = getListView();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)listView.getLayoutParams();
					
					// The guards apply new layout params only when the margin actually differs,
					// since each setLayoutParams triggers another layout pass.
					if(params.topMargin != barHeight && getActivity().getActionBar().isShowing()) {
						params.topMargin = barHeight;
						listView.setLayoutParams(params);
					}
					
					if(!getActivity().getActionBar().isShowing() && params.topMargin != 0) {
						params.topMargin = 0;
						listView.setLayoutParams(params);
					}
				}
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the listener so layout passes stop calling getListView after the view is gone.
		getListView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
	}

	/**
	 * Scans every entry and selects each one whose story id matches; if several match, the last
	 * index is returned. It returns -1 and selects nothing when no entry matches.
	 */
	public int setPositionByStoryId(int p_storyId, int p_category) {
		StorySection _section = Story.getCategory(p_category);
		int _position = -1;
		for(int _i = 0; _i < _section.getEntryCount(); _i++) {
			if(_section.getEntry(_i).getStoryid() == p_storyId) {
				selectPosition(_i);
				_position = _i;
			}
		}
		
		return _position;
	}
	
	public void populateTitles(int category, Context p_context) { // navigate the lists
		StorySection _category = Story.getCategory(category);
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// A retained adapter from a configuration change is reused as is; its items are not
		// rebuilt, and category only updates mCategory.
		StoryListAdapter adapter = (StoryListAdapter) getActivity().getLastNonConfigurationInstance();
		
		if(adapter==null) {
			// Only the first page of at most 25 entries is mapped; a category of 10 entries gives
			// 10 maps, and one of 40 gives 25.
			int _pageSize = 25;
			if(_category.getEntryCount() < _pageSize) {
				_pageSize = _category.getEntryCount();
			}
			
			for(int i = 0; i < _pageSize; i++) {
				// filling maps
				items.add(mapStory(_category.getEntry(i).getTitle(),  _category.getEntry(i).getAuthor(),  _category.getEntry(i).getImage()));
			}
			
			adapter =  new StoryListAdapter(p_context, category, items);			
		}
		else {
			adapter.startProgressAnimation();
		}
		
		setListAdapter(adapter);
		mCategory = category;
	}
	
	/**
	 * Packs one row into a map under the keys "title", "author" and "immagine".
	 */
	private Map<String, Object> mapStory(String p_title, String p_author, int p_immagine) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title",p_title);
		map.put("author", p_author);
		map.put("immagine", p_immagine);
		return map;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The listener is told about the click before the position is stored for saving.
		mListener.onItemSelected(mCategory, position);
		mCurPosition = position;
	}
	
	public void selectPosition(int position) {
		if(mDualFragments) {
			getListView().setItemChecked(position, true);
		}
		
		// If the listener throws, the selection falls back to category 0, row 0, and the first tab
		// is selected.
		try {
			mListener.onItemSelected(mCategory, position); 
		}
		catch (Exception e) {
			mListener.onItemSelected(0,0);
			getActivity().getActionBar().selectTab(getActivity().getActionBar().getTabAt(0));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onActivityCreated.
		outState.putInt("listPosition", mCurPosition);
		outState.putInt("category", mCategory);
	}
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Refills the fragment registered as titles_frag rather than this instance, using the tab
		// position as the category.
		TitlesFragment titleFrag = (TitlesFragment)
				getFragmentManager().findFragmentById(R.id.titles_frag);
		
		titleFrag.populateTitles(tab.getPosition(), getActivity().getBaseContext());
		
		if(mDualFragments) {
			titleFrag.selectPosition(0);
		}
	}
	
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {		
	}
	
	@Override
	 public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {	  
	 }
}
