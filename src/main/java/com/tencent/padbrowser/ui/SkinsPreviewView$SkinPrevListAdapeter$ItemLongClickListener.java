package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.skin.Skin;

/**
 * Long-press menu for a skin tile. Location 0 offers delete and any other location offers apply.
 * Returning true consumes the press, so no click follows.
 */
public class SkinsPreviewView$SkinPrevListAdapeter$ItemLongClickListener
    implements android.view.View.OnLongClickListener
{

    public boolean onLongClick(View view)
    {
        SkinsPreviewView$ViewHolder holder = (SkinsPreviewView$ViewHolder)view.getTag();
        MttSubDialog pop = new MttSubDialog(adapter.view.context);
        Skin lastCustomSkin = holder.skin;
        if (lastCustomSkin.getLocation() == 0)
            pop.setMenuItems(2131165237, new DeleteSkinListener(this, lastCustomSkin));
        else
            pop.setMenuItems(2131165238, new ApplySkinListener(this, lastCustomSkin));
        pop.show();
        return true;
    }


    public SkinsPreviewView$SkinPrevListAdapeter$ItemLongClickListener(SkinsPreviewView$SkinPrevListAdapeter adapeter)
    {
        adapter = adapeter;
    }

    final SkinsPreviewView$SkinPrevListAdapeter adapter;
}
