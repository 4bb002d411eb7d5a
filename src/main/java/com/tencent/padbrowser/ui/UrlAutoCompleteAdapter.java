/*
 * This adapter supplies rows for a URL field's drop-down from AutoCompleteHistory entries.
 * allItems is filled from plain url strings at construction, from History records in
 * addInputHistory and from saved search keywords in addSearchKeys. Every addition goes through
 * addUniqueItem, so a list never holds two entries with equal urls. getCount, getItem and getView
 * all read allItems. filteredItems is filled alongside it by the two add methods, and
 * addInputHistory reads it to decide whether a repeated history list needs rebuilding.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.BitmapUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.db.SearchKeyDBHelper;
import com.tencent.padbrowser.engine.history.History;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UrlAutoCompleteAdapter extends BaseAdapter implements Filterable{
    private UrlAutoCompleteFilter filter;
    /**
     * This is the list behind getCount, getItem and getView, and it holds AutoCompleteHistory
     * entries.
     */
    List allItems;    
    /**
     * It receives the same entries as allItems from addInputHistory and addSearchKeys, but nothing
     * at construction.
     */
    List filteredItems;
    List keyItems;
    

    private int titleViewId = 0;
    private int urlViewId = 0;
    private int iconViewId = 0;
    
    private LayoutInflater inflater;
    private Context context;

    private ArrayList cachedItems = new ArrayList();
    private int layoutResource;
    private final Object lock = new Object();
    /**
     * This is the size of the last history list that addInputHistory accepted; a call with the
     * same size is mostly skipped.
     */
    private int historyCount = 0;
    private Bitmap defaultIcon;
    
    
    public UrlAutoCompleteAdapter(Context context, int textViewResourceId, 
    		int titleViewId, int urlViewId, int iconViewId, List histories) {
        initAdapter(context, textViewResourceId, titleViewId, urlViewId, iconViewId, histories);
    }

    /**
     * Each non-empty url becomes a type-0 entry with the default icon, titled by the raw url and
     * keyed by the url minus one trailing slash; null and empty urls are skipped.
     */
    private void initAdapter(Context context, int resource, int titleVieId, int urlViewId, int iconViewId ,List histories){
    	this.context = context;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        layoutResource = resource;
        defaultIcon = BitmapUtils.decodeResource(context.getResources(),R.drawable.icon_yellow);
        if (allItems == null){
        	allItems = new ArrayList();
        }
        
        if (filteredItems == null){
        	filteredItems = new ArrayList();
        }
        
        if (keyItems == null){
        	keyItems = new ArrayList();
        }
        
        if (histories != null){
        	for (Iterator it = histories.iterator();it.hasNext();){
        		String url = (String)it.next();
        		if (url == null || (url.length()==0)){
        			continue;
        		}
        		addUniqueItem(allItems, new AutoCompleteHistory(this, url,stripTrailingSlash(url),defaultIcon));
                
        	}
        }
        
        this.titleViewId = titleVieId;
        this.urlViewId = urlViewId;
        this.iconViewId = iconViewId;
    }
   
    /**
     * 接收历史记录
     */
    public void addInputHistory(List urls){
    	if (urls == null){
    		return;
    	}
    	
    	Logger.log("UrlAutoCompleteAdapter", "addInputHistory the history count is " + urls.size());
    	
    	// 数量没有变化时，只有一个元素且host不同才需要更新
    	if (this.historyCount == urls.size()){
    		if (this.historyCount != 1){
    			 return;
    		}
    		
    		if ((this.historyCount == 1) && (this.filteredItems.size() == 1)){
    			 History newItem = (History)urls.get(0);
    			 AutoCompleteHistory oldItem = (AutoCompleteHistory)this.filteredItems.get(0) ;
    		    
    			 if (newItem != null && oldItem != null && newItem.getUrl() != null){
    				 String host = UrlUtility.getHost(newItem.getUrl());
    				 if (host != null && host.equalsIgnoreCase(oldItem.host)){
    					 return;
    				 }
    			 }
    		}    		
    	}
    	
    	
    	this.historyCount = urls.size();
    	
    	// Both lists are emptied, so constructor and keyword entries are dropped as well.
    	if (allItems != null){
    		allItems.clear();
    	}
    	
    	if (filteredItems != null){
    		filteredItems.clear();
    	}
    	
    	if (urls != null){
    		AutoCompleteHistory item;
    		for (Iterator it = urls.iterator();it.hasNext();){    		
	    	    History historyItem = (History)it.next();
	    		if (historyItem.getUrl() == null || historyItem.getUrl().length() == 0){
	    			continue;
	    		}
	    		// The entry's url is the host of the history url, not the full url. Pages of one
	    		// site therefore share a key and collapse into one entry through addUniqueItem.
	    		if (historyItem.getIcon() == null){
	    			item = new AutoCompleteHistory(this, historyItem.getTitle(),stripTrailingSlash(UrlUtility.getHost(historyItem.getUrl())),defaultIcon);
	    		}else{
	    			item = new AutoCompleteHistory(this, historyItem.getTitle(),stripTrailingSlash(UrlUtility.getHost(historyItem.getUrl())),historyItem.getIcon());
	    		}	    		
	    		
	    		Logger.log("UrlAutoCompleteAdapter", "XXXXXXXXXXXXXXXXXXXX ");
	    		Logger.log("UrlAutoCompleteAdapter", "title is  " + item.title);
	    		Logger.log("UrlAutoCompleteAdapter", "url is    " + item.url);
	    		Logger.log("UrlAutoCompleteAdapter", "host is   " + item.host);
	    		Logger.log("UrlAutoCompleteAdapter", "root is   " + item.root);
	    		Logger.log("UrlAutoCompleteAdapter", "XXXXXXXXXXXXXXXXXXXX ");
	    		if (item.url == null){
	    			continue;
	    		}
	    		if (item.host == null){
	    			item.host = "";
	    		}
	    		// i is the index just past the last occurrence of host in url, and the entry is
	    		// kept only if at most two characters follow it. For example, url and host both
	    		// "site.example" give i = 12, equal to the length, so it is kept. An empty host
	    		// makes lastIndexOf return the url length, so it is also kept.
	    		int i = item.url.lastIndexOf(item.host)+item.host.length() ;
	    		if (item.url.length() <= i + 2){
	    			addUniqueItem(allItems, item);
	            	addUniqueItem(filteredItems, item);
	    		}
    		}
    	}
    	
    }

    public void addSearchKeys(List searchKeys){
    	if (searchKeys != null){
			for (Iterator it = searchKeys.iterator();it.hasNext();){
				SearchKeyDBHelper.SearchKey item = (SearchKeyDBHelper.SearchKey) it.next();
				if (item.keyword != null){
					// Keyword entries are type 2, with the keyword as both title and url and an
					// empty host and root. They de-duplicate by url, so a keyword equal to a
					// stored url is not added.
					AutoCompleteHistory  ac = new AutoCompleteHistory(this, item.keyword,item.keyword, defaultIcon,(byte)2);
					Logger.log("UrlAutoCompleteAdapter", "XXXXXXXXXXXXXXXXXXXX ");
		    		Logger.log("UrlAutoCompleteAdapter", "title is  " + ac.title);
		    		Logger.log("UrlAutoCompleteAdapter", "url is    " + ac.url);
		    		Logger.log("UrlAutoCompleteAdapter", "host is   " + ac.host);
		    		Logger.log("UrlAutoCompleteAdapter", "root is   " + ac.root);
		    		Logger.log("UrlAutoCompleteAdapter", "XXXXXXXXXXXXXXXXXXXX ");
					addUniqueItem(allItems,ac );
					addUniqueItem(filteredItems,ac );
				}
    			
    		}
		}
    }

    
    @Override
	public Filter getFilter() {
        // The filter is created on the first call and the same instance is returned afterwards.
        if (filter == null) {
                filter = new UrlAutoCompleteFilter(this);
        }
        return filter;
    }
    
    
    /**
     * 获取条目个数
     */
    public int getCount() {
        return allItems != null ? allItems.size() : 0;
    }

    /**
     * 获取条目
     */
    public Object getItem(int position) {
        return allItems.get(position);
    }
    

    public long getItemId(int position) {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent, layoutResource);
    }
    
    private View createItemView(int position, View convertView, ViewGroup parent, int resource) {
        TextView title;
        TextView url;
        ImageView icon;
        View view; 
        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }
        
        // findViewById returns a View, so a wrong widget type at any of the three ids throws
        // ClassCastException, which is rethrown as IllegalStateException.
        try {
        	title = (TextView)view.findViewById(titleViewId);
        	url = (TextView)view.findViewById(urlViewId);
        	icon = (ImageView)view.findViewById(iconViewId);
        } catch (ClassCastException e) {
            Logger.log("UrlAutoCompleteAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }
        
        view.setBackgroundResource(R.drawable.list_item_selector);
        AutoCompleteHistory item = (AutoCompleteHistory)getItem(position);
        
        
        // Type 0 and any unknown type show the entry's own bitmap and url. Type 2 shows a fixed
        // icon and puts the keyword in quotes after the keywordSearch text.
        switch(item.type){
        	case 0://0是历史记录,2是query相关的
        			icon.setImageBitmap(item.icon);
        			title.setText(item.title);
               
                   url.setText(item.url);
                   break;
        	case 2://query
        		icon.setImageResource(R.drawable.fragment_favorite_share_all_icon);
        		title.setText(item.title);
        		url.setText(context.getText(R.string.keywordSearch) + "\"" + item.url+"\"");
        		break;        		
        	default: 		
                		icon.setImageBitmap(item.icon);
                		title.setText(item.title);                   
                		url.setText(item.url);
                		break;		
        }
        
        // The row's tag is set to its entry, so the entry can be read back from the row view.
        view.setTag(item);
        return view;
    }
    

    
    /**Adds an item to the list if no item with the same url exists.
     */
    final void addUniqueItem(List list, AutoCompleteHistory item){
    	// A linear scan with equals, so each add costs one pass over the list, and urls differing
    	// only in case or a slash count as distinct; entries already in the list need non-null
    	// urls.
    	for(Iterator it = list.iterator(); it.hasNext(); ){
    		AutoCompleteHistory h = (AutoCompleteHistory)it.next();
    		if(h.url.equals(item.url)){
    			return;
    		}
    	}
    	list.add(item);
    }
    
    /**Removes a trailing slash from the url.
     */
    private String stripTrailingSlash(String url){
    	// Urls of length 0 or 1 are returned as they are, so "/" stays "/". Only one trailing
    	// slash is removed, so "a.example//" becomes "a.example/".
    	if(url == null || url.length() <= 1){
    		return url;
    	}    	
    	if(url.endsWith("/")){
    		return url.substring(0, url.length()-1);    		
    	}
    	
    	return url;
    }
    
    final void logItems(List list){
    	AutoCompleteHistory item;
    	for(Iterator it = list.iterator(); it.hasNext(); ){
    		item = (AutoCompleteHistory)it.next();
    		Logger.log("UrlAutoCompleteAdapter", "========================= ");
    		Logger.log("UrlAutoCompleteAdapter", "title is  " + item.title);
    		Logger.log("UrlAutoCompleteAdapter", "url is    " + item.url);
    		Logger.log("UrlAutoCompleteAdapter", "host is   " + item.host);
    		Logger.log("UrlAutoCompleteAdapter", "root is   " + item.root);
    	}    	
    }

    /**
     * One drop-down entry. The first constructor derives host and root from url, the second copies
     * every field from another entry, and the keyword constructor leaves host and root empty.
     */
    public static class AutoCompleteHistory {
    	final UrlAutoCompleteAdapter  adapter;
    	public Bitmap icon;
    	public String title;
    	public String url;
    	public String host;
    	public String root;//e.g. blog.site.example the root is site.example

    	public byte type;//0是历史记录,2是query相关的

    	public AutoCompleteHistory(UrlAutoCompleteAdapter adapter, String title, String url,Bitmap icon){
    		this.adapter = adapter;
    		this.title = title;
    		this.url = url;
    		this.icon = icon;
    		this.host = UrlUtility.getHost(url); 
    		this.root = this.extractRootDomain(this.host);
    		this.type = 0;
    	}

    	public AutoCompleteHistory(UrlAutoCompleteAdapter adapter, AutoCompleteHistory item){
    		this.adapter = adapter;
    		this.title = item.title;
    		this.url = item.url;
    		this.icon = item.icon;
    		this.host = item.host;
    		this.root = item.root; 
    		this.type = item.type;
    	}

    	public AutoCompleteHistory(UrlAutoCompleteAdapter adapter, String title, String url,Bitmap icon,byte type){
    		this.adapter = adapter;
    		this.title = title;
    		this.url = url;
    		this.icon = icon;
    		this.host = "";
    		this.root = "";
    		this.type = type;
    	}



    	/**
    	 * 根据host得到域名根
    	 * e.g. blog.site.example the root is site.example
    	 */
    	public String extractRootDomain(String host){
    		if (host == null || ( host.length() == 0)){
    			return host;
    		}

    		final String regex = "\\.";
    		final String com = "com";
    		String[] subs = host.split(regex);
    		if (subs.length < 2){
    			return host;
    		}else{
    			// With ".com." in the host, the scan from the end returns the label before the
    			// last "com" plus "com". For example, "news.site.com.example" splits into [news,
    			// site, com, example] and gives "site.com". Otherwise the last two labels are
    			// kept, and a host with one label, like "localhost", is returned whole.
    			if (host.contains(".com.")){
    				//null here is not handled, because host is proved to be not 
    				//null in the above
    				for (int i = subs.length-1; i > 0; i--){
    					if (subs[i].toLowerCase().equals(com)){
    						return subs[i-1]+"."+subs[i];						
    					}				
    				}
    			}			
    			return subs[subs.length - 2] + "." + subs[subs.length-1];		
    		}
    	}

    }
}
