/*
 * Runs the deferred loads that AppCenterView queues on this handler with codes 0, 1 and 2. Each
 * one requests the current page, its channel list or a software id, then switches on the view's
 * loading overlay or page-dot overlay.
 */
package com.tencent.mtt.ui.client.appcenter;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.ui.client.appcenter.page.AppCenterBasePage;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterSoftwareDetailPage;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterSoftwareListPage;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderList;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;

class AppCenterMessageHandler extends Handler {
  final AppCenterView view;
  
  AppCenterMessageHandler(AppCenterView view) {
      this.view = view;
  }
  
  @Override
  public void handleMessage(Message message) {
      switch (message.what) {
        default:
          break;
        case 0: {
          AppCenterBasePage basePage = view.getCurrentPage();
          if (basePage != null) {
            // request update
            AppEngine.getInstance().getRequestManager().request(basePage.url, basePage); 
            
          } else {
            // With no page, returning here skips the overlay setup at the end.
            return;
          }
          break;
        }
        case 1: {
          String requestKey = (String) message.obj;
          AppCenterSoftwareListPage softwareListPage = null;
          ClientRenderList softwareChannelList = null;
          if (view.getCurrentPage() != null) {
            AppCenterBasePage basePage = view.getCurrentPage();
            if (basePage instanceof AppCenterSoftwareListPage) {
              softwareListPage = (AppCenterSoftwareListPage) basePage;
              softwareChannelList = softwareListPage.getChannelList();
              softwareChannelList.setRequestKey(requestKey);
            } else {
              // Any other page type ends the message with no request and no overlay.
              return;
            }
          }
          // This is also reached with a null list when there is no current page, which ends the
          // message.
          if (softwareChannelList != null && !StringUtil.isEmpty(requestKey)) {
              AppEngine.getInstance().getRequestManager().request(requestKey, softwareChannelList); 
            
          } else {
            return;
          }
          break;
        }
        case 2: {
          String softwareId = (String) message.obj;
          AppCenterSoftwareDetailPage detailPage = null;
          AppCenterBasePage basePage = view.getCurrentPage();
          if (basePage != null && basePage instanceof AppCenterSoftwareDetailPage) {
            detailPage = (AppCenterSoftwareDetailPage) basePage;
            
            // Only a detail page gets the pending id; the request below still goes out with
            // whatever page is current.
            detailPage.setPendingId(softwareId);
          }
          
          // refreshPage may cancel every outstanding request, so it runs before the new request is
          // issued.
          view.refreshPage();
          // request update
          AppEngine.getInstance().getRequestManager().request(softwareId, basePage); 
          
          break;
        }
      }
      // Every case that did not return turns on the overlay. An empty page gets the loading
      // indicator (type 0) and a filled one gets the page dots (type 1); onDraw then keeps the
      // frames advancing.
      view.animating = true;
      view.invalidate();
      AppCenterBasePage basePage = view.getCurrentPage();
      if (basePage != null) {
        if (basePage.isEmpty()) {
          view.animType = 0;
          view.onPageShown();
        } else {
          view.animType = 1;
        }
      }
      view.invalidate();
  }
}
