/*
 * Skin picker panel: a grid of skin thumbnails backed by SkinsDataManager, plus a tile that builds
 * a custom skin from a gallery image. Picking takes two activity-result rounds: pickImage opens
 * the gallery, the returned URI goes to the cropper which writes into tempFile1, and a later
 * result without a URI decodes tempFile1 into a skin and thumbnail, saves both files, then adds
 * and selects the skin. The adapter reloads its list from SkinsDataManager on every
 * notifyDataSetChanged. Attach and detach register and unregister the media receiver and data
 * listener, and detach also releases tile bitmaps and skin drawables.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.cropimg.CropImageUtils;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.skin.Skin;
import com.tencent.padbrowser.engine.skin.SkinDataChangeNotyfier;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SkinsPreviewView extends RelativeLayout implements SkinDataChangeNotyfier, com.tencent.padbrowser.ui.CustomSkinRecListener
{

    public SkinsPreviewView(Context context)
    {
        super(context);
        initView(context);
    }

    public SkinsPreviewView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from both constructors; the preview size is read before the adapter is built, and the
     * view registers as the main activity's custom-skin listener, the interface whose
     * onActivityResult below handles the pick and crop results.
     */
    private void initView(Context context)
    {
        this.context = context;
        resources = this.context.getResources();
        previewWidth = SkinsDataManager.getSkinWidth(this.context);
        previewHeight = SkinsDataManager.getSkinHeight(this.context);
        LayoutInflater.from(context).inflate(R.layout.skins_preview, this);
        pickView = findViewById(R.id.skin_pick_view);
        gridView = (GridView)findViewById(R.id.skins_grid_view);
        adapter = new SkinPrevListAdapeter(this, context);
        gridView.setAdapter(adapter);
        mediaReceiver = new MediaMountReceiver(this);
        mediaReceiver.setAdapter(adapter);
        pickView.setOnClickListener(new PickImageClickListener(this));
        AppEngine.getInstance().getMainActivity().setCustomSkinListener(this);
        SkinsDataManager.getInstance().addDataChangeListener(this);
        // tempFile1 is the file the cropper writes its output into.
        tempFile1 = FileUtils.createAppFile("temp_file_1", this.context);
        tempFile2 = FileUtils.createAppFile("temp_file_2", this.context);
    }

    final void pickImage()
    {
        Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Launched through the main activity because a view cannot call startActivityForResult
        // itself.
        AppEngine.getInstance().getMainActivity().startActivityForResult(intent, 3);
    }

    private void cropImage(Uri uri)
    {
        // The crop output file must exist before the cropper starts; a failure to create it is
        // only logged.
        if (!tempFile1.exists())
            try
            {
                tempFile1.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        // The layout offset fixes the crop's dimension order: 0 passes long side then short side,
        // 1000 passes short then long, and any other value skips cropping.
        switch (UIStyleUtils.getPhoneLayoutOffset())
        {
        case 0:
            CropImageUtils.startCropImage(uri, tempFile1, UIStyleUtils.getLongSide(), UIStyleUtils.getShortSide(), 4, context);
            break;

        case 1000:
            CropImageUtils.startCropImage(uri, tempFile1, UIStyleUtils.getShortSide(), UIStyleUtils.getLongSide(), 4, context);
            break;

        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -1 is Activity.RESULT_OK; any other result goes straight to deleting the temp file.
        if (resultCode == -1)
            if (data != null && data.getData() != null)
            {
                // the crop result comes back later into the temp file, so keep it
                cropImage(data.getData());
                return;
            }
            else
            {
                // A result without a URI is taken as the crop finishing: the full image becomes
                // the skin and a copy scaled to the preview size becomes its thumbnail.
                android.graphics.Bitmap src = SkinsDataManager.decodeBitmapFromFile(tempFile1.getAbsolutePath());
                android.graphics.Bitmap thumb = SkinsDataManager.scaleBitmap(src, previewWidth, previewHeight);
                Skin skin = SkinsDataManager.createSkin(src, SkinsDataManager.getInstance().getRatio());
                // If scaling yields no thumbnail nothing is saved or added, and the temp file is
                // still deleted below.
                if (thumb != null)
                {
                    File splashTarget = SkinsDataManager.createNewFile(skin.getSkinPath());
                    File iconTarget = SkinsDataManager.createNewFile(skin.getThumbnailPath());
                    SkinsDataManager.saveBitmapToFile(src, splashTarget);
                    SkinsDataManager.saveBitmapToFile(thumb, iconTarget);
                    SkinsDataManager.getInstance().addSkin(skin);
                    SkinsDataManager.getInstance().selectSkin(skin);
                    adapter.notifyDataSetChanged();
                    Handler mainHandler = AppEngine.getInstance().getMainHandler();
                    // Message 67 is sent to the main handler only after the new skin is selected
                    // and the grid refreshed.
                    mainHandler.sendEmptyMessage(67);
                }
            }
        tempFile1.delete();
    }

    /**
     * The registered flag ensures unregisterReceiver is called only on a registered receiver,
     * since Android throws for one that is not.
     */
    protected void onDetachedFromWindow()
    {
        if (registered)
        {
            this.context.unregisterReceiver(mediaReceiver);
            registered = false;
            SkinsDataManager.getInstance().removeDataChangeListener(this);
        }
        // Only tiles whose tag is a ViewHolder are recycled; the bitmap is released and then the
        // image resource cleared.
        int count = gridView.getChildCount();
        for (int i = 0; i < count; i++)
        {
            Object holder = gridView.getChildAt(i).getTag();
            if (holder instanceof ViewHolder)
            {
                ViewHolder viewholder = (ViewHolder)holder;
                Utilities.recycleImageView(viewholder.preview);
                viewholder.preview.setImageResource(0);
            }
        }

        // Each skin in the adapter's list drops its cached drawable; getView asks the skin for its
        // drawable again on the next bind.
        ArrayList<Skin> skins = adapter.skins;
        count = skins.size();
        for (int i = 0; i < count; i++)
        {
            Skin skin = skins.get(i);
            skin.clearDrawable();
        }
    }

    @Override
    public void onSkinDataChanged()
    {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Registers for mount, unmount and removal broadcasts on file URIs when not already
     * registered, then refreshes the grid in case skins changed while detached.
     */
    protected void onAttachedToWindow()
    {
        if (mediaReceiver != null && !registered)
        {
            SkinsDataManager.getInstance().addDataChangeListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            filter.addAction("android.intent.action.MEDIA_REMOVED");
            filter.addAction("android.intent.action.MEDIA_MOUNTED");
            filter.addDataScheme("file");
            context.registerReceiver(mediaReceiver, filter);
            registered = true;
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private MediaMountReceiver mediaReceiver;
    private boolean registered;
    GridView gridView;
    Context context;
    protected SkinPrevListAdapeter adapter;
    View pickView;
    /**
     * Stays -1 until initView reads the real preview size.
     */
    private int previewWidth = -1;
    private int previewHeight = -1;
    Resources resources;
    private File tempFile1;
    private File tempFile2;

    /**
     * Adapter over the manager's skin list; the list reference is replaced, not edited, each time
     * loadSkins runs.
     */
    public static class SkinPrevListAdapeter extends BaseAdapter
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
         * New tiles get a ViewHolder stored as their tag; reused tiles only have the skin, image,
         * mark and name rebound.
         */
        public View getView(int position, View view, ViewGroup parent)
        {
            ViewHolder holder;
            if (view == null)
            {
                view = inflater.inflate(R.layout.skin_preview_item, null);
                holder = new ViewHolder(this.view);
                holder.container = view.findViewById(R.id.skin_item_container);
                holder.preview = (ImageView)holder.container.findViewById(R.id.skin_preview_image);
                holder.selectedMark = (ImageView)holder.container.findViewById(R.id.skin_selected_mark);
                holder.nameText = (TextView)holder.container.findViewById(R.id.skin_name_text);
                holder.container.setOnClickListener(new SkinItemClickListener(this));
                holder.container.setOnLongClickListener(new ItemLongClickListener(this));
                view.setTag(holder);
                // The tile's click listeners sit on the container and read the holder from it.
                holder.container.setTag(holder);
            } else
            {
                holder = (ViewHolder)view.getTag();
            }
            holder.skin = (Skin)skins.get(position);
            holder.preview.setImageDrawable(((Skin)skins.get(position)).getDrawable());
            // The mark shows for skins whose custom value is 1, and the name is hidden for skins
            // at location 1.
            if (holder.skin.getCustom() == 1)
                holder.selectedMark.setVisibility(View.VISIBLE);
            else
                holder.selectedMark.setVisibility(View.GONE);
            if (holder.skin.getLocation() == 1)
                holder.nameText.setVisibility(View.GONE);
            else
            {
                holder.nameText.setText(holder.skin.getName());
                holder.nameText.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Reloads before notifying so the grid redraws against the manager's current list.
         */
        public void notifyDataSetChanged()
        {
            loadSkins(false);
            super.notifyDataSetChanged();
        }

        public void loadSkins(boolean refresh)
        {
            // refresh is passed to the manager unchanged; notifyDataSetChanged passes false.
            skins = SkinsDataManager.getInstance().getSkins(refresh);
        }
        final SkinsPreviewView view;
        Context context = null;
        LayoutInflater inflater = null;
        ArrayList skins = null;

        public SkinPrevListAdapeter(SkinsPreviewView view, Context context)
        {
            super();
            this.view = view;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            loadSkins(false);
        }

        public static class ItemLongClickListener
            implements android.view.View.OnLongClickListener
        {

            /**
             * Location 0 skins get the custom menu with a delete action; others get the standard
             * menu with an apply action.
             */
            public boolean onLongClick(View view)
            {
                ViewHolder holder = (ViewHolder)view.getTag();
                MttSubDialog pop = new MttSubDialog(adapter.view.context);
                Skin lastCustomSkin = holder.skin;
                if (lastCustomSkin.getLocation() == 0)
                    pop.setMenuItems(R.array.custom_skin_menu, new DeleteSkinListener(this, lastCustomSkin));
                else
                    pop.setMenuItems(R.array.skin_menu, new ApplySkinListener(this, lastCustomSkin));
                pop.show();
                // Returning true consumes the long press so the tile's click listener does not
                // also fire.
                return true;
            }


            public ItemLongClickListener(SkinPrevListAdapeter adapeter)
            {
                adapter = adapeter;
            }

            final SkinPrevListAdapeter adapter;
        }
    }

    /**
     * Per-tile view references kept in the tile's tag so rebinding and the listeners avoid
     * findViewById.
     */
    public static class ViewHolder
    {

        final SkinsPreviewView view;
        public View container;
        public ImageView preview;
        public ImageView selectedMark;
        public TextView nameText;
        public Skin skin;

        public ViewHolder(SkinsPreviewView view)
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
}
