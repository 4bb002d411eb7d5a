/*
 * Scrolls the song list to the first visible row saved for the current list, or to row 0 when
 * nothing is saved. It is posted to the list after each list switch.
 */
package com.tencent.pad.qq.apps.music;

class MusicScrollRestorer
  implements Runnable
{
  final MusicBasicUI ui;

  MusicScrollRestorer(MusicBasicUI basicUI)
  {
    this.ui = basicUI;
  }

  @Override
  public void run()
  {
    Integer saved = (Integer)this.ui.scrollPositions.get(Integer.valueOf(this.ui.currentListId));
    Integer position = saved == null ? new Integer(0) : saved;
    this.ui.songList.setSelectionFromTop(position.intValue(), 0);
  }
}
