package com.tencent.padbrowser.ui;

import android.widget.Filter;

import com.tencent.padbrowser.common.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Filters the adapter's history entries against typed text. Android runs performFiltering on a
 * worker thread and publishResults on the UI thread.
 */
class UrlAutoCompleteFilter extends Filter {

    final UrlAutoCompleteAdapter adapter;

    UrlAutoCompleteFilter(UrlAutoCompleteAdapter urlautocompleteadapter) {
        super();
        adapter = urlautocompleteadapter;
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        // A null result converts to an empty string instead of failing the cast.
        if (obj == null) {
            return "";
        } else {
            return ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) obj).url;
        }
    }

    @Override
    protected android.widget.Filter.FilterResults performFiltering(CharSequence charsequence) {
        android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
        // A null or empty query returns keyItems unfiltered.
        if (charsequence == null || charsequence.length() == 0) {
            filterresults.values = adapter.keyItems;
            filterresults.count = adapter.keyItems.size();
        } else {
            // Text with any character above U+00FF is matched as a substring of the URL. Other
            // text is matched as a prefix.
            boolean flag = hasWideChar(charsequence);
            String s = charsequence.toString();
            try {
                filterHistory(s, filterresults, flag);
            } catch (OutOfMemoryError outofmemoryerror) {
                Logger.logException("UrlAutoCompleteAdapter", outofmemoryerror);
            }
        }
        return filterresults;
    }

    @Override
    protected void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults filterresults) {
        // Null values are replaced, so allItems is never null after publishing.
        adapter.allItems = (List) filterresults.values;
        if (adapter.allItems == null) {
            adapter.allItems = new ArrayList();
        }
        // Zero results invalidate the data set instead of reporting a change.
        if (filterresults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    private boolean hasWideChar(CharSequence charsequence) {
        for (int i = 0; i < charsequence.length(); i++) {
            // Example: "café" has no wide character, since é is U+00E9; "中" is U+4E2D and counts
            // as wide.
            if (charsequence.charAt(i) > '\u00ff') {
                return true;
            }
        }

        return false;
    }

    private void filterHistory(String s, android.widget.Filter.FilterResults filterresults, boolean flag) {
        // This pass iterates a copy of filteredItems, so changes to the adapter's list made after
        // this point don't reach it.
        ArrayList arraylist = new ArrayList(adapter.filteredItems);
        Logger.log("UrlAutoCompleteAdapter", (new StringBuilder()).append("$$$$$$$$$$$$$$$$$ values count ").append(arraylist.size()).toString());
        Logger.log("UrlAutoCompleteAdapter", (new StringBuilder()).append("$$$$$$$$$$$$$$$$$ objects count ").append(adapter.allItems.size()).toString());
        ArrayList arraylist1 = new ArrayList();
        Object obj;
        Object obj1;
        // Three prefix passes run in order, over host, then root, then URL, so host matches are
        // added first. Matching is case-sensitive. Example: "ne" matches host "news.example".
        if (!flag) {
            obj = arraylist.iterator();
            while (((Iterator) (obj)).hasNext()) {
                com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory autocompletehistory = (com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) ((Iterator) (obj)).next();
                Logger.log("UrlAutoCompleteAdapter", (new StringBuilder()).append("$$$$$$$$$$$$$$$$$ history: ").append(autocompletehistory.title).append(" : ").append(autocompletehistory.url).toString());
                if (autocompletehistory.host != null && autocompletehistory.host.length() != 0 && autocompletehistory.host.startsWith(s)) {
                    adapter.addUniqueItem(arraylist1, new com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory(adapter, autocompletehistory));
                }
            }

            obj = arraylist.iterator();
            while (((Iterator) (obj)).hasNext()) {
                obj1 = (com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) ((Iterator) (obj)).next();
                if (((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1)).root != null && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1)).root.length() != 0 && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1)).root.startsWith(s)) {
                    adapter.addUniqueItem(arraylist1, new com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory(adapter, ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1))));
                }
            }

            for (obj = arraylist.iterator(); ((Iterator) (obj)).hasNext();) {
                obj1 = (com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) ((Iterator) (obj)).next();
                if (((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1)).url != null && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1)).url.length() != 0 && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1)).url.startsWith(s)) {
                    adapter.addUniqueItem(arraylist1, new com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory(adapter, ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1))));
                }
            }

            sortByQuery(arraylist1, s);
        } else {
            obj = arraylist.iterator();
            do {
                if (!((Iterator) (obj)).hasNext()) {
                    break;
                }
                obj1 = (com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) ((Iterator) (obj)).next();
                // Wide-character queries skip entries of type 3 and match anywhere in the URL.
                if (((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1)).type != 3 && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1)).url != null && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1)).url.length() != 0 && ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1)).url.contains(s)) {
                    adapter.addUniqueItem(arraylist1, new com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory(adapter, ((com.tencent.padbrowser.ui.UrlAutoCompleteAdapter.AutoCompleteHistory) (obj1))));
                }
            } while (true);
        }
        adapter.logItems(arraylist1);
        filterresults.values = arraylist1;
        filterresults.count = arraylist1.size();
    }

    private void sortByQuery(List list, String s) {
    }
}
