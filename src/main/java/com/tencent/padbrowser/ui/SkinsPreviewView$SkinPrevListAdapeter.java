package com.tencent.padbrowser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.engine.skin.Skin;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;

import java.util.ArrayList;

/**
 * Supplies skin tiles from SkinsDataManager. The list reference is replaced on every
 * notifyDataSetChanged, so it follows the manager's current list.
 */
public class SkinsPreviewView$SkinPrevListAdapeter extends BaseAdapter
{

    public int getCount()
    {
        return skins.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    /**
     * A new row is inflated and gets its ViewHolder and click and long-click listeners once. A
     * reused row keeps them and only its skin, image, mark and name are rebound.
     */
    public View getView(int position, View view, ViewGroup parent)
    {
        SkinsPreviewView$ViewHolder holder;
        if (view == null)
        {
            view = inflater.inflate(2130903159, null);
            holder = new SkinsPreviewView$ViewHolder(this.view);
            holder.container = view.findViewById(2131493373);
            holder.preview = (ImageView)holder.container.findViewById(2131493375);
            holder.selectedMark = (ImageView)holder.container.findViewById(2131493377);
            holder.nameText = (TextView)holder.container.findViewById(2131493376);
            holder.container.setOnClickListener(new SkinItemClickListener(this));
            holder.container.setOnLongClickListener(new SkinsPreviewView$SkinPrevListAdapeter$ItemLongClickListener(this));
            view.setTag(holder);
            // The tile's click listeners sit on the container and read the holder from it.
            holder.container.setTag(holder);
        } else
        {
            holder = (SkinsPreviewView$ViewHolder)view.getTag();
        }
        holder.skin = (Skin)skins.get(position);
        holder.preview.setImageDrawable(((Skin)skins.get(position)).getDrawable());
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. Custom value 1 shows the mark, and
        // location 1 hides the name.
        if (holder.skin.getCustom() == 1)
            holder.selectedMark.setVisibility(0);
        else
            holder.selectedMark.setVisibility(8);
        if (holder.skin.getLocation() == 1)
            holder.nameText.setVisibility(8);
        else
        {
            holder.nameText.setText(holder.skin.getName());
            holder.nameText.setVisibility(0);
        }
        return view;
    }

    /**
     * The list is reloaded before the base notify, so the grid's redraw sees the new count.
     */
    public void notifyDataSetChanged()
    {
        loadSkins(false);
        super.notifyDataSetChanged();
    }

    public void loadSkins(boolean refresh)
    {
        // refresh is passed to the manager unchanged; the constructor and notifyDataSetChanged
        // both pass false.
        skins = SkinsDataManager.getInstance().getSkins(refresh);
    }
    final SkinsPreviewView view;
    Context context = null;
    LayoutInflater inflater = null;
    ArrayList skins = null;

    public SkinsPreviewView$SkinPrevListAdapeter(SkinsPreviewView view, Context context)
    {
        super();
        this.view = view;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        loadSkins(false);
    }
}
