/*
 * Click handler that runs SyncManager.mergeDatabase for the stored uin through the handler and
 * then dismisses the dialog, so the dialog stays up until the merge returns.
 */
package com.tencent.padbrowser.engine.synchronize;

import android.view.View;

import com.tencent.padbrowser.ui.MttSubDialog;

class MergeConfirmListener
  implements View.OnClickListener
{
  final SyncManagerHandler handler;
  final String uin;
  final MttSubDialog dialog;

  MergeConfirmListener(SyncManagerHandler handler, String uin, MttSubDialog dialog)
  {
    this.handler = handler;
    this.uin = uin;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.handler.manager.mergeDatabase(this.uin);
    this.dialog.dismiss();
  }
}
