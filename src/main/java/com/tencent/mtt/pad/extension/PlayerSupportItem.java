/*
 * Plain record of a player's name, action, MIME type and package, printed separated by four
 * spaces.
 */
package com.tencent.mtt.pad.extension;

public class PlayerSupportItem {
	public String name;
	public String action;
	public String mimeType;
	public String packageName;
	
	@Override
	public String toString(){
		return name + "    " + action + "    " + mimeType+ "    " + packageName;
	}
}
