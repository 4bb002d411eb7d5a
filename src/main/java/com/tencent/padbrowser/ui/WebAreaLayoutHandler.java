/*
 * Applies layout margin changes to a WebArea's content view and container when messages arrive.
 * These run on the Looper of the thread that created the handler, because the no-argument Handler
 * constructor binds to it.
 */
package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

class WebAreaLayoutHandler extends Handler {

    final WebArea area;

    WebAreaLayoutHandler(WebArea webarea) {
        super();
        area = webarea;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // 1: shift the content and container aside; 2: restore their margins
            case 1: {
                // Example: with scrollDistance 300 and x 50, the content gets rightMargin 50 and
                // the container gets leftMargin -350.
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) area.contentView.getLayoutParams();
                contentParams.rightMargin = area.x;
                // Params are set back through setLayoutParams so the change triggers a new layout;
                // editing the object alone would not.
                area.contentView.setLayoutParams(contentParams);
                RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) area.container.getLayoutParams();
                containerParams.leftMargin = -(area.scrollDistance + area.x);
                area.container.setLayoutParams(containerParams);
                break;
            }
            case 2:
                if (area.container != null) {
                    // With scrollDistance 300, the content's rightMargin becomes -300 and the
                    // container returns to leftMargin 0; nothing changes if container is null.
                    RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) area.contentView.getLayoutParams();
                    contentParams.rightMargin = -area.scrollDistance;
                    area.contentView.setLayoutParams(contentParams);
                    RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) area.container.getLayoutParams();
                    containerParams.leftMargin = 0;
                    area.container.setLayoutParams(containerParams);
                }
                break;
            default:
                break;
        }
    }
}
