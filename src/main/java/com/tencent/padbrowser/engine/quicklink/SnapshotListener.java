/*
 * Receives snapshot results from QuickLinkManager; the int argument is a uuid for links updated in
 * place and an order index for newly added ones.
 */
package com.tencent.padbrowser.engine.quicklink;

import android.graphics.Bitmap;

public interface SnapshotListener {
    public abstract void onSnapshotSaved(Bitmap bitmap, String title, int orderIndex);

    public abstract void onSnapshotFailed(int orderIndex);
}
