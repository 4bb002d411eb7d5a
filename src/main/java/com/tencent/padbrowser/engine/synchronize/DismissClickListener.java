/*
 * Click handler that only dismisses the dialog it was built with; SyncManagerHandler uses it for
 * the merge dialog's second button.
 */
package com.tencent.padbrowser.engine.synchronize;

import android.view.View;

import com.tencent.padbrowser.ui.MttSubDialog;

class DismissClickListener
  implements View.OnClickListener
{
  final SyncManagerHandler handler;
  final MttSubDialog dialog;

  DismissClickListener(SyncManagerHandler handler, MttSubDialog dialog)
  {
    this.handler = handler;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
