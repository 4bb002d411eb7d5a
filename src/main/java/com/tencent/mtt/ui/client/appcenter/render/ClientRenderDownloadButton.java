package com.tencent.mtt.ui.client.appcenter.render;

import android.text.format.Time;

/**
 * Base of the list and detail download buttons: the URL to download and the software id that the
 * download is reported under.
 */
public abstract class ClientRenderDownloadButton extends ClientRenderButton {

    public String downloadUrl;

    public String detailId;

    /**
     * Same form as the category row's time: "year-month-day hour:minute:second", not zero-padded.
     */
    protected String getCurrentTime()
    {
        Time date = new Time();
        date.setToNow();
        return date.year + "-" + (date.month + 1) + "-" + date.monthDay + " "
                + date.hour + ":" + date.minute + ":" + date.second;
    }
}
