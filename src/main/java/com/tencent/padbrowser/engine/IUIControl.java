/*
 * Declares an empty interface with no methods or constants.
 */
package com.tencent.padbrowser.engine;

public interface IUIControl {

	
}
