/*
 * Filters URL history entries for the address bar's autocomplete adapter. Android runs
 * performFiltering on a worker thread and publishResults on the UI thread, so the match list is
 * built off the UI thread and only handed to the adapter afterwards. An empty query returns
 * adapter.keyItems as the result. Other queries are matched against a snapshot of
 * adapter.filteredItems: by prefix when every character is at most U+00FF, and by substring
 * otherwise.
 */
package com.tencent.padbrowser.ui;

import android.widget.Filter;

import com.tencent.padbrowser.common.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class UrlAutoCompleteFilter extends Filter {

    final UrlAutoCompleteAdapter adapter;

    UrlAutoCompleteFilter(UrlAutoCompleteAdapter urlautocompleteadapter) {
        super();
        adapter = urlautocompleteadapter;
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        // A null item yields an empty string; otherwise the entry's url is what the text field
        // receives when a suggestion is picked.
        if (obj == null) {
            return "";
        } else {
            return ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) obj).url;
        }
    }

    @Override
    protected android.widget.Filter.FilterResults performFiltering(CharSequence charsequence) {
        android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
        if (charsequence == null || charsequence.length() == 0) {
            // The key item list itself is assigned as the result.
            filterresults.values = adapter.keyItems;
            filterresults.count = adapter.keyItems.size();
        } else {
            boolean wideQuery = hasWideChar(charsequence);
            String s = charsequence.toString();
            try {
                filterHistory(s, filterresults, wideQuery);
            } catch (OutOfMemoryError outofmemoryerror) {
                Logger.logException("UrlAutoCompleteAdapter", outofmemoryerror);
            }
        }
        return filterresults;
    }

    @Override
    protected void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults filterresults) {
        // The raw List cast accepts whatever filtering produced; a null list is replaced so
        // allItems does not stay null after publishing.
        adapter.allItems = (List) filterresults.values;
        if (adapter.allItems == null) {
            adapter.allItems = new ArrayList();
        }
        // Zero matches invalidate the data set rather than just signalling a change.
        if (filterresults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    private boolean hasWideChar(CharSequence charsequence) {
        for (int i = 0; i < charsequence.length(); i++) {
            // Any char above 0xFF makes the query wide: "news" is not, while a query with a CJK
            // character is, and the scan stops at that character.
            if (charsequence.charAt(i) > '\u00ff') {
                return true;
            }
        }

        return false;
    }

    private void filterHistory(String s, android.widget.Filter.FilterResults filterresults, boolean wideQuery) {
        // Copied into a new ArrayList so the passes below iterate a fixed snapshot even if
        // adapter.filteredItems changes meanwhile.
        ArrayList items = new ArrayList(adapter.filteredItems);
        Logger.log("UrlAutoCompleteAdapter", (new StringBuilder()).append("$$$$$$$$$$$$$$$$$ values count ").append(items.size()).toString());
        Logger.log("UrlAutoCompleteAdapter", (new StringBuilder()).append("$$$$$$$$$$$$$$$$$ objects count ").append(adapter.allItems.size()).toString());
        ArrayList matches = new ArrayList();
        Object iterator;
        Object entry;
        // Three passes run in order: host prefix, then root prefix, then url prefix. With query
        // "ma", an entry whose host starts with "ma" is added before any entry that matches only
        // by root or url. Each match is added as a new AutoCompleteHistory built from the entry,
        // through addUniqueItem.
        if (!wideQuery) {
            iterator = items.iterator();
            while (((Iterator) (iterator)).hasNext()) {
                com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory autocompletehistory = (com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) ((Iterator) (iterator)).next();
                Logger.log("UrlAutoCompleteAdapter", (new StringBuilder()).append("$$$$$$$$$$$$$$$$$ history: ").append(autocompletehistory.title).append(" : ").append(autocompletehistory.url).toString());
                if (autocompletehistory.host != null && autocompletehistory.host.length() != 0 && autocompletehistory.host.startsWith(s)) {
                    adapter.addUniqueItem(matches, new com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory(adapter, autocompletehistory));
                }
            }

            iterator = items.iterator();
            while (((Iterator) (iterator)).hasNext()) {
                entry = (com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) ((Iterator) (iterator)).next();
                if (((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry)).root != null && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry)).root.length() != 0 && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry)).root.startsWith(s)) {
                    adapter.addUniqueItem(matches, new com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory(adapter, ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry))));
                }
            }

            for (iterator = items.iterator(); ((Iterator) (iterator)).hasNext();) {
                entry = (com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) ((Iterator) (iterator)).next();
                if (((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry)).url != null && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry)).url.length() != 0 && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry)).url.startsWith(s)) {
                    adapter.addUniqueItem(matches, new com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory(adapter, ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry))));
                }
            }

            sortByQuery(matches, s);
        } else {
            // Wide queries use a single substring pass over url and skip entries whose type is 3.
            iterator = items.iterator();
            do {
                if (!((Iterator) (iterator)).hasNext()) {
                    break;
                }
                entry = (com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) ((Iterator) (iterator)).next();
                if (((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry)).type != 3 && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry)).url != null && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry)).url.length() != 0 && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry)).url.contains(s)) {
                    adapter.addUniqueItem(matches, new com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory(adapter, ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (entry))));
                }
            } while (true);
        }
        // Results are set only here, after all passes finish.
        adapter.logItems(matches);
        filterresults.values = matches;
        filterresults.count = matches.size();
    }

    private void sortByQuery(List list, String s) {
    }
}
