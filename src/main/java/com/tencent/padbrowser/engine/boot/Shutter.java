/*
 * Interface with no methods, implemented by PageManager alongside Loader.
 */
package com.tencent.padbrowser.engine.boot;

public interface Shutter {

}
