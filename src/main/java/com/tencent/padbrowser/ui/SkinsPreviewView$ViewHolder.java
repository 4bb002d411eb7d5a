package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.engine.skin.Skin;

/**
 * Per-row cache of the tile's views and the skin it shows. skin is rebound on every getView, so
 * the row's listeners read the current skin from it.
 */
public class SkinsPreviewView$ViewHolder
{

    final SkinsPreviewView view;
    public View container;
    public ImageView preview;
    public ImageView selectedMark;
    public TextView nameText;
    public Skin skin;

    public SkinsPreviewView$ViewHolder(SkinsPreviewView view)
    {
        super();
        this.view = view;
        container = null;
        preview = null;
        selectedMark = null;
        nameText = null;
        skin = null;
    }
}
