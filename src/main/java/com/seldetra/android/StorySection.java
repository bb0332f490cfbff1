/*
 * A named, mutable list of StoryEntry objects that keeps the list it is given rather than copying
 * it. Lookups return -1 when nothing matches. getEntryPosition compares entries with equals, which
 * StoryEntry does not override, so it matches by identity. getEntryById matches on story id.
 */
package main.java.com.seldetra.android;

import java.util.ArrayList;

public class StorySection
{
	private String name;
	private ArrayList<StoryEntry> entries;

	public StorySection(String name, ArrayList<StoryEntry> entries)
	{
		this.name = name;
		this.entries = entries;
	}

	public int getEntryPosition(StoryEntry p_story)
	{
		return entries.lastIndexOf(p_story);
	}
	
	public int getEntryById(int p_id)
	{
		// The loop has no break, so when ids repeat the last matching position is returned.
		int _entryPosition = -1; //not found
		
		for (int i=0; i<getEntryCount(); i++)
		{
			if (entries.get(i).getStoryid() == p_id)
			{
				_entryPosition = i;
			}
		}

		return _entryPosition;
	}

	public void addEntry(StoryEntry p_story)
	{
		entries.add(p_story);
	}

	public void removeEntry(StoryEntry p_story)
	{
		entries.remove(p_story);
	}

	public void removeEntryAt(int p_position)
	{
		entries.remove(p_position);
	}

	public String getName()
	{
		return name;
	}

	public int getEntryCount()
	{
		return entries.size();
	}
	
	public StoryEntry getEntry(int i)
	{
		return entries.get(i);
	}
}
