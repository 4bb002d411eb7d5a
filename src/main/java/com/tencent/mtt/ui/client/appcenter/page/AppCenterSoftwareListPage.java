/*
 * Holds the app-center start page as a stack of render objects. Index 0 is cast to a
 * ClientRenderTab that holds lists by display type. Index 1 is cast to a ClientRenderList, the
 * channel list used by hasMore, onShow, onHide, isEmpty and notifyListScroll. Objects arrive
 * through onRenderAdded, and onRenderRemoved drops the last one after clearing its list state.
 * onTaskResult fills the tab's lists from the start-page response and then has the view refresh.
 * Touches go in list order to the first visible object that consumes them.
 */
package com.tencent.mtt.ui.client.appcenter.page;

import com.tencent.padbrowser.R;
import MTT.ACAppChannel;
import MTT.ACAppItem;
import MTT.ACData;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.view.MotionEvent;

import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderList;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderListItemCategory;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderListItemSoftware;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderObject;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderTab;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.ArrayList;
import java.util.Vector;

public class AppCenterSoftwareListPage extends AppCenterBasePage {
  
  private Picture picture;

  /**
   * Index 0 is the tab and index 1 the channel list; later objects are appended by onRenderAdded.
   */
  private Vector renderObjects;

  private AppCenterView appView;
  
  public AppCenterSoftwareListPage(AppCenterView view, String url) {
    super();
    this.url = url;
    this.appView = view;
    picture = new Picture();
    renderObjects = new Vector();
  }
  
  public void addRenderObject(ClientRenderObject object) {

    renderObjects.add(object);
  }

  /**
   * Unlike the detail page, this uses the offset passed in by the caller. The visibility test is
   * the same: skip objects wholly above the viewport and stop at the first below it. The first
   * object that consumes the event ends the loop.
   */
  public boolean dispatchTouch(MotionEvent event, int scrollOffset) {
    if (renderObjects != null) {
      int yOffset = 0;
      for (int i = 0; i < renderObjects.size(); i++) {
        ClientRenderObject object = (ClientRenderObject) renderObjects.get(i);
        if (object.top + scrollOffset + object.getHeight() >= 0) {
          if (object.top + scrollOffset <= height) {
            if (object.onTouchEvent(event, scrollOffset, yOffset)) {
              return true;
            }
          } else {
            break;
          }
        }
        yOffset += object.getHeight();
      }
    }
    return false;
  }
  
  /**
   * Stacks objects by cumulative height after giving each the current size. It does not compute a
   * content height.
   */
  public void layout() {
    if (renderObjects != null) {
      int yPosition = 0;
      for (int i = 0; i < renderObjects.size(); i++) {
        ClientRenderObject object = (ClientRenderObject) renderObjects.get(i);
        object.top = yPosition;
        if (object instanceof ClientRenderList) {
          ClientRenderList list = ((ClientRenderList)object);
        }
        object.setWidth(width, height);
        object.layout();
        yPosition += object.getHeight();
      }
    }
  }

  /**
   * Draws nothing until both the tab and a list exist. List objects use drawList with the tab
   * height read from resources on every draw; others draw at offset 0.
   */
  public void draw(Canvas canvas) {

    if (renderObjects != null && renderObjects.size() > 1) {
      for (int i = 0; i < renderObjects.size(); i++) {
        ClientRenderObject object = (ClientRenderObject) renderObjects.get(i);
        if (object instanceof ClientRenderList) {
          int headHeight = AppEngine.getInstance().getContext().getResources()
            .getDimensionPixelSize(R.dimen.appcenter_list_tab_height);
          ((ClientRenderList)object).drawList(canvas, headHeight);
        } else {
          object.draw(new GraphicsContextImpl(canvas), 0);
        }
      }
    }
  }
  
  /**
   * Appends, so the order in which objects are added sets their index.
   */
  @Override
  public void onRenderAdded(ClientRenderObject object) {
    addRenderObject(object);
    if (object instanceof ClientRenderList) {
      ClientRenderList list = ((ClientRenderList)object);
    }
  }
  
  /**
   * Casts the last object to ClientRenderList, so a list is expected at the end. Its request key
   * and state are cleared before removal.
   */
  @Override
  public void onRenderRemoved() {
    
    ClientRenderList renderList = (ClientRenderList) renderObjects.get(renderObjects.size() - 1);
    renderList.setRequestKey(null);
    renderList.clearState();
    renderObjects.remove(renderObjects.size() - 1);
  }

  /**
   * Records nothing here: runs the onRefresh hook, then tells the channel list to stop.
   */
  @Override
  public void recordPicture() {

    onRefresh();
    notifyListScroll();
  }
  
  public void onRefresh() {
    
  }
  
  /**
   * Calls onStop on the channel list only when it exists at index 1.
   */
  public void notifyListScroll() {
    if (renderObjects != null && renderObjects.size() > 1) {
      ClientRenderList renderList = (ClientRenderList) renderObjects.get(1);
      renderList.onStop();
    }
  }
  
  /**
   * Lays out again, then has the view update its state and refresh the page.
   */
  @Override
  public void onRenderRefreshed() {

    layout();
    appView.notifyStateChanged();
    appView.refreshPage();
  }

  /**
   * Applies every result whatever its id, unlike the detail page.
   */
  @Override
  public void onTaskResult(String id, ACData data) {

    applyData(data);
    appView.resetAnimation(id);
  }

  @Override
  public void onTaskUpdate(String id) {
    
    appView.resetAnimationState(id);
  }

  /**
   * Null when fewer than two objects exist.
   */
  public ClientRenderList getChannelList() {

    ClientRenderList renderList = null;
    if (renderObjects != null && renderObjects.size() > 1) {
      renderList = (ClientRenderList) renderObjects.get(1);
    }
    return renderList;
  }
  
  /**
   * Null when there are no objects; otherwise the tab at index 0 looks up the list.
   */
  public ClientRenderList getListByType(byte displayStyle) {

    ClientRenderList renderList = null;
    if (renderObjects != null && renderObjects.size() > 0) {
      renderList = ((ClientRenderTab) renderObjects.get(0)).findListByType(displayStyle);
    }
    return renderList;
  }
  
  /**
   * True only when the channel list holds saved state.
   */
  @Override
  public boolean hasMore() {

    if (renderObjects != null && renderObjects.size() > 1) {
      return ((ClientRenderList) renderObjects.get(1)).hasSavedState();
    }
    return false;

  }
  
  /**
   * Clears the channel list's request key each time the page is shown.
   */
  @Override
  public void onShow() {
    
    getChannelList().setRequestKey(null);
  }
  
  /**
   * Restores the channel list's saved state when the page is hidden.
   */
  @Override
  public void onHide() {
    
    if (renderObjects != null && renderObjects.size() > 1) {
      ((ClientRenderList) renderObjects.get(1)).restoreState();
    }
  }

  /**
   * Display types: 0 app list, 1 channel list, 2 category list, 3 recommend list. If a list is
   * absent, only its own section is skipped; later sections and postRefresh still run. A null or empty
   * rating is skipped; a non-numeric one throws in parseFloat.
   */
  private void applyData(ACData data) {
    if (data.startPageRsp.recomItems != null && getListByType((byte) 0) != null) {
      ClientRenderList list = getListByType((byte) 0);
      if (list == null) {
        return;
      }
      list.channelId = data.startPageRsp.recomItems.channelID;
      list.totalCount = data.startPageRsp.recomItems.totalCount;
      ArrayList apps = data.startPageRsp.recomItems.appItems;
      // Items are appended to whatever the list already holds, after which updateLoadingItem runs
      // and the list is re-laid out.
      for (int i = 0; i < apps.size(); i++) {
        ACAppItem item = (ACAppItem) apps.get(i);
        ClientRenderListItemSoftware software = new ClientRenderListItemSoftware(appView);
        software.view = list.view;
        software.setDetailId(item.id);
        software.title = item.name;
        software.setTag(item.icon);
        if (item.rating != null && item.rating.trim().length() > 0)
          software.rating = Float.parseFloat(item.rating);
        software.infoLine1 = item.size;
        software.infoLine2 = item.cate;
        software.setDownloadUrl(item.downloadURL);
        software.hasBadge = item.isFirstRelease;
        software.subtitle = item.updateTime;
        list.addItem(software);
      }
      list.updateLoadingItem();
      list.layout();
    }
    if (data.startPageRsp.gameChannels != null && getListByType((byte) 1) != null) {
      ClientRenderList list = getListByType((byte) 1);
      if (list == null) {
        return;
      }
      // For the channel lists totalCount is set to the number of channels received, and the loop
      // runs over exactly that many.
      list.totalCount = data.startPageRsp.gameChannels.size();
      for (int i = 0; i < list.totalCount; i++) {
        ACAppChannel channel = (ACAppChannel) data.startPageRsp.gameChannels.get(i);
        ClientRenderListItemCategory category = new ClientRenderListItemCategory(appView);
        category.view = list.view;
        category.title = channel.name;
        category.categoryKey = channel.channelID;
        category.setTag(channel.icon);
        category.setTags(channel.subTitle);
        list.addItem(category);
      }
      list.layout();
    }
    
    if (data.startPageRsp.softChannels != null && getListByType((byte) 2) != null) {
      ClientRenderList list = getListByType((byte) 2);
      if (list == null) {
        return;
      }
      list.totalCount = data.startPageRsp.softChannels.size();
      for (int i = 0; i < list.totalCount; i++) {
        ACAppChannel channel = (ACAppChannel) data.startPageRsp.softChannels.get(i);
        ClientRenderListItemCategory category = new ClientRenderListItemCategory(appView);
        category.view = list.view;
        category.title = channel.name;
        category.categoryKey = channel.channelID;
        category.setTag(channel.icon);
        category.setTags(channel.subTitle);
        list.addItem(category);
      }
      list.layout();
    }
    
    if (data.startPageRsp.newInItems != null && getListByType((byte) 3) != null) {
      ClientRenderList list = getListByType((byte) 3);
      if (list == null) {
        return;
      }
      list.channelId = data.startPageRsp.newInItems.channelID;
      // Only the type-3 list records the page index from the response.
      list.pageIndex = data.startPageRsp.newInItems.curPageIdx;
      list.totalCount = data.startPageRsp.newInItems.totalCount;
      ArrayList apps = data.startPageRsp.newInItems.appItems;
      for (int i = 0; i < apps.size(); i++) {
        ACAppItem item = (ACAppItem) apps.get(i);
        ClientRenderListItemSoftware software = new ClientRenderListItemSoftware(appView);
        software.view = list.view;
        software.setDetailId(item.id);
        software.title = item.name;
        software.setTag(item.icon);
        if (item.rating != null && item.rating.trim().length() > 0)
          software.rating = Float.parseFloat(item.rating);
        software.infoLine1 = item.size;
        software.infoLine2 = item.cate;
        software.setDownloadUrl(item.downloadURL);
        software.hasBadge = item.isFirstRelease;
        software.subtitle = item.updateTime;
        list.addItem(software);
      }
      list.updateLoadingItem();
      list.layout();
    }
    
    // Runs once after all sections, even when none matched.
    appView.postRefresh();
  }
  
  /**
   * Delegates entirely to the channel list at index 1.
   */
  public boolean isEmpty() {
    
    return getChannelList().isEmpty();
  }
  
  /**
   * Passes the new size to existing objects without re-laying out; tops change only on the next
   * layout.
   */
  @Override
  public void setSize(int width, int height) {
    
    super.setSize(width, height);
    if (renderObjects != null) {
      for (int i = 0; i < renderObjects.size(); i++) {
        ClientRenderObject object = (ClientRenderObject) renderObjects.get(i);
        object.setWidth(width, height);
      }
    }
  }  
}
