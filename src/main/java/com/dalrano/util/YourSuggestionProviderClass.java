/*
 * Recent-search suggestion provider for authority "com.dalrano", saving query text only, without a
 * second line.
 */
package com.dalrano.util;

import android.content.SearchRecentSuggestionsProvider;

public class YourSuggestionProviderClass extends SearchRecentSuggestionsProvider {
    public YourSuggestionProviderClass() {
    	setupSuggestions("com.dalrano", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
    }
}
