/*
 * Sorts LineLyric entries by their time field in ascending order: the raw compare casts both
 * arguments to LineLyric and delegates to compareLines.
 */
package com.tencent.miniqqmusic.lyric;

import java.util.Comparator;

/**
 * Orders LineLyric objects by ascending time; equal times compare as 0.
 */
class LineLyricComparator implements Comparator {

   @Override
   public int compare(Object first, Object second) {
      // An argument that is not a LineLyric fails here with ClassCastException.
      return this.compareLines((LineLyric)first, (LineLyric)second);
   }

   public int compareLines(LineLyric first, LineLyric second) {
      byte order;
      if(first.time > second.time) {
         order = 1;
      } else if(first.time == second.time) {
         order = 0;
      } else {
         order = -1;
      }

      return order;
   }
}
