/*
 * Runnable that executes the AppEngine's pendingTask each time it is run.
 */
package com.tencent.padbrowser.engine;

class EngineTickRunnable implements Runnable {
    final AppEngine engine;
    
    EngineTickRunnable(AppEngine engine) {
        this.engine = engine;
    }
    
	@Override
	public void run() {
		engine.pendingTask.execute();
	}
}
