package com.tencent.mtt.ui.client.appcenter.page;

import android.os.Handler;
import android.os.Message;

// Fades out the detail page's scrollbar once scrolling has stopped
class DetailPageHandler extends Handler {
    final AppCenterSoftwareDetailPage page;

    DetailPageHandler(AppCenterSoftwareDetailPage appcenterSoftwareDetailPage) {
      page = appcenterSoftwareDetailPage;
    }

    @Override
    public void handleMessage(Message msg) {
      // Any message fades the bar. Only what 1 is ever sent, by scheduleScrollbarHide, and
      // hideScrollbar removes it when a drag starts.
      page.scrollbar.setAlpha(0);
      page.appView.redraw();
    }
}
