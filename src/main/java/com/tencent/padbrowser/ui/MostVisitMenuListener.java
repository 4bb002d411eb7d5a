/*
 * Acts on the long-press menu for one most-visited row. Item 0 opens the entry at the stored
 * position, item 1 deletes the adapter item there, and other items do nothing.
 */
package com.tencent.padbrowser.ui;

 class MostVisitMenuListener implements MttSubDialog.PopMenuItemListener {
    final MostVisitItemLongClickListener owner;
    final int position;

    MostVisitMenuListener(MostVisitItemLongClickListener mostvisititemlongclicklistener,
            int i) {
        super();
        owner = mostvisititemlongclicklistener;
        position = i;
    }

    @Override
    public void onMenuItemSelected(int item) {
        switch (item) {
        case 0:
        	owner.mostVisitView.openMostVisitedItem(position);
            break;

        case 1:
        	owner.mostVisitView.deleteHistory(owner.mostVisitView.adapter.getItem(position));
            break;
        }
    }
}
