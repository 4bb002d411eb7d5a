package com.tencent.padbrowser.engine;

class EngineTickRunnable implements Runnable {
    final WebEngine engine;
    
    EngineTickRunnable(WebEngine engine) {
        this.engine = engine;
    }
    
	@Override
	public void run() {
		// Reads pendingTask at run time rather than at construction, so it runs whichever task is
		// set then.
		engine.pendingTask.execute();
	}
}
