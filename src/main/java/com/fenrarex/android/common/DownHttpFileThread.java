/*
 * Downloads one URL with an Apache HttpClient GET on its own thread and writes the response body
 * to a named file under a save directory. After each chunk is written it posts HTTP_GET_SIZE to
 * the Handler with a list of the bytes so far and the declared length. It ends with HTTP_FILE_OK,
 * or with HTTP_ERROR when the request, status check, name check or write throws. The Handler is
 * the only channel back to the caller.
 */
package com.fenrarex.android.common;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载HTTP文件线程
 */
public class DownHttpFileThread extends Thread {
	private final String TAG = "DownHttpFileThread";
	
	/**
	 * Each id takes the next value of the counter in Global, so these what codes differ from the
	 * ones the other threads take from it.
	 */
	public static final int HTTP_MESSAGE_READ = Global.getId();
	public static final int HTTP_SHOW_INFO = Global.getId();
	public static final int HTTP_ERROR = Global.getId();
	public static final int HTTP_FILE_OK = Global.getId();
	public static final int HTTP_GET_SIZE = Global.getId();
	
	private String mFileName = null;
	
	private String mFileUrl = null;
	
	private String mFileSavePath = null;
	
	private Handler mHandler = null;
	
	public DownHttpFileThread(String fileName, String fileUrl, String saveToPath, Handler handler){
		mFileName = fileName;
		mFileUrl = fileUrl;
		mFileSavePath = saveToPath;
		mHandler = handler;
    }
	
	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
	    HttpGet get = new HttpGet(mFileUrl);
	    HttpResponse response;
	    FileOutputStream fileOutputStream = null;
		try{
		    response = client.execute(get);
		    // An error page, such as a 404 or 500, is not the file.
		    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
		    	throw new IOException("HTTP " + response.getStatusLine());
		    }
	        HttpEntity entity = response.getEntity();
	        // getContentLength gives -1 when the server sends no length, and progress messages
	        // then carry that -1 as the total.
	        long length = entity.getContentLength();
	        InputStream is = entity.getContent();
	        if (is != null) {
	            File dirPath = new File(mFileSavePath);
	            if(!dirPath.exists()){
	            	dirPath.mkdirs();
	            }
	            File file = new File(mFileSavePath, mFileName);
	            // Rejects a name that resolves outside the save directory, such as "../x", before
	            // any file is opened; the IOException leads to HTTP_ERROR.
	            if (!isInsideDir(new File(mFileSavePath, ""), file)) {
	            	throw new IOException("Invalid file name: " + mFileName);
	            }
	             fileOutputStream = new FileOutputStream(file);
	             byte[] buf = new byte[1024];
	             int ch = -1;
	             long cur = 0;
	             while ((ch = is.read(buf)) != -1) {
	                  fileOutputStream.write(buf, 0, ch);
	                  cur += ch;
	                  Message msg = new Message();
	                  msg.what = HTTP_GET_SIZE;
	                  // A new list is built for each chunk because the Handler reads it later,
	                  // after more chunks may be counted. For example, reads of 1024, 1024 and 300
	                  // bytes post totals of 1024, 2048 and 2348.
	                  List list = new ArrayList();
	                  list.add(cur);
	                  list.add(length);
	                  msg.obj = list;
	                  mHandler.sendMessage(msg);
	             }

	        }
	        // When the entity has no content stream, fileOutputStream is still null here.
	        if (fileOutputStream != null) {
	        	fileOutputStream.flush();
	        	fileOutputStream.close();
	        }
	        
	        mHandler.obtainMessage(HTTP_FILE_OK, -1, -1, "").sendToTarget();
		}catch (ClientProtocolException e) {
	        e.printStackTrace();
	        mHandler.obtainMessage(HTTP_ERROR, -1, -1, "").sendToTarget();
	    }catch (IOException e) {
	        e.printStackTrace();
	        mHandler.obtainMessage(HTTP_ERROR, -1, -1, "").sendToTarget();
	    } 
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator turns the base /sdcard/dl into /sdcard/dl/, so a sibling such as
		// /sdcard/dl2/f does not pass as a prefix match.
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

}
