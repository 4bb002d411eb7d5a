/*
 * On a long press, marks the row as selected and opens a pop-up menu whose choices go to a
 * MostVisitMenuListener bound to that position.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.padbrowser.R;

class MostVisitItemLongClickListener implements
        android.widget.AdapterView.OnItemLongClickListener {
    final MostVisitView mostVisitView;

    MostVisitItemLongClickListener(MostVisitView mostvisitview) {
        mostVisitView = mostvisitview;
    }

    public boolean onItemLongClick(AdapterView adapterview, View view,
            int i, long l) {
        MttSubDialog subdialog = new MttSubDialog(mostVisitView.context);
        mostVisitView.listView.setSelectedItem(i, view);
        subdialog.setMenuItems(R.array.list_item_menu_long_press,
                new MostVisitMenuListener(this, i));
        // The dialog is stored on the view and handed to the list before it is shown, so both can
        // reach it later. Returning true consumes the long press, so no item click follows.
        mostVisitView.subDialog = subdialog;
        mostVisitView.listView.setSubDialog(mostVisitView.subDialog);
        subdialog.show();
        return true;
    }
}
