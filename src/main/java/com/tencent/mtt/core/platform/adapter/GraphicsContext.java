/*
 * Empty abstract base for drawing contexts, extended by the Android implementation.
 */
package com.tencent.mtt.core.platform.adapter;

public abstract class GraphicsContext {
}
