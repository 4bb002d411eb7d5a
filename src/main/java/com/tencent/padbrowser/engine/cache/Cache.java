package com.tencent.padbrowser.engine.cache;

import java.util.Map;

/**
 * A cache consists of key-value mappings.
 */
public interface Cache extends Map{
	
}
