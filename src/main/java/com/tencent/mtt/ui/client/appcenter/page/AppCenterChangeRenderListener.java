/*
 * Callbacks a page receives when render objects are added, removed or refreshed.
 */
package com.tencent.mtt.ui.client.appcenter.page;

import com.tencent.mtt.ui.client.appcenter.render.ClientRenderObject;

public interface AppCenterChangeRenderListener {

  void onRenderAdded(ClientRenderObject object);
  
  void onRenderRemoved();
  
  void onRenderRefreshed();
}
