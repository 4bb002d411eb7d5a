/*
 * Collects Loader steps and, when run, calls load on each in the order they were added.
 */
package com.tencent.padbrowser.engine.boot;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Bootstrapper implements Runnable {
	
	private List loaders;
	
	private Handler handler;
	
	public Bootstrapper(Handler handler) {
		this.handler = handler;
		this.loaders = new ArrayList();
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void addLoader(Loader loader) {
		loaders.add(loader);
	}

	@Override
	public void run() {
		 // Loaders run one after another on the calling thread, so an exception from one stops the
		 // rest.
		 for (Iterator iter = loaders.iterator(); iter.hasNext(); ) {
			 ((Loader)iter.next()).load();
		 }
	}

}
