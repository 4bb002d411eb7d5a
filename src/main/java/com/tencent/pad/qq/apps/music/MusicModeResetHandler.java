/*
 * On any message, clicks the default tab and then the download tab. switchList returns early when
 * the id is already current, so stepping through the default list first makes the download click
 * perform a real switch. Nothing happens while the download tab is unset.
 */
package com.tencent.pad.qq.apps.music;

import android.os.Handler;
import android.os.Message;

class MusicModeResetHandler extends Handler
{
  final MusicBasicUI ui;

  MusicModeResetHandler(MusicBasicUI basicUI)
  {
    this.ui = basicUI;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (this.ui.downloadTab != null)
    {
      this.ui.defaultTab.performClick();
      this.ui.downloadTab.performClick();
    }
  }
}
