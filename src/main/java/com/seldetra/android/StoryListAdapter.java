/*
 * Feeds a list with one Story section, up to 25 rows at a time, through an EndlessAdapter wrapping
 * a SimpleAdapter. The SimpleAdapter and mList share the list passed in, so rows appended by
 * appendCachedData appear in the wrapped adapter. cacheInBackground waits, then reports whether
 * the section has rows beyond those already shown, and appendCachedData adds the next slice.
 * getPendingView supplies the placeholder row, whose title view startProgressAnimation spins.
 */
package main.java.com.seldetra.android;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.SimpleAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.seldetra.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class StoryListAdapter extends EndlessAdapter
{
	private RotateAnimation mRotate = null;
	private View mPendingView = null;
	private int mCategory = 0; //current category index

	ArrayList<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	
	StoryListAdapter(Context p_context, int p_category, ArrayList<Map<String, Object>> p_list)
	{
		super(new SimpleAdapter(p_context, p_list, R.layout.story_list, new String[] {"title", "author", "immagine"}, new int[] {R.id.list_title, R.id.list_author, R.id.list_image}));

		mCategory = p_category;
		mList = p_list;

		// One full turn about the view's centre every 600 ms, repeated without end.
		mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		mRotate.setDuration(600);
		mRotate.setRepeatMode(Animation.RESTART);
		mRotate.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected View getPendingView(ViewGroup parent)
	{
		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_list, null);
		// Only the most recent pending row's title view is remembered for startProgressAnimation.
		mPendingView = row.findViewById(R.id.list_title);
		mPendingView.setVisibility(View.GONE);

		return(row);
	}

	@Override
	protected boolean cacheInBackground()
	{
		SystemClock.sleep(500); //simulate latency
		
		// For example, with 25 rows shown and 60 in the section this returns true, so more rows
		// are loaded.
		return getWrappedAdapter().getCount() < Story.getCategory(mCategory).getEntryCount();
	}

	@Override
	protected void appendCachedData()
	{
		try {
			StorySection _category = Story.getCategory(mCategory);
			
			if (getWrappedAdapter().getCount() < _category.getEntryCount())
			{
				// For example, with 50 rows shown of 60, _to becomes 75, is capped at 60, and 10
				// rows are appended.
				int _from = getWrappedAdapter().getCount();
				int _to = _from + 25;
						
				if (_to > _category.getEntryCount()) _to = _category.getEntryCount();
				
				for( int i=_from; i < _to; ++i )
				{
					mList.add(mapStory(_category.getEntry(i).getTitle(),
							_category.getEntry(i).getAuthor(),
							_category.getEntry(i).getImage()));
				}
			}
		}
		catch (Exception e){}
	}

	/**
	 * The keys match the from array given to the SimpleAdapter in the constructor.
	 */
	private Map<String, Object> mapStory(String p_title, String p_author, int p_immagine)
	{
		final Map<String, Object> map = new HashMap<String, Object>();
	    map.put("title", p_title);
	    map.put("author", p_author);
	    map.put("immagine", p_immagine);
		return map;
	}

	void startProgressAnimation()
	{
		if (mPendingView != null)
		{
			mPendingView.startAnimation(mRotate);
		}
	}
}
