/*
 * Watches one content URI and, when the platform reports a change, hands that URI to each listener
 * added to it, in the order they were added, skipping null entries. The handler given to the
 * constructor picks the thread onChange runs on, and a listener added twice hears each change
 * twice.
 */
package com.tencent.padbrowser.db;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.tencent.padbrowser.common.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class UriContentObserver extends ContentObserver
{
  final QQContentObserverManager manager;
  private List listeners = new ArrayList();
  public Uri uri = null;

  public UriContentObserver(QQContentObserverManager manager, Handler handler, Uri uri)
  {
    super(handler);
    this.manager = manager;
    this.uri = uri;
  }

  @Override
  public void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    Logger.log("QQContentObserver", "onChange , mUri = " + this.uri);
    notifyListeners();
  }

  void notifyListeners()
  {
    Iterator it = this.listeners.iterator();
    while (it.hasNext())
    {
      QQProviderDataChangedListener listener = (QQProviderDataChangedListener)it.next();
      if (listener != null)
        listener.onProviderChanged(this.uri);
    }
  }

  public void addListener(QQProviderDataChangedListener listener)
  {
    this.listeners.add(listener);
  }
}
