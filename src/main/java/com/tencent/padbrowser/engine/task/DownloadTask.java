/*
 * Downloads one URL into a file under dir, resuming from currentPos with a Range header when the
 * server's Content-Range allows it. run() makes one request per attempt and follows up to 15
 * redirects in total. It parses Content-Range to set supportsResume, currentPos and totalSize,
 * picks a file name, and reads the body in 4096-byte chunks queued as DataPiece objects on
 * pendingPieces. Queued pieces reach the RandomAccessFile only through flushPieces, reached by
 * close() and by closeRequester(), which the finally block calls after every attempt. Each state
 * change is followed by notifyStateChanged; cancel() and abort() set cancelled, which the loop
 * checks between steps.
 */
package com.tencent.padbrowser.engine.task;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.NumberFormatter;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.download.DataPiece;
import com.tencent.padbrowser.engine.download.SpeedData;
import com.tencent.padbrowser.engine.http.HttpRequester;
import com.tencent.padbrowser.engine.http.MttInputStream;
import com.tencent.padbrowser.engine.http.MttRequest;
import com.tencent.padbrowser.engine.http.MttResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadTask extends Task {

	// Content-Range value: start-end/total
	private static final Pattern CONTENT_RANGE_PATTERN = Pattern.compile("[^\\d]*(\\d+)\\-(\\d+)\\/(\\d+|\\*)");
	
	private String dir; 
	private String fileName;
	
	/**
	 * Offset of the next byte read from the network; it runs ahead of writtenPos until queued
	 * pieces are flushed.
	 */
	private long currentPos;
	/**
	 * End offset of the last piece written to disk.
	 */
	private long writtenPos;
	/**
	 * Expected file size; -1 after a reply without a usable length.
	 */
	private long totalSize;
	
	private boolean supportsResume;
	/**
	 * Counts redirects over the task's whole life: only the constructor sets it to 0, so reset()
	 * and a new run() keep the count against the limit of 15.
	 */
	private int redirectCount;
	
	private long createTime;
	
	private Map headers;
	/**
	 * DataPiece queue shared by the reading loop and flushPieces; every access locks the queue
	 * itself.
	 */
	private Queue pendingPieces;
	
	/**
	 * SpeedData samples, at most four, oldest first.
	 */
	private Queue speedSamples;
	
	private RandomAccessFile file;
	
	private String referer;
	
	private int flags;
	
	private int id;
	private int errorCode = 0;
	/**
	 * Set once a Range header is put on the request, so a later attempt from 0 knows to remove it.
	 */
	private boolean rangeHeaderSet = false;
	
	public DownloadTask(String url) {
		// A size of -1 skips the size probe in the main constructor.
		this(url, null, -1, null);
	}
	
	public DownloadTask(String url, String fileName, long totalSize, String referer) {
		// New tasks get id -1, the default dir, start 0, assumed resume support, and a name made
		// unique because pending is false.
		this(-1, url, fileName, null, 0, totalSize, true, referer, 0, false, null);
	}
	
	public DownloadTask(int id, String url, String fileName, String dir, long currentPos, long totalSize, boolean supportsResume, 
			String referer, int flags, boolean pending, Map headers) {
		this(id, (byte) 0, url, fileName, dir, currentPos, totalSize, supportsResume, 
				System.currentTimeMillis(), referer, flags, pending, headers);
	}
	
	public DownloadTask(int id, byte state, String url, String fileName, String dir, long currentPos, long totalSize, boolean supportsResume, 
			long createdTime, String referer, int flags, boolean pending, Map headers) {
		this.redirectCount = 0;
		
		this.type = 3;
		
		this.id = id;
		this.state = state;
		
		request = new MttRequest();
		request.setUrl(url);
		
		if (dir == null) {
			this.dir = FileUtils.getQQBrowserRootDir().getAbsolutePath();
		} else {
			this.dir = dir;
		}
		
		if (fileName == null) {
			this.fileName = UrlUtility.guessFileName(url, null, null);
			// Pending tasks keep the guessed name; others get a name unique within dir.
			if (!pending) {
				this.fileName = FileUtils.getUniqueFileName(this.dir, this.fileName);
			}
		} else {
			this.fileName = fileName;
			if (!pending) {
				this.fileName = FileUtils.getUniqueFileName(this.dir, fileName);
			}
		}
		
		this.currentPos = currentPos;
		
		// A size of exactly 0 makes the constructor send a request itself; only a 200 or 206 reply
		// replaces the size, otherwise it stays 0. The body is closed unread and closeRequester
		// ends the request, with no file open yet.
		if (totalSize == 0) {
			requester = new HttpRequester();
			MttResponse response = null;
			try {
				response = requester.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (response != null) {
				setResponse(response);
				int statusCode = response.getStatusCode();
				if (statusCode == 200 || statusCode == 206) {
					totalSize = response.getContentLength();
				}
				try {
					MttInputStream body = response.getBody();
					if (body != null) {
						body.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			closeRequester();
		}
		this.totalSize = totalSize;
		
		this.supportsResume = supportsResume;
		
		this.pending = pending;
		
		this.headers = headers;
		
		// A non-positive creation time means now.
		if (createdTime <= 0) {
			this.createTime = System.currentTimeMillis();
		} else {
			this.createTime = createdTime;
		}
		
		pendingPieces = new LinkedList();
		speedSamples = new LinkedList();
		this.referer = referer;
		
		this.flags = flags;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getDir() {
		return dir;
	}
	
	/**
	 * Multiplying before dividing keeps precision: 250 of 1000 bytes gives 25. A size of 0 or less
	 * reports a fixed 50.
	 */
	public int getProgress() {
		if (totalSize > 0) {
			return (int)(100 * currentPos / totalSize);
		} else {
			return 50;
		}
	}
	
	@Override
	public String getTaskUrl() {
		return request != null ? request.getUrl() : null;
	}
	
	public long getCurrentPos() {
		return currentPos;
	}
	
	public long getWrittenPos() {
		return writtenPos;
	}
	
	public long getTotalSize() {
		return totalSize;
	}
	
	/**
	 * Bytes per second since the oldest stored sample: a sample of 10000 bytes, with 30000 bytes
	 * now and 2000 ms later, gives 20000 * 1000 / 2000 = 10000. No sample, or one from this very
	 * millisecond, gives 0.
	 */
	public float getSpeed() {
		long currentTime = System.currentTimeMillis();
		long currentPosition = currentPos;
		
		SpeedData data = null;
		
		synchronized (speedSamples) {
			data = (SpeedData)speedSamples.peek();
		}
		
		if (data != null) {
			if (data.timestamp != currentTime) {
				return (currentPosition - data.bytes) * 1000.0F / (currentTime - data.timestamp);
			} else {
				return 0;
			}
		}
		
		return 0;
	}
	
	public void recordSpeed() {
		synchronized (speedSamples) {
			// With four samples the oldest is dropped before adding, so the queue never exceeds
			// four.
			if (speedSamples.size() > 3) {
                speedSamples.poll();
            }
			speedSamples.offer(new SpeedData(currentPos, System.currentTimeMillis()));
		}
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public boolean supportsResume() {
		return this.supportsResume;
	}

	public long getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(long create) {
		this.createTime = create;
	}
	
	public String getReferer() {
		return referer;
	}
	
	public int getFlags() {
		return flags;
	}
	
	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	private boolean fileExists() {
		File file = new File(dir, fileName);
		return file.exists();
	}
	
	/**
	 * Keeps only the last path segment after turning backslashes into slashes, so "..\a\b.apk"
	 * gives "b.apk"; empty, "." and ".." give null, so the caller falls back to a name from the
	 * URL.
	 */
	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		String base = new File(name.replace('\\', '/')).getName();
		if (base.length() == 0 || base.equals(".") || base.equals("..")) {
			return null;
		}
		return base;
	}
	
	/**
	 * Maps errorCode to a user message; 0 and unlisted codes give an empty string. In this class 3
	 * means retries ran out, 4 the file vanished, 5 a write or close failure or abort(), and 6 an
	 * unexpected status.
	 */
	public String getErrorMessage() {
		String errorMsg = "";
		
		switch (errorCode) {
			case 1:
				errorMsg = "未发现外部存储卡，无法下载。请插卡后再试。";
				break;
			case 2:
				errorMsg = "外部存储卡卡空间不足，请清理后再试。";
				break;
			case 3:
				errorMsg = "您的网络已断开，请检查网络后再试。";
				break;
			case 4:
				errorMsg = "文件在下载过程中被删除，请重新下载。";
				break;	
			case 5:
				errorMsg = "下载文件保存出错，请检查存储卡是否存在并且有足够的空间。";
				break;
			case 6:
			    errorMsg = "服务器拒绝下载请求，请确认下载url正确后重试。";
			    break;
			case 101:
				errorMsg = "文件下载失败，请重新下载。";
				break;
			
		}
		
		return errorMsg;
	}
	
	/**
	 * Opens the target once: a missing file is first created at totalSize by FileUtils, and later
	 * calls keep the open handle.
	 */
	public synchronized void openFile() throws FileNotFoundException {
	    if (file == null) {
	        File f = new File(dir, fileName);
	        if (!f.exists()) {
	            FileUtils.createFileWithSize(dir, fileName, totalSize);
	        }
	        file = new RandomAccessFile(f, "rw");
	    }
	}
	
	/**
	 * Writes queued pieces at their own offsets until the queue is empty. Each poll takes the
	 * queue lock alone, so the reader can keep adding pieces, and pieces added during the flush
	 * are written too. With no file open it returns true; on an IOException it force-closes the
	 * file, leaves the rest queued and returns false.
	 */
	public synchronized boolean flushPieces() {
	    if (file == null) {
	        return true;
	    }
	    
	    boolean success = true;
	    
	    DataPiece piece = null;
	    synchronized (pendingPieces) {
            piece = (DataPiece)pendingPieces.poll();
        }
        
        while (piece != null) {
            try {
                file.seek(piece.offset);
                file.write(piece.data);
                writtenPos = piece.offset + piece.length;
            } catch (IOException e) {
                Logger.log("DownloadTask", "Write file error - " + e);
                closeFile(true);
                success = false;
                break;
            }

            synchronized (pendingPieces) {
                piece = (DataPiece)pendingPieces.poll();
            }
        }
        
        return success;
	}
	
	/**
	 * Flushes and closes; false when no file was open or a write or close failed.
	 */
	public boolean close() {
		return closeFile(false);
	}
	
	/**
	 * With forceClose the file is closed without flushing, and success is true unless close
	 * throws; otherwise success is the flush result. No open file gives false.
	 */
	public synchronized boolean closeFile(boolean forceClose) {
		boolean success = false;
	    if (file != null) {
	        try {
	            success = forceClose ? true : flushPieces();
	            
	            // a failed flush has already closed the file
	            if (file != null) {
	                file.close();
	                file = null;
	            }
	            
	        } catch (IOException e) {
	            Logger.log("DownloadTask", "Error occurs while closing file.");
	            success = false;
	        }
	    }
	    
	    return success;
	}
	
	/**
	 * Clears speed samples, the queue, the error and the state for a new run; currentPos is kept,
	 * so run() resumes from it once its file check passes.
	 */
	public void reset() {
		cancelled = false;
		speedSamples.clear();
		pendingPieces.clear();
		errorCode = 0;
		writtenPos = 0;
		state = 0;
		notifyStateChanged();
	}
	
	@Override
	public void cancel() {
		Logger.log("DownloadTask", "Cancel task.");
		// Only the first of cancel() or abort() takes effect, since both test cancelled; cancel
		// ends in state 6 with no error code.
		if (!cancelled) {
			Logger.log("DownloadTask", "Cancel task implemented.");
			cancelled = true;
			state = 6;
			notifyStateChanged();
		}
	}
	
	public void abort() {
		Logger.log("DownloadTask", "Abort task.");
		// Like cancel, but records error 5 and state 5.
		if (!cancelled) {
			Logger.log("DownloadTask", "Abort task executed.");
			cancelled = true;
	        errorCode = 5;
	        state = 5;
	        notifyStateChanged();
		}
	}
	
	@Override
	protected void closeRequester() {
		close();
		super.closeRequester();
	}
    
    @Override
    public void run() {
    	Logger.log("DownloadTask", "run task + " + this );
		// Before resuming, a missing file or one shorter than currentPos restarts from 0, e.g.
		// currentPos 5000 with a 3000-byte file.
		if ( currentPos > 0 && fileName != null) {
			File     tmp = new File(dir, fileName);
			if ( !tmp.exists() || tmp.length() < currentPos ) {
				currentPos = 0 ;
				Logger.log("DownloadTask", "dddd mCurrentPos = " + currentPos );
			}
		}
    	// State 1 is reported before any network work.
    	state = 1;
        notifyStateChanged();
        
        // Extra headers are copied onto the shared request on each run.
        if (headers != null) {
        	Set entrySet = headers.entrySet();
        	Iterator iter = entrySet.iterator();
        	while (iter.hasNext()) {
        		Map.Entry entry = (Map.Entry)iter.next();
        		request.setHeader((String)entry.getKey(), (String)entry.getValue());
        	}
        }
        
        if ((referer != null) && (referer.length() > 0)) {
        	request.setReferer(referer);
        }
        
        // Counts failed attempts; redirects skip the increment at the end of the loop.
        int tryCount = 1;
		do {
			boolean stopTask = false;
			MttInputStream input = null;
			requester = new HttpRequester();
			try {
			    Logger.log("DownloadTask", "Start downloading from - " + currentPos);
				// Resuming from 5000 sends "bytes=5000-"; if a later attempt is back at 0, the
				// header left by the earlier one is removed.
				if (currentPos > 0) {
					request.setHeader("Range", "bytes=" + currentPos + "-");
					rangeHeaderSet = true;
				} else if (rangeHeaderSet) {
					request.getHeaders().remove("Range");
				}
				MttResponse response = requester.execute(request);
				setResponse(response);
				
				int statusCode = response.getStatusCode();
				// A cancel seen right after the reply stops the task before any file work.
				if (cancelled) {
					stopTask = true;
			        break;
			    } else if ((statusCode == 200) || (statusCode == 206)) {
			            String contentRange = response.getContentRange();
			            
			            Logger.log("DownloadTask", "Content range - " + contentRange);
			            
			            long cl = -1;
			            if (contentRange != null) {
				            Matcher matcher = CONTENT_RANGE_PATTERN.matcher(contentRange);
				            // For "bytes 5000-9999/10000" the start is 5000, so supportsResume
				            // becomes true and cl becomes the full size 10000, not the part
				            // length; a start of 0 counts as no resume.
				            if (matcher.find()) {
				                long rangeStart = NumberFormatter.parseLong(matcher.group(1), 0);
				                Logger.log("DownloadTask", "**** Start range - " + rangeStart + " ###mCurrentPos =" + currentPos);
				                supportsResume = rangeStart > 0;
	                            if (rangeStart != currentPos) {
	                            }
				                Logger.log("DownloadTask", "**** mIsSupportResume - " + supportsResume);
				                cl = NumberFormatter.parseLong(matcher.group(3), -1);
				                Logger.log("DownloadTask", "**** Content length - " + cl);
				            } else {
				                supportsResume = false;
				            }
			            } else {
			                supportsResume = false;
			            }
			            
				        // Without resume support the body is treated as the whole file from 0.
				        if (!supportsResume) {
				        	currentPos = 0;
				        }
			            
					    // Falls back to Content-Length when Content-Range gave no total.
					    if (cl <= 0) {
					    	cl = response.getContentLength();
					    }
					    // Name from Content-Disposition, cut down by baseName, or else from the
					    // URL.
					    String fileNameFromCD = baseName(UrlUtility.guessFileName(getTaskUrl(), response.getContentDisposition(), null));
					    if (fileNameFromCD == null) {
					        fileNameFromCD = UrlUtility.guessFileName(getTaskUrl(), null, null);
					    }
					    Logger.log("DownloadTask", "content-type: "+response.getContentType().getType()+"/"+response.getContentType().getSubtype());
					    Logger.log("DownloadTask", "content-disposition: "+response.getContentDisposition());
					    Logger.log("DownloadTask", "size: "+cl+"/"+totalSize);
					    // Only a missing name is replaced; a known name is kept and the size is
					    // checked instead.
					    if (fileName == null) {
					        fileName = FileUtils.getUniqueFileName(dir, fileNameFromCD);
						    Logger.log("DownloadTask", "new File : " + fileName);
					    } else {
					        Logger.log("DownloadTask", "old File : " + fileName);
					        
					        // A size that differs from the known one, or that appears or
					        // disappears, together with an HTML or WML reply, is taken as an error
					        // page. The IOException is caught below like a network failure, so it
					        // is retried and ends with error 3 once the attempts run out.
					        if (
					                (cl > 0 && totalSize > 0 && cl != totalSize) || 
					                (cl > 0 && totalSize <= 0) || 
					                ((cl <= 0 && totalSize > 0))) {
					            String subType = response.getContentType().getSubtype();
					            if (subType != null && (subType.contains("wml") || subType.contains("html"))) {
					                close();
		                            Logger.log("DownloadTask", "Server reply with a different page.");
					                throw new IOException("Server reply with a different page.");
					            }
		                    }
					    }
                        
		                // A non-positive length means unknown and is stored as -1.
		                if (cl <= 0) {
		                    totalSize = -1;
		                } else {
		                    totalSize = cl;
		                }
		                
		                // Opened before reading so that close() below has a file to flush into.
		                openFile();
		                
		                input = response.getBody();
		                
		                if (input != null) {
		                    byte[] buffer = new byte[8 * 512];
		                    long start = 0;
		                    // currentPos follows the start the server actually sent, so piece
		                    // offsets match the bytes received.
		                    String contentRangeRequest = response.getContentRange();
		                    if (contentRangeRequest != null) {
		                        Matcher matcher = CONTENT_RANGE_PATTERN.matcher(contentRangeRequest);
		                        if (matcher.find()) {
		                            start = NumberFormatter.parseLong(matcher.group(1), 0);
		                            currentPos = start;
		                        }
		                    }
		                    int bytesRead = 0;
		                    DataPiece piece;
		                    
		                    // Each chunk is copied because buffer is reused by the next read;
		                    // currentPos advances as chunks are queued, not when they reach disk,
		                    // and cancelled is checked before and after each read.
		                    while (!cancelled && (bytesRead = input.read(buffer, 0, buffer.length)) > 0 && !cancelled) {
		                        piece = new DataPiece();
		                        piece.offset = currentPos;
		                        piece.length = bytesRead;
		                        piece.data = new byte[bytesRead];
		                        System.arraycopy(buffer, 0, piece.data, 0, bytesRead);
		                        
		                        synchronized (pendingPieces) {
		                        	pendingPieces.offer(piece);
		                        }
		                        
		                        currentPos += bytesRead;
		                        
		                        // State 2 and a notification follow every chunk read.
		                        if (!cancelled) {
			                        state = 2;
			                        notifyStateChanged();
		                        }
		                    };
		                    input.close();
		                }
		                
		                // close() writes every queued piece; false means a write or close failed,
		                // reported as error 5 unless the task was cancelled.
		                if (!close()) {
		                	Logger.log("DownloadTask", "Close file error.");
		                    if (!cancelled) {
			                	errorCode = 5;
			                    state = 5;
			                    notifyStateChanged();
		                    }
		                    break;
		                }
		                
		                // cancel() or abort() has already set the state.
		                if (cancelled) {
		                    break;
		                }
		                
		                // The file vanished during the download: error 4, and the next run
		                // restarts from 0.
		                if (!fileExists()) {
		                    Logger.log("DownloadTask", "File not exist after downloading.");
		                    currentPos = 0;
	                        errorCode = 4;
		                    state = 5;
		                    notifyStateChanged();
		                    break;
		                } else {
		                	// With no known size, the bytes received become the total.
		                	if (totalSize <= 0) {
		                		totalSize = currentPos;
		                	}
		                    state = 3;
				            notifyStateChanged();
				            break;
		                }
		            } else if (((statusCode == 301) || (statusCode == 302)) && (redirectCount < 15)){
		                redirectCount++;
	                    String location = response.getLocation();
	                    request.setUrl(UrlUtility.resolveUrl(request.getUrl(), location));
	                    request.setMethod((byte) 0);
	                    if (fileName == null) {
	                    	fileName = UrlUtility.guessFileName(request.getUrl(), null, null);	
	                    }
	                    // a redirect does not count as a retry
	                    continue;
		            } else {
                        // Any other status, including a redirect past the limit of 15, fails with
                        // error 6.
                        errorCode = 6;
                        state = 5;
			            notifyStateChanged();
			            break;
			        }
			} catch (Exception e) {
			    // A failure after a cancel ends quietly.
			    if (cancelled) {
			        break;
			    }
			    
				Logger.log("DownloadTask", "Download task " + tryCount + " failed - " + e);
				// Attempts 1 to 5 sleep 5 seconds and try again; the sixth failure ends with error
				// 3, so there are at most six failed attempts.
				if (tryCount <= 5) {
					try {
	                    Thread.sleep(5000);
                    } catch (InterruptedException e1) {
                        Logger.log("DownloadTask", "Interrupted while sleeping to retry - " + e1);
                    }
                    // A cancel during the sleep stops the loop.
                    stopTask = cancelled;
				} else {
	                errorCode = 3;
	                state = 5;
	                notifyStateChanged();
					break;
				}
			} finally {
				// Runs on every exit from the try, including break and continue, so each attempt's
				// requester and file are closed and queued pieces flushed.
				closeRequester();
			}
			
			if (stopTask) {
				break;
			}
			
			tryCount++;
		} while (true);
    }
}
