/*
 * Holds one story row as Story reads it from a cursor: title, author, theme-resolved icon
 * resource, story id, original id, favourite flag and multimedia type. The constructor takes the
 * story id before the image, so argument order differs from field order. There are no setters, so
 * favourite stays as it was at load time.
 */
package main.java.com.seldetra.android;

public class StoryEntry
{
	private String title;
	private String author;
	private int immagine;
	private int storyid; 
	private int originalid;
	private int favourite;
	private int multimedia;

	public StoryEntry(String p_title, String p_author, int p_storyid, int p_immagine, int p_originalid, int p_favourite, int p_multimedia)
	{
		title = p_title;
		author = p_author;
		storyid = p_storyid;
		originalid = p_originalid;
		immagine = p_immagine;
		favourite = p_favourite;
		multimedia = p_multimedia;
	}

	public String getTitle()
	{
		return title;
	}

	public int getImage()
	{
		return immagine;
	}

	public String getAuthor()
	{
		return author;
	}

	public int getStoryid()
	{
		return storyid;
	}
	
	public int getOriginalid()
	{
		return originalid;
	}
	
	public int getFavourite()
	{
		return favourite;
	}
	
	public int getMultimedia()
	{
		return multimedia;
	}
}
