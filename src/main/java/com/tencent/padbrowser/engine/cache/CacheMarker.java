/*
 * Package-private class with no fields or methods.
 */
package com.tencent.padbrowser.engine.cache;

class CacheMarker {
}
