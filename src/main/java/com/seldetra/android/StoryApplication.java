/*
 * Application object that gives the process one shared, mutable string field, gSearch.
 */
package main.java.com.seldetra.android;

import android.app.Application;

public class StoryApplication extends Application
{
	public String gSearch = "";
}
