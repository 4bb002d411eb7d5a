/*
 * Groups a channel's stored summary rows, queried from ReadManager under the instance tag, into
 * summary pages whose sizes come from TempleteManager, and keeps three views of the result: the
 * page list, the ordered cell id list and an id-to-page map. buildSummaryPages starts over from
 * row 0, while buildRemainingPages appends from the current readOffset. Both consume rows through
 * buildPageCells, which advances readOffset and follows each row's next-summary id. A build ends
 * by handing the ids to ReadManager, clearing the channel and writing the three views to files
 * named after the tag, which loadAllSummaryData reads back.
 */
package com.tencent.mtt.read;

import android.content.Context;
import android.database.Cursor;

import com.tencent.mtt.read.ui.TempleteManager;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.AppEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class SummaryController {
	private Context context;
	private ReadInstance readInstance;
	private ReadManager readManager;
	private TempleteManager templateManager;
	private String readKey;
	/**
	 * Pages in display order: buildSummaryPages rebuilds it, buildRemainingPages appends to it and
	 * loadPageList replaces it from file.
	 */
	private LinkedList summaryPages = new LinkedList();
	/**
	 * Maps each cell id to its page number, kept as a decimal string because the map is written
	 * and read back with writeUTF and readUTF.
	 */
	private HashMap cellPageMap = new HashMap();
	/**
	 * Row position in the queryContents(readKey) cursor where the next page build starts.
	 * buildPageCells advances it once per row examined, buildFirstPageCells resets it to 0 and
	 * loadCellIdList sets it to the number of restored ids.
	 */
	private int readOffset = 0;
	/**
	 * Cell ids in the order they were placed on pages; getCellData and its neighbour methods index
	 * into this list.
	 */
	private LinkedList cellIds = new LinkedList();
	/**
	 * Set once buildRemainingPages has triggered a reload for lack of rows, so repeated calls do
	 * not repeat it; cleared only when buildRemainingPages finishes its page loop.
	 */
	private boolean fetchedFromNetwork = false;
	/**
	 * Caps the rows that buildSummaryPages lays out.
	 */
	private static final int MAX_PARSED_CELLS = 50; // 用于抓取新闻时的最大条目数
	/**
	 * Caps the rows that buildRemainingPages lays out, and is also passed to the reload call it
	 * makes when too few rows remain.
	 */
	private static final int MAX_REMAIN_PARSED_CELLS = 30; // 用于抓取新闻时的最大条目数

	public SummaryController(Context context, ReadInstance readInstance) {
		this.context = context;
		this.readInstance = readInstance;
		
		readManager = AppEngine.getInstance().getReadManager();
    	
        // readKey serves both as the key for queryContents and as the cache file name passed to
        // the save methods.
        readKey = this.readInstance.getTag();
        templateManager = (TempleteManager)this.readInstance.getTemplateManager();
	}
	
	/**
	 * 记录文章所在页码
	 * @param noteId 文章ID
	 * @param pageIndex 所在页码
	 */
	public void markCellPage(String noteId, int pageIndex) {
		// Forwards straight to ReadManager and leaves cellPageMap untouched, so getCellPageIndex
		// only knows pages built by this controller.
		readManager.requestPage(noteId, pageIndex);
	}
	
	/**
	 * 缓存文章内容
	 * @param noteId 文章ID
	 * @param count 数量
	 * @param data 文本数据
	 */
	public void recordCellData(String noteId, int count, String data) {
		readManager.requestContent(noteId, count, data);
	}
	
	/**
	 * 更新文章缓存内容
	 * @param noteId 文章ID
	 * @param count 数量
	 * @param data 文本数据
	 */
	public void updateCellData(String noteId, int count, String data) {
		readManager.requestPageById(noteId, count, data);
	}
	
	/**
	 * 获得文章所在的页码
	 * @param noteId 文章ID
	 * @return 页码
	 */
	public int getCellPageIndex(String noteId) {
		// Throws NumberFormatException when noteId was never placed on a page, because the map
		// lookup then yields null.
		return Integer.parseInt(((String)cellPageMap.get(noteId)));
	}
	
	public int getPageCount() {
		return summaryPages.size();
	}
	
	public ReadSummaryPage getSummaryPage(int pageIndex) {
		ReadSummaryPage page = null;
		// An index at or past the end is logged and gives null.
		if (pageIndex < summaryPages.size()) {
			page = (ReadSummaryPage)summaryPages.get(pageIndex);
		} else {
			Logger.d("SummaryController", "error in getSummaryPage, index out of range range = " 
					+ summaryPages.size() + ",index = " + pageIndex);
		}
		
		return page;
	}
	
	/**
	 * 创建全部的父页面用于初始化展示
	 */
	public void buildSummaryPages(boolean isNews) {
		// Everything built before is dropped and readOffset returns to 0, so the layout always
		// starts from the first row.
		summaryPages.clear();
		cellIds.clear();
		cellPageMap.clear();
		setReadOffset(0);
		
		// Can be -1 when the query yields no cursor; the cap keeps it at -1 and the loop then
		// builds no page.
		int cellCount = getRemainingCellCount();
		int maxParsedNum = MAX_PARSED_CELLS;
		
		int secondPageCount = templateManager.getSecondPageType(isNews);
		int firstPageCount = templateManager.getFirstPageType(isNews);
		
		cellCount = Math.min(cellCount, maxParsedNum);
		Logger.d("SummaryController", "cellCount = " + cellCount);
		Logger.d("SummaryController", "isNews = " + isNews);

		int pageIndex = 0;
		String nextId = null;
		int nextCount = templateManager.pickPageType(isNews);
		// Pages are made while enough rows remain for the chosen size. For example, with 8 rows, a
		// picked size of 6, secondPageCount 5 and firstPageCount 3: one page of 6 leaves 2 rows.
		// Because 2 is below 5, the next size is 3, and 2 < 3 ends the loop with 2 rows unused.
		while (cellCount >= nextCount) {
			ReadSummaryPage newPage = new ReadSummaryPage();
			// pageIndex receives the page's cell count and pageCount its page number; savePageList
			// and loadPageList keep the fields in that same order.
			newPage.pageIndex = nextCount;
			newPage.pageCount = pageIndex;
			// The result is the comma-joined ids, a colon, then the id to follow; for example
			// "11,12,:13" splits into title "11,12," and nextId "13".
			String pageCellResult = buildPageCells(nextCount, newPage.pageCount, nextId);
			if (pageCellResult != null) {
				Logger.d("SummaryController", " pageCellResult " + pageCellResult);				
				String[] tempResult = pageCellResult.split(":");
				nextId = tempResult[1];
				newPage.title = tempResult[0];
				Logger.d("SummaryController", " next id out " + nextId);
				Logger.d("SummaryController", " newpage.mReadCells out " + newPage.title);				
			} else {
				// 只有第一页在 nextId 出错时仍然构建
				if (summaryPages.size() != 0) {
					// A later page that breaks the id chain ends the build; the pages already made
					// are still saved below.
					break;
				} else {
					Logger.d("SummaryController", "error in nextid process, but still make page");
					// Restarts at row 0 without checking the id chain. Its result always ends in
					// ":0", so nextId becomes "0", which buildPageCells accepts for the next
					// page's first row.
					pageCellResult = buildFirstPageCells(nextCount, newPage.pageCount, nextId);
					Logger.d("SummaryController", " pageCellResult " + pageCellResult);				
					String[] tempResult = pageCellResult.split(":");
					nextId = tempResult[1];
					newPage.title = tempResult[0];
					Logger.d("SummaryController", " next id out " + nextId);
					Logger.d("SummaryController", " newpage.mReadCells out " + newPage.title);				
				}
			}
			// The template is looked up from the news flag and the page's cell count.
			newPage.content = templateManager.getSummaryTemplete(isNews, nextCount);
			summaryPages.add(newPage);

			cellCount -= nextCount;
			if (cellCount < secondPageCount) {
				nextCount = firstPageCount;
			} else {
				nextCount = templateManager.pickPageType(isNews);
			}

			pageIndex++;
		}
		
		// The id list goes to ReadManager before the channel is cleared, and then the three views
		// are written to files named after readKey.
		saveCellIds(cellIds);
		discardSummaries();
		saveAllSummaryData(readKey);
	}
	
	/**
	 * Appends pages after the existing ones, numbering them from pageIdx and reading from the
	 * current readOffset. It depends on an earlier build or on loadAllSummaryData having set
	 * readOffset and the lists.
	 */
	public void buildRemainingPages(int pageIdx, boolean isNews) {			
		int cellCount = getRemainingCellCount();
		Logger.d("makeRemainSummaryPages", "cellCount = " + cellCount);

		int secondPageCount = templateManager.getSecondPageType(isNews);
		int firstPageCount = templateManager.getFirstPageType(isNews);

		int maxParsedNum = MAX_REMAIN_PARSED_CELLS;
		cellCount = Math.min(cellCount, maxParsedNum);			

		//如果当前页面没有足够的数据，则应该去拉取新的数据
		if (cellCount < secondPageCount) {
			// The reload runs once; later calls with too few rows return at once until a completed
			// build clears fetchedFromNetwork. No pages are added on this path.
			if (!fetchedFromNetwork) {
				Logger.d("makeRemainSummaryPages", "去网络拉取数据了");
				int channelId = AppEngine.getInstance().getSettingManager().getSettings().getReadSettings().getChannelId();
				buildFirstPageCells(channelId, MAX_REMAIN_PARSED_CELLS,
						"" + readManager.getLastSummaryId(readManager.queryChannel(readKey)));
				fetchedFromNetwork = true;
			}
			return;
		}
		
		Logger.d("SummaryController", "unuse cellCount = " + cellCount);
		
		int pageIndex = pageIdx;
		// nextId starts as null, so the first row read is accepted whatever chain the previous
		// build ended on.
		String nextId = null;
		int nextCount = templateManager.pickPageType(isNews);

		while (cellCount >= nextCount) {
			Logger.d("SummaryController", "mSummaryPageList.size = " + summaryPages.size());
			ReadSummaryPage newPage = new ReadSummaryPage();
			newPage.pageIndex = nextCount;
			newPage.pageCount = pageIndex;
			
			String pageCellResult = buildPageCells(nextCount, newPage.pageCount, nextId);
			if (pageCellResult != null) {				
				String[] tempResult = pageCellResult.split(":");
				nextId = tempResult[1];
				newPage.title = tempResult[0];
				Logger.d("SummaryController", " next id out " + nextId);
				Logger.d("SummaryController", " newpage.mReadCells out " + newPage.title);
			} else {
				// Unlike the first build, a broken chain here returns without saving, and
				// fetchedFromNetwork keeps its value.
				Logger.d("SummaryController", "找不到nextid的情况下，未能构建成功剩余页面");
				return;
			}
			newPage.content = templateManager.getSummaryTemplete(isNews, nextCount);
			summaryPages.add(newPage);
			Logger.d("SummaryController", "mSummaryPageList.size = " + summaryPages.size());
			
			cellCount -= nextCount;
			if (cellCount < secondPageCount) {
				nextCount = firstPageCount;
			} else {
				nextCount = templateManager.pickPageType(isNews);
			}

			pageIndex++;
		}

		// Reaching here means the loop ran out of rows rather than hitting a broken chain, so a
		// later shortage may reload again.
		fetchedFromNetwork = false;
		saveCellIds(cellIds);
		discardSummaries();
		saveAllSummaryData(readKey);
	}
	
	public int getRemainingCellCount() {
		Cursor countCursor = null;
		try {
			countCursor = readManager.queryContents(readKey);
			if (countCursor != null) {
				// Subtracts the rows already read. For example, 10 rows with readOffset 4
				// gives 6. Returns -1 when the query gives no cursor, and 0 when every row has
				// been read.
				return countCursor.getCount() - readOffset;
			}
		} finally {
			// The cursor is closed even when the try block returns early.
			if (countCursor != null) {
				countCursor.close();
			}
		}
		return -1;
	}

	public void setReadOffset(int readOffset) {
		this.readOffset = readOffset;
	}

	/**
	 * Gives -1 when the id is not on any built page.
	 */
	public int indexOfCellId(String cellId) {
		return cellIds.indexOf(cellId);
	}

	/**
	 * Reads up to pageType rows from readOffset and adds each accepted id to cellIds and to
	 * cellPageMap under pageIndex. Returns "ids:nextId", or null when the chain check rejects a
	 * row.
	 */
	public String buildPageCells(int pageType, int pageIndex, String nextId) {
		String pageTitle = "";
		ArrayList<String> noteIdArray = new ArrayList<String>();

		Cursor tempBuildCursor = null;
		try {
			tempBuildCursor = readManager.queryContents(readKey);
			// If readOffset is past the last row, no row is read and the result is just ":" plus
			// the nextId passed in.
			if (tempBuildCursor != null && tempBuildCursor.moveToPosition(readOffset)) {
				for (int cellIdx = 0; cellIdx < pageType; cellIdx++) {
					// Incremented before the chain check, so a rejected row still counts as
					// consumed.
					readOffset++;
					String cellId = tempBuildCursor.getString(tempBuildCursor.getColumnIndex("news_summary_id"));
					Logger.d("SummaryController", "pageIdx = " + pageIndex);
					// A row is accepted only when the carried nextId is null or "0", or when
					// readManager.isChannelExpired returns true for it; the first row after a null
					// start always passes.
					if (nextId == null || readManager.isChannelExpired(nextId) || nextId.equalsIgnoreCase("0")) {
						noteIdArray.add(cellId);
						pageTitle += cellId + ",";
						cellPageMap.put(cellId, Integer.toString(pageIndex));							
						
						// Carries the accepted row's next-summary id into the next iteration and,
						// at the end, into the returned string.
						nextId = tempBuildCursor.getString(tempBuildCursor.getColumnIndex("news_next_summary_id"));
						// Stops early at the cursor's last row, leaving the page with fewer than
						// pageType ids.
						if (!tempBuildCursor.moveToNext()) {
							break;
						}
					} else {
						Logger.d("SummaryController", "nextId 没有找到，跳出循环");
						return null;
					}
				}
			} 
		} finally {
			if (tempBuildCursor != null) {
				tempBuildCursor.close();
			}
		}

		// Ids reach cellIds only after the whole walk succeeds; a null return leaves cellIds
		// unchanged.
		for (String cellId : noteIdArray) {
			cellIds.add(cellId);

		}

		pageTitle = pageTitle + ":" + nextId;
		return pageTitle;
	}
	
	/**
	 * Walks rows the same way as buildPageCells, but always from row 0 and without the chain
	 * check; nextId is not read.
	 */
	public String buildFirstPageCells(int pageType, int pageIndex, String nextId) {
		String pageTitle = "";
		readOffset = 0;
		Cursor tempBuildCursor = null;
		ArrayList<String> noteIdArray = new ArrayList<String>();
		try {
			tempBuildCursor = readManager.queryContents(readKey);
			if (tempBuildCursor != null && tempBuildCursor.moveToPosition(readOffset)) {				
				for (int cellIdx = 0; cellIdx < pageType; cellIdx++) {
					readOffset++;
					String cellId = tempBuildCursor.getString(tempBuildCursor.getColumnIndex("news_summary_id"));
					Logger.d("SummaryController", "pageIdx = " + pageIndex);
					noteIdArray.add(cellId);
					pageTitle += cellId + ",";
					cellPageMap.put(cellId, Integer.toString(pageIndex));							
					
					if (!tempBuildCursor.moveToNext()) {
						break;
					}
				}
			} 
		} finally {
			if (tempBuildCursor != null) {
				tempBuildCursor.close();
			}
		}

		for (String cellId : noteIdArray) {
			cellIds.add(cellId);
		}

		pageTitle = pageTitle + ":" + 0;
		return pageTitle;
	}
	
	/**
	 * Returns an empty list when the input has no comma, so a single id without a trailing comma
	 * is dropped. For "11,12," the split discards the trailing empty piece and gives [11, 12].
	 */
	public static LinkedList splitCellIds(String cells) {
		String[] contents = cells.split(",");
		LinkedList cellList = new LinkedList();
		
		if (cells.contains(",")) {
			for (String temp : contents) {
				cellList.add(temp);
			}
		} 
		
		return cellList;
	}

	/**
	 * Only the first matching row is read; the cursor is closed in finally even after the return.
	 */
	public ReadSummaryData loadCellData(String cellId) {
		Logger.d("SummaryController", "getCellData " + cellId);
		Cursor c = readManager.querySummaries(cellId);
		try {
			if (c != null && c.moveToFirst()) {							
	    		return readCellFromCursor(c);		        
			} else {
				Logger.d("SummaryController", "not find !!!" + cellId);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return null;
	}
	
	public ReadSummaryData getCellData(int cellIndex) {
		// Out-of-range indexes give null instead of throwing.
		if (cellIndex >= 0 && cellIndex < getCellIdCount()) {
			return loadCellData((String)cellIds.get(cellIndex));
		}
		
		return null;
	}
	
	public int getCellIdCount() {
		return cellIds.size();
	}
	
	/**
	 * Field names do not match the column names, so each column-to-field pair below must be read
	 * as written rather than inferred from the field name.
	 */
	private ReadSummaryData readCellFromCursor(Cursor cursor) {
		ReadSummaryData info = new ReadSummaryData();
		//key
		info.title = cursor.getString(cursor.getColumnIndex("_id"));
		//imgUrl
		info.title2 = cursor.getString(cursor.getColumnIndex("thumb_url"));		
		//imgPath
		info.url2 = cursor.getString(cursor.getColumnIndex("thumb_path"));
		//summary标题
		info.summary = cursor.getString(cursor.getColumnIndex("news_title"));
		//summary简介
		info.source2 = cursor.getString(cursor.getColumnIndex("summary"));
		info.imageUrl = cursor.getString(cursor.getColumnIndex("news_from"));
	    //id   
		info.id = cursor.getLong(cursor.getColumnIndex("news_summary_id"));
		info.count = cursor.getInt(cursor.getColumnIndex("artical_type"));
		// public_time is formatted with Utilities.formatTime, and the result is copied into url
		// below.
		info.source = Utilities.formatTime(cursor.getString(cursor.getColumnIndex("public_time")));
		info.source2 = cursor.getString(cursor.getColumnIndex("summary"));
		//发表时间
		info.url = info.source;										
		// app_id is stored as text and parsed here; a null or non-numeric value throws
		// NumberFormatException.
		info.type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("app_id")));
		info.contentKey = cursor.getString(cursor.getColumnIndex("news_channel_id"));
		info.publishDate = cursor.getString(cursor.getColumnIndex("news_original_url"));
		info.position = cursor.getInt(cursor.getColumnIndex("ext2"));

		return info;
	}
	
	/**
	 * Delegates to readManager.countSummaries with the id and discards any result.
	 */
	public void clearCell(String cellId) {
		readManager.countSummaries(cellId);
	}
	
	/**
	 * Both builds pass the cellIds field itself to ReadManager.
	 */
	public void saveCellIds(LinkedList cellIds) {
		readManager.saveSummaryList(cellIds);
	}

	public ReadSummaryData getNextCellData(int cellIndex) {
		// Gives null when cellIndex is the last index or beyond.
		if ((cellIndex + 1) < cellIds.size()){
			return loadCellData((String)cellIds.get(cellIndex + 1));
		}
		
		return null;
	}
	
	public ReadSummaryData getPreviousCellData(int cellIndex) {
		// Gives null for cellIndex 0 or below.
		if ((cellIndex - 1) >= 0){
			return loadCellData((String)cellIds.get(cellIndex - 1));
		}
		
		return null;
	}
	
	public String getLastCellId() {
		// cellIds must not be empty; LinkedList.get(-1) throws IndexOutOfBoundsException.
		return (String)cellIds.get(cellIds.size() - 1);
	}
	
	////////////////////////////////////List读取/////////////////////////////////////////
	private boolean loadPageList(String fileName) {
		// The list is cleared first, so a failed read can leave it empty or only partly filled.
		summaryPages.clear();
		
		File file = FileUtils.getPageListFile(fileName);
		if (file != null && file.exists()) {
			DataInputStream is = null;
			try {
				int length = 0;
				is = new DataInputStream(FileUtils.openInputStream(file));
				
				// Format: a page count, then for each page pageIndex, pageCount, title and
				// content, in the same order savePageList writes them.
				length = is.readInt();
				for (int pageIdx = 0; pageIdx < length; pageIdx++) {
					ReadSummaryPage page = new ReadSummaryPage();
					page.pageIndex = is.readInt();
					page.pageCount = is.readInt();
					page.title = is.readUTF();
					page.content = is.readUTF();
					summaryPages.add(page);
					Logger.d("fz", "page.mReadCells =  " + page.title);
				}
				
				length = summaryPages.size();
				// A stored count of zero reports failure even though the read itself succeeded.
				if (length <= 0) {
					return false;
				}
				
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		
		return false;
	}
	
	////////////////////////////////////List保存/////////////////////////////////////////
	private void savePageList(String fileName) {
		// Returns before deleting, so an empty page list leaves any earlier file on disk.
		if (summaryPages == null || summaryPages.size() <= 0) {
			return;
		}
		
		deletePageListFile(fileName);
		
		final File file = FileUtils.getPageListFile(fileName);
		DataOutputStream os = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			
			os = new DataOutputStream(FileUtils.openOutputStream(file));
			
			os.writeInt(summaryPages.size());
			for (Iterator pageIter = summaryPages.iterator(); pageIter.hasNext(); ) {
				ReadSummaryPage page = (ReadSummaryPage)pageIter.next();
				os.writeInt(page.pageIndex);
				os.writeInt(page.pageCount);
				// writeUTF throws UTFDataFormatException, an IOException caught below, when a
				// string encodes to more than 65535 bytes; the file is then left partly written.
				os.writeUTF(page.title);
				os.writeUTF(page.content);
				Logger.d("fz", "page.mCellCount = " + page.pageIndex + ";page.mPageTemplete = "+page.content);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void deletePageListFile(String fileName) {
		final File file = FileUtils.getPageListFile(fileName);
		if (file != null && file.exists()) {
			file.delete();
		}
	}
	
	////////////////////////////////////List保存/////////////////////////////////////////
	private void saveCellIdList(String fileName) {
		if (cellIds == null || cellIds.size() <= 0) {
			return;
		}
		
		deleteCellIdListFile(fileName);
		
		final File file = FileUtils.getCellIdListFile(fileName);
		DataOutputStream os = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			
			os = new DataOutputStream(FileUtils.openOutputStream(file));
			
			// Format: the id count followed by each id as UTF, read back in the same order by
			// loadCellIdList.
			os.writeInt(cellIds.size());
			for (Iterator iter = cellIds.iterator(); iter.hasNext(); ) {
				os.writeUTF((String)iter.next());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	////////////////////////////////////List读取/////////////////////////////////////////
	private boolean loadCellIdList(String fileName) {
		cellIds.clear();
		
		File file = FileUtils.getCellIdListFile(fileName);
		if (file != null && file.exists()) {
			DataInputStream is = null;
			try {
				int length = 0;
				is = new DataInputStream(FileUtils.openInputStream(file));
				
				length = is.readInt();
				String str = null;
				for (int pageIdx = 0; pageIdx < length; pageIdx++) {
					str = is.readUTF();
					cellIds.add(str);
					Logger.d("fz", "mCellIdsInPage = " + cellIds.get(pageIdx));
				}
				// Moves readOffset past the restored ids, so the next buildRemainingPages resumes
				// after the rows already on pages, provided the query returns rows in the same
				// order.
				readOffset = cellIds.size();
				
				length = cellIds.size();
				if (length <= 0) {
					return false;
				}
				
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		
		return false;
	}
	
	private void deleteCellIdListFile(String fileName) {
		final File file = FileUtils.getCellIdListFile(fileName);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	////////////////////////////////////List保存/////////////////////////////////////////
	private void saveCellPageMap(String fileName) {
		if (cellPageMap == null || cellPageMap.size() <= 0) {
			return;
		}
		
		deleteCellPageMapFile(fileName);
		
		final File file = FileUtils.getCellPageMapFile(fileName);
		DataOutputStream os = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			
			os = new DataOutputStream(FileUtils.openOutputStream(file));
			
			// Format: the entry count, then key/value UTF pairs in HashMap iteration order.
			os.writeInt(cellPageMap.size());
			Map.Entry entry;
			for (Iterator iter = cellPageMap.entrySet().iterator(); iter.hasNext(); ) {
				entry = (Map.Entry) iter.next();
				os.writeUTF((String)entry.getKey());
				os.writeUTF((String)entry.getValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	////////////////////////////////////List读取/////////////////////////////////////////
	private boolean loadCellPageMap(String fileName) {
		cellPageMap.clear();
		
		File file = FileUtils.getCellPageMapFile(fileName);
		if (file != null && file.exists()) {
			DataInputStream is = null;
			try {
				int length = 0;
				is = new DataInputStream(FileUtils.openInputStream(file));
				
				length = is.readInt();
				for (int pageIdx = 0; pageIdx < length; pageIdx++) {
					// Java evaluates arguments left to right, so the first readUTF is the key and
					// the second the value, matching the write order.
					cellPageMap.put(is.readUTF(), is.readUTF());
					Logger.d("fz", "mCellsPageMap = " + cellPageMap.size());
				}
				
				length = cellPageMap.size();
				if (length <= 0) {
					return false;
				}
				
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		
		return false;
	}
	
	private void deleteCellPageMapFile(String fileName) {
		final File file = FileUtils.getCellPageMapFile(fileName);
		if (file != null && file.exists()) {
			file.delete();
		}
	}
	
	private void discardSummaries() {
		readManager.clearChannel(readKey);
	}
	
	public boolean hasCachedSummaries() {
		return readManager.hasChannelData(readKey);
	}
	
	private void saveAllSummaryData(String fileName) {
		// Each save skips an empty collection, so one empty view keeps its old file while the
		// others are rewritten.
		savePageList(fileName);
		saveCellIdList(fileName);
		saveCellPageMap(fileName);
	}
	
	public boolean loadAllSummaryData(String fileName) {
		Logger.d("fz", "读老数据");
		boolean result = true;
		// &= does not short-circuit, so all three files are read even after one fails; the result
		// is true only when all three loads return true.
		result &= loadPageList(fileName);
		Logger.d("fz", "读老数据  loadPageList success = " + result);
		result &= loadCellIdList(fileName);
		Logger.d("fz", "读老数据  loadCellInPageList success = " + result);
		result &= loadCellPageMap(fileName);
		Logger.d("fz", "读老数据  loadCellInPageMap success = " + result);
		
		return result;
	}
	
	/**
	 * 检查是否存在缓存
	 * @param fileName 缓存标志，标志频道
	 * @return 页面缓存文件和摘要数据都存在时为 true
	 */
	public boolean hasSummaryCache(String fileName) {
		// fileName is used both for the page list file and as the channel key for queryContents;
		// the cell id and page map files are not checked.
		File file = FileUtils.getPageListFile(fileName);
		boolean hasCachedPages = false;
		if (file != null && file.exists()) {
			hasCachedPages = true;
		}
		
		boolean hasCachedSummaries = false;
		Cursor tempCursor = null;
		try {
			tempCursor = readManager.queryContents(fileName);
			if (tempCursor != null
					&& tempCursor.getCount() > 0) {
				hasCachedSummaries = true;

			}
		} finally {
			if (tempCursor != null) {
				tempCursor.close();
			}
		}
		
		return hasCachedSummaries && hasCachedPages;
	}
}
