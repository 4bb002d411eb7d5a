/*
 * Loads tip strings from an XML raw resource at construction, keeping the text of each <string>
 * element in document order, along with their count.
 */
package com.tencent.padbrowser.loadingtips;

import android.content.Context;
import android.content.res.Resources;

import com.tencent.padbrowser.common.utils.Logger;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoadingTipsManager {
	private int count;
	/**
	 * Raw list of String values; loadTips appends without clearing, so calling it again adds every
	 * tip a second time.
	 */
	private ArrayList tips = new ArrayList();
	private Context context;
	private int tipsResId;

	public LoadingTipsManager(Context context, int resId) {
		this.context = context;
		this.tipsResId = resId;
		loadTips();
	}

	public void loadTips() {
		InputStream source = null;
		Resources res = this.context.getResources();
		source = res.openRawResource(tipsResId);

		if (source != null) {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			builderFactory.setIgnoringComments(true);
			builderFactory.setIgnoringElementContentWhitespace(true);
			builderFactory.setValidating(false);

			try {
				DocumentBuilder builder = builderFactory.newDocumentBuilder();
				builder.setEntityResolver(new LoadingTipsEntityResolver(this));
				Document document = builder.parse(source);

				Element documentElement = document.getDocumentElement();
				NodeList userNodeList = documentElement
						.getElementsByTagName("string");
				// count is taken from the node list before the loop, so it reports all <string>
				// elements even if the loop stops early.
				count = userNodeList.getLength();

				for (int userIndex = 0; userIndex < count; userIndex++) {
					Element element = (Element) userNodeList.item(userIndex);
					// An empty <string/> has no first child and throws here; the catch below keeps
					// the tips already added.
					String value = element.getFirstChild().getNodeValue();
					tips.add(value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (source != null) {
					try {
						source.close();
					} catch (Exception e) {
						Logger.log("LoadingTipsManager",
								"parserXml in LoadingTipsManager:"
										+ e.getMessage());
					}
				}
			}
		}
	}
}
