package com.tencent.padbrowser.common.controls;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;

public class MttToaster
{
	/**
	 * single instance for global use
	 */
	private static MttToaster instance = null;
	
	/**
	 * handler for caller thread to send message<br>
	 * to toast thread
	 */
	public ToastHandler handler = null;
	
	/**
	 * toast instance for display
	 */
	private static Toast toast = null;
    
	/**
	 * current context
	 */
    private Context context = null;
    
    /**保存Toast对应的View*/
    private static View toastView = null;
    
    /**
     * 设置Toast的位置和View
     */
	private static void setupToast()
	{
		toast.setGravity(Gravity.BOTTOM, 0, instance.context.getResources().getDimensionPixelSize(
				R.dimen.download_toast_bottom_margin));
		toast.setView(toastView);
	}
    
	/**
	 * 显示文字Toast，通过handler发送到消息循环中显示
	 * @param duration the length, which equal the constat of 
	 * {@link Toast##LENGTH_SHORT} or {@link Toast##LENGTH_LONG} specified in Toast
	 * to show the toast on.
	 */
    public static void showMessage(String text, int duration)
    {
    	if (instance == null)
    		Logger.log("MyToaster", "init() must be invoked first!");
        else
        {
        	setupToast();
        	
        	Message msg = instance.handler.obtainMessage(ToastHandler.ID_TEXT);
        	msg.obj = text;
        	msg.arg2 = duration;
        	
        	msg.sendToTarget();
        }
    }
    
    /**
     * show text from toastView
     * this function should be invoked within message loop.
     * @param text text to be displayed
     * @param duration the length, which equal the constat of 
     * {@link Toast##LENGTH_SHORT} or {@link Toast##LENGTH_LONG} specified in Toast
     * to show the toast on.
     */
    final void showText(String text, int duration)
    {
    	toast.setText(text);
       	toast.setDuration(duration);
       	toast.show();
    }
    
    /**
     * show the text of a string resource
     * @param res the resource ID of the text!!! NOTE: NOT resource string!
     * @param duration the length, which equal the constat of 
     * {@link Toast##LENGTH_SHORT} or {@link Toast##LENGTH_LONG} specified in Toast
     * to show the toast on.
     */
    void showResText(int res, int duration)
    {
    	try
    	{
    		toast.setText(res);
        	toast.setDuration(duration);
        	toast.show();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * this function should be invoked within message loop.
     * @param view the view to be displayed
     * @param duration the length, which equal the constat of 
     * {@link Toast##LENGTH_SHORT} or {@link Toast##LENGTH_LONG} specified in Toast
     * to show the toast on.
     */
    void showView(View view, int duration)
    {
    	toast.setView(view);
    	toast.setDuration(duration);
    	toast.show();
    }
}
