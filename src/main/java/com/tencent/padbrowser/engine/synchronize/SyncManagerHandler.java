/*
 * Main-looper handler that shows the account merge dialog. For message 0 it reads the uin from
 * msg.obj and builds a dialog whose first button runs the merge through MergeConfirmListener and
 * whose second only dismisses; other message codes are ignored.
 */
package com.tencent.padbrowser.engine.synchronize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.ui.MttSubDialog;

public class SyncManagerHandler extends Handler
{

    final SyncManager manager;
    private Context context;

    public SyncManagerHandler(SyncManager manager, Context context)
    {
        // Bound to the context's main looper, so handleMessage runs on the UI thread whichever
        // thread sends.
        super(context.getMainLooper());
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0:
            // The context must be an Activity; a finishing one gets no dialog, and the request is
            // dropped.
            if (!((Activity) context).isFinishing())
            {
                final MttSubDialog dialog = new MttSubDialog(context);
                dialog
                        .setTitle(context
                                .getString(R.string.select_merge_title));
                dialog.setMessage(context
                        .getString(R.string.unexisted_have_mIsDownloadFont_content));
                dialog.setCanceledOnTouchOutside(false);
                final String uin = (String) msg.obj;
                dialog.setFirstButton(context
                        .getString(R.string.lightroom_sure),
                        new MergeConfirmListener(this, uin, dialog));

                dialog
                        .setSecondButton(context
                                .getString(R.string.lightroom_cancel),
                                new DismissClickListener(this, dialog));
                dialog.show();
            }

            break;
        }
    }
}
