/*
 * Shows a scrollable set of app shortcuts that take part in drag and drop and can be tapped to
 * open. The constructor reads the app list from a bundled XML resource into appItems. It then
 * builds one view per entry, in the order stored in settings, and places the views in an
 * AppsContainer inside the scroll view. A shared DragController links the drag layer and the
 * container. launchApp turns an item's URL into messages for the main handler.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.IOUtils;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.draganddrop.DragController;
import com.tencent.padbrowser.ui.draganddrop.DragLayer;
import com.tencent.padbrowser.ui.draganddrop.DragSource;
import com.tencent.padbrowser.ui.widget.AppsContainer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppCenterView extends RelativeLayout implements DragSource{
    private DragLayer dragLayer;
    private ScrollView scrollView;
    AppsContainer appsContainer;
    DragController dragController;
    /**
     * appViews holds views only for the indices listed in the saved order, while appItems holds
     * every parsed entry in document order.
     */
    private LinkedList appViews;
    private ArrayList appItems = new ArrayList();
    private Context context;

    public AppCenterView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.appcenter, this);
        dragLayer = (DragLayer)findViewById(R.id.content);
        // Must run before buildAppViews, which reads appItems; parseAppList closes the resource
        // stream itself.
        parseAppList(this.context.getResources().openRawResource(R.raw.preappsinfo));

        scrollView = (ScrollView) dragLayer.findViewById(R.id.appsscroll);
        appViews = new LinkedList();
        buildAppViews();

        appsContainer = new AppsContainer(this.context);
        appsContainer.setScrollView(scrollView);
        
        dragController = new DragController(this.context);
        // The drag layer and the container share one controller; the container listens for drags
        // here and is registered below as the drop target.
        dragLayer.setDragController(dragController);
        dragController.addDragListener(appsContainer);
        
        // Each view goes into the container at its position in appViews and gets its own
        // long-click and click listeners holding this view.
        for(int i=0;i<appViews.size();i++){
            appsContainer.addView((View)appViews.get(i), i);
            ((View)appViews.get(i)).setOnLongClickListener(new AppCenterLongClickListener(this));
            ((View)appViews.get(i)).setOnClickListener(new AppCenterClickListener(this));
        }

        scrollView.addView(appsContainer);
        dragController.addDropTarget(appsContainer);
     }

    /**
     * Builds views in the saved order, not document order. With settings "2,0,5" and four parsed
     * items, views are made for items 2 and 0, and 5 is skipped by the bounds check. Duplicate ids
     * yield duplicate views. Each view's tag is its item's index into appItems, the value
     * launchApp expects.
     */
    public void buildAppViews(){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinkedList<Integer> appOrder = getAppOrder();
        for(int i : appOrder){
            if(i < appItems.size()){
                View appView = layoutInflater.inflate(R.layout.appitem, null, false);
                ImageView appIcon = (ImageView)appView.findViewById(R.id.app_icon);
                TextView appName = (TextView)appView.findViewById(R.id.app_name);
                appIcon.setImageBitmap(((AppItem)appItems.get(i)).icon);
                appName.setText(((AppItem)appItems.get(i)).name);
                appView.setTag(((AppItem)appItems.get(i)).index);
                appViews.add(appView);
            }
        }
    }
    
    /**
     * Reads each app element's name, url and icon attributes, and a missing attribute reads as an
     * empty string under the DOM API. appItems is cleared only after the document parses, so a
     * parse error keeps the previous list, while an error mid-loop keeps the items added so far. A
     * non-null stream is closed in every case.
     */
    private void parseAppList(InputStream in){
        if(in != null){
            DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
            dbfactory.setIgnoringComments(true);
            dbfactory.setIgnoringElementContentWhitespace(true);
            dbfactory.setValidating(false);
            try{
                DocumentBuilder builder = dbfactory.newDocumentBuilder();
                // External entity lookups go through StartPageEntityResolver.
                builder.setEntityResolver(new StartPageEntityResolver(null));
                Document doc = builder.parse(in);

                Element root = doc.getDocumentElement();
                NodeList appsInfo = root.getElementsByTagName("app");
                appItems.clear();
                for (int index = 0; index < appsInfo.getLength(); ++index) {
                    Element appElement = (Element) appsInfo.item(index);
                    AppItem appItem= new AppItem(this);
                    appItem.name = appElement.getAttribute("name");
                    appItem.url = appElement.getAttribute("url");
                    appItem.icon = loadIcon(appElement.getAttribute("icon"), context);
                    // The index is the element's position in document order, which is what the
                    // saved order in settings refers to.
                    appItem.index = index;
                    appItems.add(appItem);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }finally{
                if(null!=in){
                    try{
                        in.close();
                    }catch(Exception ex){
                        
                    }
                }
            }
        }
    }

    /**
     * Opens appimages/<icon>.png through FileUtils.openAsset, so icon "mail" gives
     * appimages/mail.png. Any failure is printed and yields null, leaving the item without an
     * icon, and the stream is closed either way.
     */
    private Bitmap loadIcon(String uri, Context mContext) {
        Bitmap bitmap = null;
        InputStream is = null;
        
        try {
            if (uri != null) {
                is = FileUtils.openAsset("appimages/" + uri +".png");
                byte[] buffer = IOUtils.readStreamBytes(is);
                bitmap = decodeBitmap(buffer, mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }        
        return bitmap;
    }
    
    /**
     * BitmapFactory returns null when the bytes are not a decodable image.
     */
    private Bitmap decodeBitmap(byte[] data, Context context) {
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap;
    }
    
    private void onLaunchUrl(String url) {
    }
    
    /**
     * index must be a valid position in appItems, as stored in a view's tag, or get throws. The
     * URL passes through UrlUtility.buildSearchUrl and is sent as message 1001 with arg1 set to 1.
     * Message 63 follows 300 ms later.
     */
    public void launchApp(int index){
        Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
        String urlString = ((AppItem)appItems.get(index)).url;
        urlString = UrlUtility.buildSearchUrl(urlString, (byte) 10);        
        msg.obj = urlString;
        msg.arg1 = 1;
        msg.sendToTarget();

        onLaunchUrl(urlString);
        
        AppEngine.getInstance().getMainHandler().sendEmptyMessageDelayed(63, 300);        
    }

    @Override
    public void onDragStateChanged(View dragView, boolean isDragging) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window token exists only once the view is attached, so the controller receives it
        // here rather than in the constructor.
        dragController.setWindowToken(getWindowToken());
    }
    
    /**
     * Parses the comma-separated order from settings into integers. The length check matters
     * because splitting an empty string yields one empty element, which Integer.valueOf would
     * reject. An empty setting gives an empty order and therefore no app views.
     */
    private LinkedList<Integer> getAppOrder(){
        String appString = AppEngine.getInstance().getSettingManager().getApps();
        String[] ids = appString.split(",");
        LinkedList<Integer> appOrder = new LinkedList<Integer>();
        if(appString.length() > 0){
            for(int i=0;i<ids.length;i++ ){
                appOrder.add(Integer.valueOf(ids[i]));
            }
        }
        return appOrder;
    }

    /**
     * One parsed app entry; index stays -1 until parseAppList assigns its document position.
     */
    public static class AppItem {

        final AppCenterView appCenterView;
        public String name;
        public String url;
        public Bitmap icon;
        public int index;

        /**
         * Create a new AppItem.
         */
        public AppItem(AppCenterView view) {
            appCenterView = view;
            name = "";
            url = "";
            icon = null;
            index = -1;
        }
    }
}
