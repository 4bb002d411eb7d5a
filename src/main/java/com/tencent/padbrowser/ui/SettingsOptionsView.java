/*
 * Builds the settings panel from one inflated layout whose rows share a common child layout, then
 * keeps each row's title, value text and selected state in step with the SettingManager taken from
 * AppEngine. Every setter both redraws its row and writes the value back to SettingManager, so
 * refreshSettings and restoreSettings, which read stored values and pass them through the setters,
 * also save them again. Clicks on list rows hand off to SettingSubItemPopManager with the row's
 * arrow and current label, and check rows flip their stored flag. The clear and reset buttons open
 * MttSubDialog confirmations whose listeners receive this view. Brightness state moves between the
 * toggle, the slider, SettingManager and the host Activity's window attributes, so the
 * constructor's Context must be an Activity.
 */
package com.tencent.padbrowser.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.setting.SettingManager;

/**
 * Acts as the click listener of its own rows and buttons; onClick tells them apart by view id, and
 * tells the two action buttons apart by identity.
 */
public class SettingsOptionsView extends RelativeLayout implements View.OnClickListener
{
    /**
     * One container per settings row; rowClearData and rowReset get no background and no click
     * listener, only their buttons do.
     */
    private RelativeLayout rowFontSize, rowNoImage, rowCache, rowBrightness, rowAutoBrightness, rowPopup, rowFlash, rowSaveHistory,
            rowNotify, rowSync, rowClearData, rowReset;

    private TextView titleFontSize, titleNoImage, titleCache, titleBrightness, titleAutoBrightness, titlePopup, titleFlash, titleSaveHistory,
            titleNotify, titleSync, titleClearData, titleReset;

    private TextView valueFontSize, valueNoImage, valueCache, valuePopup, valueFlash, valueBrightness;

    private ImageView iconFontSize, iconNoImage, iconCache, iconBrightness, iconAutoBrightness, iconPopup, iconFlash, iconSaveHistory,
            iconNotify, iconSync, iconClearData, iconReset;

    /**
     * toggleBrightness is the brightness row's arrow view reused as an on/off switch; its selected
     * state is the inverse of SettingManager's enableLight (see setAutoBrightness).
     */
    private ImageView arrowFontSize, arrowNoImage, arrowCache, arrowPopup, arrowFlash, toggleBrightness;

    /**
     * In the check rows the arrow view serves as the check mark, and its selected state is the
     * value shown; the two hidden ones belong to the button rows and are set GONE.
     */
    private ImageView checkAutoBrightness, checkSaveHistory, checkNotify, checkSync, hiddenCheckClearData, hiddenCheckReset;

    /**
     * Both buttons carry the id R.id.row_button because they come from the shared row layout, so
     * onClick compares the view object itself.
     */
    private Button buttonClearData, buttonReset;

    private SeekBar brightnessSlider;

    /**
     * Target of the message posted by notifyCacheChanged; it must be non-null by the time
     * setCacheLevel runs.
     */
    private Handler handler;

    SettingManager settingManager;

    /**
     * Used for dialogs and content-resolver lookups, and cast to Activity by setScreenBrightness.
     */
    Context context;
    /** 子项菜单管理 **/
    private SettingSubItemPopManager subItemPopManager;

    /**
     * Order matters: handler, context and resources are set and settingManager is fetched before
     * initViews, because the row set-up reads resources and syncBrightnessSlider reads
     * settingManager.
     */
    public SettingsOptionsView(Context context, Handler msgHandler)
    {
        super(context);
        this.handler = msgHandler;
        this.context = context;
        resources = this.context.getResources();

        settingManager = AppEngine.getInstance().getSettingManager();
        subItemPopManager = new SettingSubItemPopManager(context);

        initViews();
    }

    private void initViews()
    {
        // Inflates with this view as parent, so the rows become children of this view and
        // findViewById on it reaches them.
        LayoutInflater.from(getContext()).inflate(R.layout.settings_options_login, this);

        rowFontSize = (RelativeLayout)findViewById(R.id.row_font_size);
        // Every row uses the same child ids, so each lookup is scoped to its row; calling
        // this.findViewById would return the first row's child for every row.
        titleFontSize = (TextView)rowFontSize.findViewById(R.id.row_title);
        valueFontSize = (TextView)rowFontSize.findViewById(R.id.row_value);
        iconFontSize = (ImageView)rowFontSize.findViewById(R.id.row_icon);
        arrowFontSize = (ImageView)rowFontSize.findViewById(R.id.row_arrow);

        rowNoImage = (RelativeLayout)findViewById(R.id.row_no_image);
        titleNoImage = (TextView)rowNoImage.findViewById(R.id.row_title);
        valueNoImage = (TextView)rowNoImage.findViewById(R.id.row_value);
        iconNoImage = (ImageView)rowNoImage.findViewById(R.id.row_icon);
        arrowNoImage = (ImageView)rowNoImage.findViewById(R.id.row_arrow);

        rowCache = (RelativeLayout)findViewById(R.id.row_cache);
        titleCache = (TextView)rowCache.findViewById(R.id.row_title);
        valueCache = (TextView)rowCache.findViewById(R.id.row_value);
        iconCache = (ImageView)rowCache.findViewById(R.id.row_icon);
        arrowCache = (ImageView)rowCache.findViewById(R.id.row_arrow);

        rowBrightness = (RelativeLayout)findViewById(R.id.row_brightness);
        titleBrightness = (TextView)rowBrightness.findViewById(R.id.row_title);
        iconBrightness = (ImageView)rowBrightness.findViewById(R.id.row_icon);
        toggleBrightness = (ImageView)rowBrightness.findViewById(R.id.row_arrow);
        // Replaces the arrow's layout params so the switch is centred vertically at the right edge
        // with a dp_13 margin.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = (int)resources.getDimension(R.dimen.dp_13);
        toggleBrightness.setLayoutParams(layoutParams);
        toggleBrightness.setImageResource(R.drawable.switch_selector);
        toggleBrightness.setVisibility(View.VISIBLE);
        valueBrightness = (TextView)rowBrightness.findViewById(R.id.row_value);
        valueBrightness.setText(R.string.options_auto);
        // The slider is looked up on the whole view, not inside the brightness row.
        brightnessSlider = (SeekBar)findViewById(R.id.row_seek_bar);
        brightnessSlider.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

        rowAutoBrightness = (RelativeLayout)findViewById(R.id.row_auto_brightness);
        titleAutoBrightness = (TextView)rowAutoBrightness.findViewById(R.id.row_title);
        // Here row_arrow is the check mark, not an arrow; setCheckOne toggles its selected state.
        checkAutoBrightness = (ImageView)rowAutoBrightness.findViewById(R.id.row_arrow);
        iconAutoBrightness = (ImageView)rowAutoBrightness.findViewById(R.id.row_icon);

        rowPopup = (RelativeLayout)findViewById(R.id.row_popup);
        titlePopup = (TextView)rowPopup.findViewById(R.id.row_title);
        valuePopup = (TextView)rowPopup.findViewById(R.id.row_value);
        iconPopup = (ImageView)rowPopup.findViewById(R.id.row_icon);
        arrowPopup = (ImageView)rowPopup.findViewById(R.id.row_arrow);

        rowFlash = (RelativeLayout)findViewById(R.id.row_flash);
        titleFlash = (TextView)rowFlash.findViewById(R.id.row_title);
        valueFlash = (TextView)rowFlash.findViewById(R.id.row_value);
        iconFlash = (ImageView)rowFlash.findViewById(R.id.row_icon);
        arrowFlash = (ImageView)rowFlash.findViewById(R.id.row_arrow);

        rowSaveHistory = (RelativeLayout)findViewById(R.id.row_save_history);
        titleSaveHistory = (TextView)rowSaveHistory.findViewById(R.id.row_title);
        checkSaveHistory = (ImageView)rowSaveHistory.findViewById(R.id.row_arrow);
        iconSaveHistory = (ImageView)rowSaveHistory.findViewById(R.id.row_icon);

        rowNotify = (RelativeLayout)findViewById(R.id.row_notify);
        titleNotify = (TextView)rowNotify.findViewById(R.id.row_title);
        checkNotify = (ImageView)rowNotify.findViewById(R.id.row_arrow);
        iconNotify = (ImageView)rowNotify.findViewById(R.id.row_icon);

        rowClearData = (RelativeLayout)findViewById(R.id.row_clear_data);
        titleClearData = (TextView)rowClearData.findViewById(R.id.row_title);
        iconClearData = (ImageView)rowClearData.findViewById(R.id.row_icon);
        hiddenCheckClearData = (ImageView)rowClearData.findViewById(R.id.row_arrow);
        // Hidden with GONE so it takes no space; this row shows its button instead.
        hiddenCheckClearData.setVisibility(View.GONE);
        buttonClearData = (Button)rowClearData.findViewById(R.id.row_button);
        buttonClearData.setText(R.string.options_delete);
        buttonClearData.setVisibility(View.VISIBLE);

        rowReset = (RelativeLayout)findViewById(R.id.row_reset);
        titleReset = (TextView)rowReset.findViewById(R.id.row_title);
        iconReset = (ImageView)rowReset.findViewById(R.id.row_icon);
        hiddenCheckReset = (ImageView)rowReset.findViewById(R.id.row_arrow);
        hiddenCheckReset.setVisibility(View.GONE);
        buttonReset = (Button)rowReset.findViewById(R.id.row_button);
        buttonReset.setText(R.string.options_restore);
        buttonReset.setVisibility(View.VISIBLE);

        rowSync = (RelativeLayout)findViewById(R.id.row_sync);
        titleSync = (TextView)rowSync.findViewById(R.id.row_title);
        iconSync = (ImageView)rowSync.findViewById(R.id.row_icon);
        checkSync = (ImageView)rowSync.findViewById(R.id.row_arrow);

        /* set labels */
        setLabelTexts();
        /* set options icon */
        setIconResources();
        /* set row right arrow icon */
        setRowIcons();
        /* set row background */
        setRowBackgrounds();
        /* sync values */
        syncBrightnessSlider();
        /* set options click listener */
        bindClickListeners();
    }

    /**
     * Gives the ten tappable rows the selector background so that the selected state set in
     * onClick and cleared by clearRowSelection becomes visible; the clear and reset rows are left
     * out.
     */
    private void setRowBackgrounds()
    {
        rowFontSize.setBackgroundResource(R.drawable.settings_option_row_selector);
        rowNoImage.setBackgroundResource(R.drawable.settings_option_row_selector);
        rowCache.setBackgroundResource(R.drawable.settings_option_row_selector);
        rowBrightness.setBackgroundResource(R.drawable.settings_option_row_selector);
        rowAutoBrightness.setBackgroundResource(R.drawable.settings_option_row_selector);
        rowPopup.setBackgroundResource(R.drawable.settings_option_row_selector);
        rowFlash.setBackgroundResource(R.drawable.settings_option_row_selector);
        rowSaveHistory.setBackgroundResource(R.drawable.settings_option_row_selector);
        rowNotify.setBackgroundResource(R.drawable.settings_option_row_selector);
        rowSync.setBackgroundResource(R.drawable.settings_option_row_selector);
    }

    /**
     * Only the five rows that open a popup get the arrow image; in the other rows the same view
     * serves as a switch or check mark.
     */
    private void setRowIcons()
    {
        arrowFontSize.setImageResource(R.drawable.settings_options_arrow_icon_selector);
        arrowNoImage.setImageResource(R.drawable.settings_options_arrow_icon_selector);
        arrowCache.setImageResource(R.drawable.settings_options_arrow_icon_selector);
        arrowPopup.setImageResource(R.drawable.settings_options_arrow_icon_selector);
        arrowFlash.setImageResource(R.drawable.settings_options_arrow_icon_selector);
    }

    private void bindClickListeners()
    {
        rowFontSize.setOnClickListener(this);
        rowNoImage.setOnClickListener(this);
        rowCache.setOnClickListener(this);
        rowBrightness.setOnClickListener(this);
        rowAutoBrightness.setOnClickListener(this);
        rowPopup.setOnClickListener(this);
        rowFlash.setOnClickListener(this);
        rowSaveHistory.setOnClickListener(this);
        rowNotify.setOnClickListener(this);
        buttonClearData.setOnClickListener(this);
        buttonReset.setOnClickListener(this);
        rowSync.setOnClickListener(this);
    }

    /**
     * Reads each stored setting and routes it through its setter, which redraws the row and stores
     * the same value again. The row does not follow the getter's name: viewMode goes to the
     * font-size row, startupMode to the no-image row (and on to the handler through
     * setCacheLevel), pageMode to the cache row, fontSize to the popup row and screenMode to the
     * flash row. adBlock, imageLoad, autoLogin and remember go to the four check rows. The
     * argument is not read.
     */
    public void refreshSettings(boolean b)
    {
        setTextSizeLevel(settingManager.getViewMode());
        setCacheLevel(settingManager.getStartupMode());
        setFlashLevel(settingManager.getPageMode());
        setImageLevel(settingManager.getFontSize());
        setProxyLevel(settingManager.getScreenMode());
        setCheckOne(settingManager.isAdBlock());
        setCheckTwo(settingManager.isImageLoad());
        setCheckThree(settingManager.isAutoLogin());
        setCheckFour(settingManager.isRemember());
        Logger.log("jdoesmith", "mSettingManager.getIsEnableSdCardCopy():" + settingManager.isRemember());
    }

    private void setIconResources()
    {
        iconFontSize.setImageResource(R.drawable.settings_options_icon_font_size);
        iconNoImage.setImageResource(R.drawable.settings_options_icon_no_image);
        iconCache.setImageResource(R.drawable.settings_options_icon_cache);
        iconBrightness.setImageResource(R.drawable.settings_options_icon_brightness);
        iconAutoBrightness.setImageResource(R.drawable.settings_options_icon_auto_brightness);
        iconPopup.setImageResource(R.drawable.settings_options_icon_popup);
        iconFlash.setImageResource(R.drawable.settings_options_icon_flash);
        iconSaveHistory.setImageResource(R.drawable.settings_options_icon_save_history);
        iconNotify.setImageResource(R.drawable.settings_options_icon_notify);
        iconSync.setImageResource(R.drawable.settings_options_icon_sync);
        iconClearData.setImageResource(R.drawable.settings_options_icon_delete);
        iconReset.setImageResource(R.drawable.settings_options_icon_restore);
    }

    private void setLabelTexts()
    {
        titleFontSize.setText(resources.getString(R.string.options_label_text_size));
        titleNoImage.setText(resources.getString(R.string.options_label_image_mode));
        titleCache.setText(resources.getString(R.string.options_label_start_mode));
        titleBrightness.setText(resources.getString(R.string.options_label_brightness));
        titleAutoBrightness.setText(resources.getString(R.string.options_label_auto_brightness));
        titlePopup.setText(resources.getString(R.string.options_label_adblock));
        titleFlash.setText(resources.getString(R.string.options_label_page_mode));
        titleSaveHistory.setText(resources.getString(R.string.options_label_load_image));
        titleNotify.setText(resources.getString(R.string.options_label_auto_login));
        titleSync.setText(resources.getString(R.string.options_label_cloud));
        titleClearData.setText(resources.getString(R.string.options_label_clear_data));
        titleReset.setText(resources.getString(R.string.options_label_reset));
    }

    private Resources resources;

    /**
     * Maps 0, 1 and 2 to the large, normal and small labels. Any other level leaves the label as
     * it was but is still stored as viewMode; for example, setTextSizeLevel(2) shows the small
     * label and saves 2.
     */
    public void setTextSizeLevel(int level)
    {
        switch (level)
        {
        case 0:
            valueFontSize.setText(resources.getString(R.string.options_textsize_large));
            break;
        case 1:
            valueFontSize.setText(resources.getString(R.string.options_textsize_normal));
            break;
        case 2:
            valueFontSize.setText(resources.getString(R.string.options_textsize_small));
            break;
        }
        settingManager.setViewMode(level);
    }

    /**
     * Same mapping without side effects; out-of-range levels fall back to the large label, so -1
     * gives large.
     */
    public String getTextSizeLabel(int level)
    {
        String text;
        switch (level)
        {
        case 0:
            text = resources.getString(R.string.options_textsize_large);
            break;
        case 1:
            text = resources.getString(R.string.options_textsize_normal);
            break;
        case 2:
            text = resources.getString(R.string.options_textsize_small);
            break;
        default:
            text = resources.getString(R.string.options_textsize_large);
            break;
        }
        return text;
    }

    /**
     * Fills the no-image row's value (0 normal, 1 no picture, 2 fast), stores the level as
     * startupMode and then posts it to the handler. The handler is therefore notified on every
     * call, including calls from refreshSettings.
     */
    public void setCacheLevel(int level)
    {
        switch (level)
        {
        case 0:
            valueNoImage.setText(resources.getString(R.string.options_cache_normal));
            break;
        case 1:
            valueNoImage.setText(resources.getString(R.string.options_cache_nopic));
            break;
        case 2:
            valueNoImage.setText(resources.getString(R.string.options_cache_fast));
            break;
        }
        settingManager.setStartupMode(level);
        notifyCacheChanged(level);
    }

    /**
     * Label lookup passed to the popup; values outside 0 to 2 read as normal.
     */
    public String getCacheLabel(int cacheValue)
    {
        String text;
        switch (cacheValue)
        {
        case 0:
            text = resources.getString(R.string.options_cache_normal);
            break;
        case 1:
            text = resources.getString(R.string.options_cache_nopic);
            break;
        case 2:
            text = resources.getString(R.string.options_cache_fast);
            break;
        default:
            text = resources.getString(R.string.options_cache_normal);
            break;
        }
        return text;
    }

    /**
     * Posts message code 27 with the level in arg1 to the handler given to the constructor;
     * sendToTarget queues it on that handler's looper rather than handling it during this call.
     */
    public void notifyCacheChanged(int cacheLevel)
    {
        Message msg = handler.obtainMessage(27);
        msg.arg1 = cacheLevel;
        msg.sendToTarget();
    }

    /**
     * Only 0 (night) and 1 (daylight) change the cache row's text; any level is still stored as
     * pageMode.
     */
    public void setFlashLevel(int level)
    {
        switch (level)
        {
        case 0:
            valueCache.setText(resources.getString(R.string.options_flash_night));
            break;
        case 1:
            valueCache.setText(resources.getString(R.string.options_flash_daylight));
            break;
        }
        settingManager.setPageMode(level);
    }

    /**
     * Page modes other than 0 and 1 read as night.
     */
    public String getFlashLabel(int pageMode)
    {
        String text;
        switch (pageMode)
        {
        case 0:
            text = resources.getString(R.string.options_flash_night);
            break;
        case 1:
            text = resources.getString(R.string.options_flash_daylight);
            break;
        default:
            text = resources.getString(R.string.options_flash_night);
            break;
        }
        return text;
    }

    /**
     * Writes the popup row's value (0 standard, 1 low, 2 none) and stores the level through
     * setFontSize.
     */
    public void setImageLevel(int level)
    {
        switch (level)
        {
        case 0:
            valuePopup.setText(resources.getString(R.string.options_image_quality_standard));
            break;
        case 1:
            valuePopup.setText(resources.getString(R.string.options_image_quality_lowdown));
            break;
        case 2:
            valuePopup.setText(resources.getString(R.string.options_image_quality_non));
            break;
        }
        settingManager.setFontSize(level);
    }

    /**
     * Values outside 0 to 2 read as standard.
     */
    public String getImageLabel(int fontsize)
    {
        String text;
        switch (fontsize)
        {
        case 0:
            text = resources.getString(R.string.options_image_quality_standard);
            break;
        case 1:
            text = resources.getString(R.string.options_image_quality_lowdown);
            break;
        case 2:
            text = resources.getString(R.string.options_image_quality_non);
            break;
        default:
            text = resources.getString(R.string.options_image_quality_standard);
            break;
        }
        return text;
    }

    /**
     * Mind the case order: 1 is hide-ad and 2 is show-ad. The level is stored as screenMode, the
     * same value SettingsSpeedView shows as its level icons.
     */
    public void setProxyLevel(int level)
    {
        switch (level)
        {
        case 0:
            valueFlash.setText(resources.getString(R.string.options_proxy_none));
            break;
        case 2:
            valueFlash.setText(resources.getString(R.string.options_proxy_show_ad));
            break;
        case 1:
            valueFlash.setText(resources.getString(R.string.options_proxy_hide_ad));
            break;
        }
        settingManager.setScreenMode(level);
    }

    /**
     * Levels outside 0 to 2 read as none.
     */
    public String getProxyLabel(int level)
    {
        String text;
        switch (level)
        {
        case 0:
            text = resources.getString(R.string.options_proxy_none);
            break;
        case 2:
            text = resources.getString(R.string.options_proxy_show_ad);
            break;
        case 1:
            text = resources.getString(R.string.options_proxy_hide_ad);
            break;
        default:
            text = resources.getString(R.string.options_proxy_none);
            break;
        }
        return text;
    }

    /**
     * Each setCheck method sets a check mark's selected state and then stores the flag;
     * setCheckOne drives the auto-brightness row's mark but stores adBlock.
     */
    public void setCheckOne(boolean value)
    {
        checkAutoBrightness.setSelected(value);
        settingManager.setAdBlock(value);
    }

    public void setCheckTwo(boolean value)
    {
        checkSaveHistory.setSelected(value);
        settingManager.setImageLoad(value);
    }

    public void setCheckThree(boolean value)
    {
        checkNotify.setSelected(value);
        settingManager.setAutoLogin(value);
    }

    public void setCheckFour(boolean value)
    {
        checkSync.setSelected(value);
        settingManager.setRemember(value);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        Logger.log("jdoe", "id:" + id);
        switch (id)
        {
        case R.id.row_font_size:
            // Keeps the row selected while its popup is up; clearRowSelection with this id undoes
            // it. The popup gets type 0, the row's arrow, this view, the row id and the label of
            // the stored viewMode, and the other popup rows follow the same pattern with types 1
            // to 4.
            rowFontSize.setSelected(true);
            subItemPopManager.showPopupByType(0, arrowFontSize, this,
                    R.id.row_font_size, getTextSizeLabel(settingManager.getViewMode()));
            break;
        case R.id.row_no_image:
            rowNoImage.setSelected(true);
            subItemPopManager.showPopupByType(1, arrowNoImage, this,
                    R.id.row_no_image, getCacheLabel(settingManager.getStartupMode()));
            break;
        case R.id.row_cache:
            rowCache.setSelected(true);
            subItemPopManager.showPopupByType(2, arrowCache, this, R.id.row_cache,
                    getFlashLabel(settingManager.getPageMode()));
            break;
        // The switch flips. When the toggle is selected (manual brightness off),
        // setAutoBrightness(true) turns manual mode on and deselects the toggle; otherwise
        // setAutoBrightness(false) turns it off. The slider is re-enabled either way, which undoes
        // the disable done in syncBrightnessSlider.
        case R.id.row_brightness:
            if (toggleBrightness.isSelected())
            {
                valueBrightness.setText(R.string.options_setting);
            }
            else
            {
                valueBrightness.setText(R.string.options_auto);
            }

            brightnessSlider.setEnabled(true);
            setAutoBrightness(toggleBrightness.isSelected());
            break;
        case R.id.row_auto_brightness:
            // Inverts the mark as currently shown instead of rereading SettingManager, then stores
            // the result.
            setCheckOne(!checkAutoBrightness.isSelected());
            break;
        case R.id.row_popup:
            rowPopup.setSelected(true);
            subItemPopManager.showPopupByType(3, arrowPopup, this, R.id.row_popup,
                    getImageLabel(settingManager.getFontSize()));
            break;
        case R.id.row_flash:
            rowFlash.setSelected(true);
            subItemPopManager.showPopupByType(4, arrowFlash, this, R.id.row_flash,
                    getProxyLabel(settingManager.getScreenMode()));
            break;
        case R.id.row_save_history:
            setCheckTwo(!checkSaveHistory.isSelected());
            break;
        case R.id.row_notify:
            setCheckThree(!checkNotify.isSelected());
            break;
        // The clear and reset buttons share this id, and identity decides between them: clear data
        // opens the plain confirm dialog, and reset opens the dialog with three checkboxes.
        case R.id.row_button:
            if (v.equals(buttonClearData))
            {
                showConfirmDialog();
            }
            else if (v.equals(buttonReset))
            {
                showCheckboxDialog();
            }
            break;
        case R.id.row_sync:
            setCheckFour(!checkSync.isSelected());
            break;
        default:
            break;
        }
    }

    /**
     * Builds the reset dialog; the three checkboxes from settings_options_reset_panel are passed,
     * together with the dialog and this view, to the OK listener, and cancel gets its own listener
     * with the dialog.
     */
    private void showCheckboxDialog()
    {
        MttSubDialog dialog = new MttSubDialog(context);
        dialog.setTitle(context.getString(R.string.options_label_reset));
        View view = LayoutInflater.from(context).inflate(R.layout.settings_options_reset_panel, null, false);
        CheckBox cb1, cb2, cb3;
        cb1 = (CheckBox)view.findViewById(R.id.option_cb1);
        cb2 = (CheckBox)view.findViewById(R.id.option_cb2);
        cb3 = (CheckBox)view.findViewById(R.id.option_cb3);
        dialog.setPanelView(view);

        dialog.setFirstButton(context.getString(R.string.dlg_password_ok), new CheckboxDialogConfirmListener(this, cb1, cb2, cb3,
                dialog));
        dialog.setSecondButton(context.getString(R.string.dlg_password_cancel), new CheckboxDialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Confirmation for the clear-data button; OK is wired to ConfirmResetListener with this view
     * and the dialog, and cancel has no listener.
     */
    private void showConfirmDialog()
    {
        MttSubDialog dialog = new MttSubDialog(context);
        dialog.setTitle(context.getText(R.string.options_clear_title));
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        dialog.setPanelView(view);

        TextView msg = (TextView)view.findViewById(R.id.confirm_message);
        msg.setText(context.getText(R.string.options_clear_message));
        dialog.setFirstButton(context.getText(R.string.dlg_password_ok), new ConfirmResetListener(this, dialog));
        dialog.setSecondButton(context.getText(R.string.dlg_password_cancel), null);
        dialog.show();
    }

    /**
     * Re-applies every stored setting. refreshSettings covers the rows first; then the JavaScript,
     * cookie and plugin flags, the brightness state and the auto-login, remember and ad-block
     * checks are pushed through their setters again. resetViewModeCache and notifyResetSettings
     * run last, after all values have been stored. The argument is only forwarded.
     */
    public void restoreSettings(boolean b)
    {
        refreshSettings(b);
        Boolean isEnableJavascript = settingManager.isJavascriptEnabled();
        setPrivacyEnabled(isEnableJavascript);
        Boolean bSaveFormDataPrompt = settingManager.isCookieEnabled();
        setSavePrompt(bSaveFormDataPrompt);
        Boolean bPluginEnbaled = settingManager.isPluginEnabled();
        setNotifyEnabled(bPluginEnbaled);
        // Brightness uses the stored lightness and enableLight pair, like syncBrightnessSlider but
        // without the first-press step.
        float lightnessValue = settingManager.getLightness();
        boolean enableLight = settingManager.isEnableLight();
        updateBrightnessSlider(lightnessValue, enableLight);
        Boolean bIsAutoLogin = settingManager.isAutoLogin();
        setCheckThree(bIsAutoLogin);
        Boolean bIsRemember = settingManager.isRemember();
        setCheckFour(bIsRemember);
        Boolean bIsAdBlock = settingManager.isAdBlock();
        setCheckOne(bIsAdBlock);
        settingManager.resetViewModeCache();
        settingManager.notifyResetSettings();
    }

    private void setPrivacyEnabled(boolean enable)
    {
        /* setting javascript enable status */
        settingManager.setJavascriptEnabled(enable);
        // A javascript change also re-applies the start page's theme setting.
        AppEngine.getInstance().getStartPage().applyTheme(settingManager.isNightMode() ? 1 : 0);
    }

    /**
     * Clears both the history list and the user-entered entries.
     */
    void clearHistory()
    {
        AppEngine.getInstance().getHistoryManager().clearAll();
        AppEngine.getInstance().getHistoryManager().clearUserEntered();
    }

    /**
     * The WebView cache is cleared only for the current tab, and only when it has a WebView;
     * clearCache(true) also removes disk files. Cookies are cleared in every case.
     */
    void clearCacheAndCookies()
    {
        Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
        if (tab != null && tab.getWebView() != null)
        {
            tab.getWebView().clearCache(true);
        }
        AppEngine.getInstance().getCookieManager().clearCookies();
    }

    private void setSavePrompt(boolean enable)
    {
        /* setting cookie enable status */
        settingManager.setCookieEnabled(enable);
    }

    private void setNotifyEnabled(boolean enable)
    {
        /* setting plugin enable status */
        settingManager.setPluginEnabled(enable);
    }

    /**
     * Writes the window's screenBrightness, so context must be an Activity or the cast throws
     * ClassCastException. Examples: 0.05 becomes 0.1, -0.5 also becomes 0.1, and 0.8 stays 0.8.
     */
    void setScreenBrightness(float value)
    {
        // -1 keeps the system brightness; other values are kept at least 0.1
        if (value < 0.1F && !(value == -1.0F))
        {
            value = 0.1F;
        }

        /* setting host app's screen brightness */
        WindowManager.LayoutParams windowParams = ((Activity)context).getWindow().getAttributes();
        windowParams.screenBrightness = value;
        ((Activity)context).getWindow().setAttributes(windowParams);
    }

    /**
     * Applies the stored brightness, then handles the first-press flag. When the flag is set, the
     * slider is made visible even if updateBrightnessSlider just hid it, and it is disabled if
     * manual brightness is off. The flag is then cleared in SettingManager so that later calls
     * skip this step.
     */
    private void syncBrightnessSlider()
    {
        float lightness = settingManager.getLightness();
        boolean enableLight = settingManager.isEnableLight();
        updateBrightnessSlider(lightness, enableLight);
        boolean keepFirstPress = true;
        boolean isFirstPress = AppEngine.getInstance().getSettingManager().isFirstPressLightnessControl();
        if (isFirstPress)
        {
            brightnessSlider.setVisibility(View.VISIBLE);
            if (!settingManager.isEnableLight())
            {
                brightnessSlider.setEnabled(false);
            }
            keepFirstPress = false;
        }
        if (!keepFirstPress)
        {
            AppEngine.getInstance().getSettingManager().setFirstPressLightnessControl(false);
        }
    }

    /**
     * With manual brightness on, shows the slider at lightness times 100 (0.45 gives 45; a
     * negative stored value gives 100) and the setting label. Otherwise it hides the slider and
     * shows auto. The closing setAutoBrightness call then sets the toggle, slider progress and
     * window brightness again from SettingManager's stored lightness.
     */
    private void updateBrightnessSlider(float lightness, boolean enableLight)
    {
        if (enableLight)
        {
            brightnessSlider.setVisibility(View.VISIBLE);
            if (lightness >= 0)
            {
                brightnessSlider.setProgress((int)(lightness * 100));
            }
            else
                brightnessSlider.setProgress(100);
            valueBrightness.setText(R.string.options_setting);
        }
        else
        {
            brightnessSlider.setVisibility(View.GONE);
            toggleBrightness.setSelected(true);
            valueBrightness.setText(R.string.options_auto);
        }
        setAutoBrightness(enableLight);
    }

    /**
     * The argument is true for manual brightness; the toggle's selected state is its inverse, and
     * the value is stored as enableLight. With false, the slider hides and the window follows the
     * system: -1 in automatic mode, otherwise the system value divided by 255 (128 gives about
     * 0.502, and a missing value reads as 255, giving 1.0). With true, the slider shows the stored
     * lightness (0.3 as progress 30), and the window gets that lightness.
     */
    private void setAutoBrightness(boolean isAutoBrightness)
    {
        toggleBrightness.setSelected(!isAutoBrightness);
        settingManager.setEnableLight(isAutoBrightness);
        float mDystFltlimghtness;
        if (!isAutoBrightness)
        {
            brightnessSlider.setVisibility(View.GONE);
            int nowBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
            mDystFltlimghtness = nowBrightnessValue / 255.0F;
            if (isAutoBrightnessMode(this.context.getContentResolver()))
            {
                setScreenBrightness(-1.0F);
            }
            else
            {
                setScreenBrightness(mDystFltlimghtness);
            }
        }
        else
        {
            brightnessSlider.setVisibility(View.VISIBLE);
            mDystFltlimghtness = settingManager.getLightness();
            brightnessSlider.setProgress((int)(mDystFltlimghtness * 100));

            setScreenBrightness(mDystFltlimghtness);
        }
    }

    /**
     * getInt without a default throws SettingNotFoundException when the value is absent; that case
     * reports false, the same as manual mode.
     */
    public static boolean isAutoBrightnessMode(ContentResolver cr)
    {
        boolean autoBrightness = false;
        try
        {
            autoBrightness = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        return autoBrightness;
    }

    /**
     * Clears the selected state that onClick sets on the five popup rows; other ids, including the
     * brightness and check rows, are ignored.
     */
    public void clearRowSelection(int id)
    {
        switch (id)
        {
        case R.id.row_font_size:
            if (rowFontSize.isSelected())
            {
                rowFontSize.setSelected(false);
            }
            break;
        case R.id.row_no_image:
            if (rowNoImage.isSelected())
            {
                rowNoImage.setSelected(false);
            }
            break;
        case R.id.row_cache:
            if (rowCache.isSelected())
            {
                rowCache.setSelected(false);
            }
            break;
        case R.id.row_flash:
            if (rowFlash.isSelected())
            {
                rowFlash.setSelected(false);
            }
            break;
        case R.id.row_popup:
            if (rowPopup.isSelected())
            {
                rowPopup.setSelected(false);
            }
            break;
        }
    }
}
