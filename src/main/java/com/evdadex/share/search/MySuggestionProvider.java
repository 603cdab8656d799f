/*
 * Saves recent search queries, each with an optional second line, for the platform search
 * suggestion list.
 */
package com.evdadex.share.search;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
	public final static String AUTHORITY = "m24Apps.phoneswitch.MySuggestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES;

	public MySuggestionProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}
}
