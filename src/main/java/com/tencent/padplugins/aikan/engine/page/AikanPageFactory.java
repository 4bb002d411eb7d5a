/*
 * Holds an eagerly created single instance and nothing else.
 */
package com.tencent.padplugins.aikan.engine.page;

public class AikanPageFactory {

	private static AikanPageFactory instance = new AikanPageFactory();

}
