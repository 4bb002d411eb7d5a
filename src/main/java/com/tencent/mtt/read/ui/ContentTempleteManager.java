/*
 * Holds three content layout ids split across two lists: the first two go into primaryIds and the
 * third into secondaryIds. The constructor is private, so only code inside this class can create
 * an instance.
 */
package com.tencent.mtt.read.ui;

import java.util.LinkedList;

public class ContentTempleteManager {
	private static ContentTempleteManager instance = null;

	private int firstTemplateId = R.layout.urlreader_aikan_thumb_page_content_areb13;
	private int secondTemplateId = R.layout.urlreader_aikan_thumb_page_content_areb24;
	private int thirdTemplateId = R.layout.urlreader_aikan_thumb_page_content_areb_2;

	private LinkedList primaryIds = new LinkedList();
	private LinkedList secondaryIds = new LinkedList();

	private ContentTempleteManager() {
		primaryIds.add(firstTemplateId);
		primaryIds.add(secondTemplateId);
		secondaryIds.add(thirdTemplateId);
	}
}
