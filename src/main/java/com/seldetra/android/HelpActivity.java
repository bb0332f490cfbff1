/*
 * Shows the help screen: an activity whose whole content is the help layout, with no other
 * behaviour.
 */
package main.java.com.seldetra.android;

import android.app.Activity;
import android.os.Bundle;

import com.seldetra.android.R;

public class HelpActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
