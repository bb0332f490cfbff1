/*
 * Stand-in for the CWAC EndlessAdapter, which no registry serves here: written from
 * StoryListAdapter's use of it. It wraps a ListAdapter and adds a pending row after the wrapped
 * rows. When that row is shown, cacheInBackground() runs off the UI thread and appendCachedData()
 * on it, then the list refreshes; the pending row goes once cacheInBackground() returns false.
 */
package com.commonsware.cwac.endless;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter
{
	private final ListAdapter wrapped;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View pendingView = null;
	private boolean keepOnAppending = true;
	private boolean loading = false;

	public EndlessAdapter(ListAdapter wrapped)
	{
		this.wrapped = wrapped;
	}

	protected abstract View getPendingView(ViewGroup parent);

	protected abstract boolean cacheInBackground() throws Exception;

	protected abstract void appendCachedData();

	public ListAdapter getWrappedAdapter()
	{
		return wrapped;
	}

	@Override
	public int getCount()
	{
		return wrapped.getCount() + (keepOnAppending ? 1 : 0);
	}

	@Override
	public Object getItem(int position)
	{
		return position < wrapped.getCount() ? wrapped.getItem(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
	}

	@Override
	public int getItemViewType(int position)
	{
		return position < wrapped.getCount() ? wrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (position < wrapped.getCount()) return wrapped.getView(position, convertView, parent);

		if (pendingView == null) pendingView = getPendingView(parent);
		if (!loading)
		{
			loading = true;
			new Thread(new Runnable() {
				@Override
				public void run()
				{
					boolean more;
					try {
						more = cacheInBackground();
					} catch (Exception e) {
						more = false;
					}
					final boolean keep = more;
					handler.post(new Runnable() {
						@Override
						public void run()
						{
							appendCachedData();
							keepOnAppending = keep;
							loading = false;
							pendingView = null;
							notifyDataSetChanged();
						}
					});
				}
			}).start();
		}
		return pendingView;
	}
}
