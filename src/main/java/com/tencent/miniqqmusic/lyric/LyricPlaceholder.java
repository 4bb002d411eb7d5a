/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.miniqqmusic.lyric;

class LyricPlaceholder {
}
