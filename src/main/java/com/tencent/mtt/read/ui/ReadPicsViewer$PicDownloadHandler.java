package com.tencent.mtt.read.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Drops every message it receives.
 */
public class ReadPicsViewer$PicDownloadHandler extends Handler
{
  @Override
  public void handleMessage(Message message)
  {
  }
}
