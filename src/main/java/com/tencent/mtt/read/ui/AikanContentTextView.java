/*
 * Draws a list of detail text rows character by character with its own paint, wrapping at the view
 * width and at newline characters, and reports a height to match. onMeasure and onDraw run the
 * same wrapping walk, so the number of lines measured matches the number drawn. With no detail
 * list, measuring falls back to TextView and drawing does nothing.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.mtt.read.ReadDetailData;
import com.tencent.padbrowser.common.utils.Logger;

import java.util.Iterator;
import java.util.LinkedList;

public class AikanContentTextView extends TextView{

	private TextPaint paint = new TextPaint();
	private float maxLineWidth;
	// 内边距
	private float padding = 0;
	private int lineHeight = 0;
	private int lineSpacing = 0;
	private LinkedList details;
	private int textSize;
	private int textColor;
	private final String androidNamespace = "http://schemas.android.com/apk/res/android";
	public AikanContentTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		// Reads android:textSize and android:textColor as resource ids, falling back to the given
		// default ids when they are absent, then resolves them to pixels and a colour.
		int textSizeId = attrs.getAttributeResourceValue(androidNamespace, "textSize", 2131296826);
		textSize = context.getResources().getDimensionPixelSize(textSizeId);
		int textColorId = attrs.getAttributeResourceValue(androidNamespace, "textColor", 2131230841);
		textColor = context.getResources().getColor(textColorId);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		lineSpacing = context.getResources().getDimensionPixelSize(2131296431);
		// Line pitch in pixels: for textSize 20 and lineSpacing 10, each line takes 30.
		lineHeight = textSize + lineSpacing;
	}
	public AikanContentTextView(Context context){
		super(context);
		textSize = context.getResources().getDimensionPixelSize(2131296826);
		textColor = context.getResources().getColor(2131230841);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		lineSpacing = context.getResources().getDimensionPixelSize(2131296431);
		lineHeight = textSize + lineSpacing;
	}
	@Override
	protected void onMeasure(int ws, int hs) {
		int size = MeasureSpec.getSize(ws);
		if(details != null){
			// Only the spec's size is used, so the reported height ignores any limit from the
			// parent.
			maxLineWidth = size - padding * 2;
			float currentX = 0;// 当前x点
			int totalLine = 0;
			for(Iterator it = details.iterator(); it.hasNext();) {
				ReadDetailData data = (ReadDetailData)it.next();
				char[] cchar = data.content.toCharArray();
				for(int i = 0; i < cchar.length; i++) { 
					float charWidth = paint.measureText(cchar, i, 1);
					if(cchar[i] == '\n'){
						currentX = 0;
						totalLine++;
						continue;
					}
					// Wraps before a character that does not fit in the remaining width; a
					// character wider than the whole line still gets a line to itself.
					if (maxLineWidth - currentX < charWidth) {// 判断加上当前字符是否大于最大行宽
						currentX = 0;
						totalLine ++;
					}
					currentX += charWidth;
				}
			}
			// 行数乘以行高（行高=字体大小+行间距）
			int height = (int)((totalLine + 1) * (lineHeight + padding));
			setMeasuredDimension(size, height);
			Logger.debug("fz", "height = "+ height);
		} else {
			super.onMeasure(ws, hs);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		if(details != null){
			maxLineWidth = getWidth() - padding * 2;
			Logger.debug("fz", "mDatas.size = "+ details.size() );
			float currentX = 0;//当前x点
			int currentY = 0;//当前行
			for(Iterator it = details.iterator(); it.hasNext();) {
				ReadDetailData data = (ReadDetailData)it.next();
				// Type 3 rows draw in fake bold and type 0 rows in normal weight; other types keep
				// the weight left by the previous row.
				if (data.type == 3) {
					paint.setFakeBoldText(true);
				} else if (data.type == 0) {
					paint.setFakeBoldText(false);
				}
				char[] cchar = data.content.toCharArray();
				for(int i = 0; i < cchar.length; i++) { 
					float charWidth = paint.measureText(cchar, i, 1);
					if(cchar[i] == '\n'){
						currentX = 0;
						currentY++;
						continue;
					}	
					if (maxLineWidth - currentX < charWidth) {// 判断加上当前字符是否大于最大行宽
						currentX = 0;
						currentY ++;
					}
					//绘制当前字符
					canvas.drawText(cchar, i, 1, currentX + padding, (currentY + 1) * lineHeight + padding - lineSpacing, paint);
					currentX += charWidth; 
				}				
			}
		}
	}
}
