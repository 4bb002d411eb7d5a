/*
 * Shows plugins in an expandable list with two fixed groups, enabled then disabled, whose headers
 * come from string resources. setPlugins rebuilds the group maps, the per-group lists of child
 * maps and a name-to-icon map from a list of Plugin objects. The view methods inflate or reuse
 * rows, copy text into them through the from/to key and id arrays, and give each child's
 * row_textview a click listener chosen by the plugin's state. Rows for certain titles are also
 * kept in fields, next to three Runnables built with this adapter. getChild rebuilds a Plugin from
 * the stored map.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mtt.pad.extension.Plugin;
import com.tencent.padbrowser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginListAdapter extends BaseExpandableListAdapter {

	Context context;

	/**
	 * One map per group, mapping "plugin_name" to the header text; setPlugins always leaves
	 * exactly two.
	 */
	private List groups;

	/**
	 * Parallel to groups: index 0 holds the child maps whose state is "1", and index 1 holds the
	 * rest.
	 */
	private List children;

	/**
	 * Maps plugin name to icon Bitmap; a later plugin with the same name replaces the earlier
	 * icon.
	 */
	private HashMap icons;

	private int groupLayoutExpanded;

	private int groupLayoutCollapsed;

	/**
	 * groupFrom[i] is the map key whose value is written into the TextView with id groupTo[i].
	 */
	private String[] groupFrom;

	private int[] groupTo;

	private int childLayoutCollapsed;

	private int childLayoutExpanded;

	private String[] childFrom;

	private int[] childTo;

	private List plugins;

	private LayoutInflater inflater;

	public PluginListAdapter(Context context, List plugins) {

		this.context = context;
		groups = new ArrayList();
		children = new ArrayList();
		icons = new HashMap();

		// This runs before the layout fields are set, which works because setPlugins only uses
		// context and the three collections created just above.
		setPlugins(plugins);

		groupLayoutExpanded = R.layout.expandable_listgroup_item;
		groupLayoutCollapsed = R.layout.expandable_listgroup_item;
		groupFrom = new String[] { "plugin_name" };
		groupTo = new int[] { R.id.title_textview };

		childLayoutCollapsed = R.layout.expandable_listchild_item;
		childLayoutExpanded = R.layout.expandable_listchild_item;
		childFrom = new String[] { "plugin_name" };
		childTo = new int[] { R.id.text_textview };

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setPlugins(List plugins) {
		this.plugins = plugins;
		// Clearing first makes each call a full rebuild rather than an append.
		groups.clear();
		children.clear();
		icons.clear();

		Map group = new HashMap();
		group.put("plugin_name", context.getString(R.string.enable_plugins));
		groups.add(group);
		group = new HashMap();
		group.put("plugin_name", context.getString(R.string.disable_plugins));
		groups.add(group);

		List enabledChildren = new ArrayList();
		List disabledChildren = new ArrayList();

		// plugins must be non-null; each Plugin becomes a map holding its name, its path under
		// "state" and its description under "title".
		for (int i = 0; i < this.plugins.size(); i++) {
			Map child = new HashMap();
			child.put("plugin_name", ((Plugin) this.plugins.get(i)).getName());
			child.put("state", ((Plugin) this.plugins.get(i)).getPath());
			child.put("title", ((Plugin) this.plugins.get(i)).getDescription());

			icons.put(((Plugin) this.plugins.get(i)).getName(),
					((Plugin) this.plugins.get(i)).getIcon());
			// Only the exact string "1" counts as enabled, and any other path puts the plugin in
			// the disabled group.
			if (((String) child.get("state")).equals("1")) {
				enabledChildren.add(child);
			} else {
				disabledChildren.add(child);
			}
		}
		children.add(enabledChildren);
		children.add(disabledChildren);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// A recycled row is reused as is, which is fine because both child layout fields name
			// the same resource.
			view = createChildView(isLastChild, parent);
		} else {
			view = convertView;
		}

		Map childData = (Map) ((List) children.get(groupPosition))
				.get(childPosition);

		// Keeps the row text view for each of these titles in a field; because rows are recycled,
		// each field holds whichever view last showed that title.
		if ("ying_yong_bao".equals(childData.get("title"))) {
			yingYongBaoView = ((TextView) view.findViewById(R.id.row_textview));
		}
		if ("music".equals(childData.get("title"))) {
			musicView = ((TextView) view.findViewById(R.id.row_textview));
		}
		if ("farm".equals(childData.get("title"))) {
			farmView = ((TextView) view.findViewById(R.id.row_textview));
		}
		if ("microblog".equals(childData.get("title"))) {
			microblogView = ((TextView) view.findViewById(R.id.row_textview));
		}
		// Icons are looked up by name, so plugins sharing a name show the same icon, and a missing
		// icon falls back to the default.
		Bitmap bitmap = ((Bitmap) icons.get(childData.get("plugin_name")));
		if (bitmap != null) {
			((ImageView) view.findViewById(R.id.icon_imageview))
					.setImageBitmap(bitmap);
		} else {
			((ImageView) view.findViewById(R.id.icon_imageview))
					.setImageResource(R.drawable.webicon_default);
		}
		// State "1" rows show the downloading text with a StartLoadingClickListener, and the
		// others show the download text with a RestartLoadingClickListener. Both tag the row with
		// the plugin's title, the key that findPluginName and findPluginState accept.
		if (((String) childData.get("state")).equals("1")) {
			((TextView) view.findViewById(R.id.row_textview))
					.setText(R.string.downloading);
			((TextView) view.findViewById(R.id.row_textview)).setTag(childData.get("title"));
			((TextView) view.findViewById(R.id.row_textview))
					.setOnClickListener(new StartLoadingClickListener(this));
		} else {
			((TextView) view.findViewById(R.id.row_textview))
					.setText(R.string.download_plugin);
			((TextView) view.findViewById(R.id.row_textview)).setTag(childData.get("title"));
			((TextView) view.findViewById(R.id.row_textview))
					.setOnClickListener(new RestartLoadingClickListener(this));
		}

		// Runs last, filling text_textview with the plugin name through childFrom and childTo.
		bindTextValues(view, childData, childFrom, childTo);
		return view;
	}

	public View createChildView(boolean isLastChild, ViewGroup parent) {
		return inflater.inflate(isLastChild ? childLayoutExpanded
				: childLayoutCollapsed, parent, false);
	}

	private void bindTextValues(View view, Map data, String[] from, int[] to) {
		// The loop is bounded by to.length, so from must be at least as long; ids not found in the
		// layout are skipped.
		int N = to.length;
		for (int i = 0; i < N; ++i) {
			TextView v = (TextView) view.findViewById(to[i]);
			if (v != null) {
				v.setText((String) data.get(from[i]));
			}
		}
	}

	public int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = createGroupView(isExpanded, parent);
		} else {
			view = convertView;
		}

		Map groupData = (Map) groups.get(groupPosition);

		// Expands the group every time its header is drawn, so both lists open at once and a
		// collapsed group is expanded again whenever its header is redrawn. parent must be an
		// ExpandableListView for this cast.
		if (parent != null) {
			((ExpandableListView) parent).expandGroup(groupPosition);
		}

		bindTextValues(view, groupData, groupFrom, groupTo);

		return view;
	}

	public View createGroupView(boolean isExpanded, ViewGroup parent) {
		return inflater.inflate(isExpanded ? groupLayoutExpanded
				: groupLayoutCollapsed, parent, false);
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		return true;
	}

	public void updatePlugins(List plugins) {
		// Use this once the list is showing, since setPlugins alone does not notify the view.
		setPlugins(plugins);
		this.notifyDataSetChanged();
	}

	
    public Object getChild(int groupPosition, int childPosition) {
    	Map childData = (Map) ((List) children.get(groupPosition)).get(childPosition);
    	
    	String pluginName = (String)childData.get("plugin_name");
    	String state = (String)childData.get("state");
    	String title = (String)childData.get("title");
    	Bitmap bitmap = ((Bitmap) icons.get(childData.get("plugin_name")));
    	
    	// Builds a new Plugin on each call from the stored name, state, icon and title, so callers
    	// get a different instance from the one passed to setPlugins.
    	Plugin plugin = new Plugin(pluginName, state, bitmap, title);
    	
    	return plugin;
    }


	TextView placeholderView;

	TextView yingYongBaoView;

	TextView farmView;

	TextView musicView;

	TextView microblogView;

	int pendingIndex = 0;

	/**
	 * Field initializers run before the constructor body, so these runnables are created while
	 * groups, children and icons are still null.
	 */
	Runnable firstTask = new LoadingDotsRunnable(this);

	Runnable secondTask = new ProgressTextRunnable(this);

	Runnable thirdTask = new StopLoadingRunnable(this);
	
	public String findPluginName(String pluginTitle) {
		for(int i = 0; i < children.size(); i++) {
			for(int j = 0; j < ((List) children.get(i)).size(); j++) {
				Map childData = ((Map) ((List) children.get(i)).get(j));
				// Compares by reference, so it matches only when the caller passes the same String
				// instance stored as the title, such as a row's tag. Enabled plugins are searched
				// first; it returns null when nothing matches.
				if(childData.get("title") == pluginTitle) {
					return (String)childData.get("plugin_name");
				}
			}
		}
		return null;
	}
	
	public String findPluginState(String pluginTitle) {
		for(int i = 0; i < children.size(); i++) {
			for(int j = 0; j < ((List) children.get(i)).size(); j++) {
				Map childData = ((Map) ((List) children.get(i)).get(j));
				// Same reference match as findPluginName, but returns the stored state (the plugin
				// path).
				if(childData.get("title") == pluginTitle) {
					return (String)childData.get("state");
				}
			}
		}
		return null;
	}
}
