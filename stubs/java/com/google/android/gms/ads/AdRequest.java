/*
 * Stand-in for the AdMob ad request (an ad service, not rebuilt here): StoryActivity builds one
 * and hands it to AdView.loadAd.
 */
package com.google.android.gms.ads;

public class AdRequest
{
	/**
	 * Unlike the Google Mobile Ads builder, this one has no setters such as addKeyword, so every
	 * request it builds is empty.
	 */
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
