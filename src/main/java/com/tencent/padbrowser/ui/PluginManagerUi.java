/*
 * Shows the plugin list in an expandable list with a hint line, and toggles a plugin's stored
 * on/off state by request name. Context and adapter are static, so togglePlugin works on whichever
 * instance was built last and needs one built before it is called. Turning off the mini music
 * plugin while music plays opens a confirmation dialog instead of switching at once. Other toggles
 * write the new state and update the app-bar tab directly, and every call then reloads the adapter
 * from the setting manager.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.miniqqmusic.ui.MiniMusicManager;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.widget.PluginListAdapter;

public class PluginManagerUi extends RelativeLayout {
	private ExpandableListView pluginList;
	/**
	 * Each new instance overwrites these static fields, so the latest instance's context and
	 * adapter are the ones togglePlugin uses.
	 */
	private static Context context;
	static PluginListAdapter adapter;
	private TextView hintView;
    
    public PluginManagerUi(Context c) {
        this(c, null);
    }
    
    public PluginManagerUi(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        initView();
    }
    
    private void initView() {
    	LayoutInflater.from(context).inflate(R.layout.pugin_manager_ui, this);
    			
        pluginList = (ExpandableListView) findViewById(R.id.config_plugin_list);
		adapter = new PluginListAdapter(context,AppEngine.getInstance().getPluginSettingManager().getPluginList());
		pluginList.setAdapter(adapter);
		pluginList.setSelector(R.drawable.plugin_list_selecter);
		
		hintView = (TextView) findViewById(R.id.plugin_hint);
		hintView.setText(R.string.plugin_hint);
    }
    
    public PluginListAdapter getAdapter(){
    	return adapter;
    }
    
	public static void togglePlugin(String requestName) {
		String pluginName = adapter.findPluginName(requestName);
		// plugin state "1" is on, "0" is off
		if (adapter.findPluginState(requestName).equals("1")) {
            // The dialog appears only when the name matches the localized mini-music string, the
            // request is "music" and playback is on. The OK listener receives the request name and
            // the dialog.
            if(pluginName.equals(context.getResources().getString(R.string.string_mtt_mini_music))&&requestName.equals("music")&&MiniMusicManager.getInstance().isPlaying()){
            	MttSubDialog misc = new MttSubDialog(context);
				misc.setTitle(context.getString(R.string.string_mini_player_warning));
				misc.setMessage(context.getString(R.string.string_mini_player_warning_message));
				misc.setFirstButton(context.getString(R.string.string_ok),
						new PluginSwitchClickListener(requestName,misc));
				misc.setSecondButton(context.getString(R.string.string_cancel),
						new SubDialogDismissListenerEta(misc));
				misc.show();
            }
            else{
            	// Stored state is changed before the app-bar tab in both directions.
            	AppEngine.getInstance().getPluginSettingManager().setPluginState(requestName,"0");
            	AppEngine.getInstance().getMainContent().setAppBarTitle(requestName,false);
            }
        } else {
        	AppEngine.getInstance().getPluginSettingManager().setPluginState(requestName,"1");
        	AppEngine.getInstance().getMainContent().setAppBarTitle(requestName,true);
        }
        // This also runs when the dialog was shown, before the user answers, and in that case it
        // reloads the unchanged state.
        adapter.updatePlugins(AppEngine.getInstance().getPluginSettingManager().getPluginList());
	}
}
