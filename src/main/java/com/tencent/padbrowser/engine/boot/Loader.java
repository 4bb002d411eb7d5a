/*
 * Contract for a startup step that Bootstrapper runs by calling load.
 */
package com.tencent.padbrowser.engine.boot;

public interface Loader {
	
	void load();

}
