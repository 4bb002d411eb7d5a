/*
 * Declares an empty package-private class with no members.
 */
package com.tencent.padbrowser.engine.snapshot;

class SnapshotPlaceholder {
}
