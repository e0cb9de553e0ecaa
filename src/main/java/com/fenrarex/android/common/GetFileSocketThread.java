/*
 * Fetches one file over a TCP socket by sending the GB2312 request line "FILE~" plus the remote
 * path. askFile then copies everything the peer sends until end of stream into a local file named
 * after the last backslash-separated part of that path. Progress goes to the Handler as
 * SCOKET_GET_SIZE with the view, the expected total and the bytes so far. The end is
 * SCOKET_FILE_OK with the view and the saved path, or SCOKET_ERROR when connecting or sending
 * throws. close() runs on another thread and acts on the same socket and stream fields.
 */
package com.fenrarex.android.common;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
* 接收Socket请求获取文件
*/
public class GetFileSocketThread extends Thread {
	
	private static final String TAG = "GetFileSocketThread";
	
	public static final int SCOKET_MESSAGE_READ = Global.getId();
	public static final int SCOKET_SHOW_INFO = Global.getId();
	public static final int SCOKET_ERROR = Global.getId();
	public static final int SCOKET_FILE_OK = Global.getId();
	public static final int SCOKET_GET_SIZE = Global.getId();
	
	private final String mmIp;
	private final int mmPort;
	private final Handler mmHandler;
	private final String ENCODING = "GB2312";
	private final String CONNECT_TYPE = "FILE~";
	
	private Socket mmScoket = null;
	private InputStream mmInStream = null;
	  
	private String mmFilePath = "";
	
	private String mmSaveToPath = "";
	
	private View mmView = null;
	private int mmTotalSize = 0;
	
	  
	public GetFileSocketThread(String ip, int port, Handler handler, String file, int totalSize, View view, String saveToPath){
		mmIp = ip;
		mmPort = port;
		mmHandler = handler;
		mmFilePath = file;
		mmView = view;
		mmTotalSize = totalSize;
		mmSaveToPath = saveToPath;
    }
	
	@Override
	public void run() {
		try {
			mmScoket = new Socket(mmIp, mmPort);
			PrintWriter out = new PrintWriter(new BufferedWriter(
			        new OutputStreamWriter(mmScoket.getOutputStream(),ENCODING)),
			        true);   
			out.println(CONNECT_TYPE + mmFilePath);
		    out.flush();
		    
		    // The stream is kept in a field so that close(), called from another thread, can close
		    // it.
		    mmInStream = mmScoket.getInputStream();
		    
		    String fileName = askFile();
		   Message msg = new Message();
		   msg.what = SCOKET_FILE_OK;
		   List list = new ArrayList();
		   list.add(mmView);
		   list.add(fileName);
		   msg.obj = list;
		   // SCOKET_FILE_OK is posted even when askFile returned "", so the receiver has to check
		   // the name in the list.
		   mmHandler.sendMessage(msg);
		   out.close();
		   mmScoket.close();
		} catch (UnknownHostException e) {
	        e.printStackTrace();
	        mmHandler.obtainMessage(SCOKET_ERROR, -1, -1, "ip连接错误！ip: " + mmIp + " port: " + mmPort).sendToTarget();
		    Log.d(TAG,"UnknowHostException");
	    } catch (Exception e){
		    e.printStackTrace();
		    mmHandler.obtainMessage(SCOKET_ERROR, -1, -1, "错误!").sendToTarget();
		}
		
	}
	
	public void close(){
	    try {
	    	if (mmInStream != null){
		    	mmInStream.close();
		    }
	    } catch (IOException e1) {
		    e1.printStackTrace();
		    Log.e(TAG, "InStream 关闭出错");
		}
	    	
	    try {
	    	if (mmScoket != null){
			mmScoket.close();}
		} catch (IOException e1) {
			e1.printStackTrace();
			Log.e(TAG, "Scoket 关闭出错");
		}
	    try {
	    	// Any exception from stop() is caught and only logged; by then the stream and socket
	    	// have already been closed.
	    	stop();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	Log.e(TAG, "Scoket stop出错");
	    }
	}
	
	/**
	 * 获取文件
	 * @return String 文件存储路径（空为失败）
	 */
	private String askFile(){
		 
		  String filePath;	 
		  int totalByte = 0;
		  int byteNum = -1;
		  FileOutputStream fos = null;
		  File file;
		  // These storage checks only post a notice, and the download goes on either way.
		  if (Environment.getExternalStorageState().equals(
				  Environment.MEDIA_REMOVED)) {
			  mmHandler.obtainMessage(SCOKET_SHOW_INFO, -1, -1, "sdk未插入!").sendToTarget();
		  }
		  if (!Environment.getExternalStorageState().equals(
				  Environment.MEDIA_MOUNTED)) {
			  mmHandler.obtainMessage(SCOKET_SHOW_INFO, -1, -1, "sdk 不可读写!").sendToTarget();
		  }
		 
		  //处理文件名
		  String fileName = mmFilePath.substring(mmFilePath.lastIndexOf("\\") + 1);
		  // For example, a request for C:\share\a.txt with save path /sdcard/dl gives a.txt and
		  // /sdcard/dl/a.txt. A path without a backslash is used whole.
		  String fileDir = mmSaveToPath;
		  filePath = fileDir + "/" + fileName;
		  try {
			  // A name that resolves outside the save directory returns "" before anything is
			  // created or read.
			  if (!isInsideDir(new File(fileDir, ""), new File(filePath))) {
				  Log.d(TAG, "文件名无效");
				  return "";
			  }
		  } catch (IOException e) {
			  e.printStackTrace();
			  return "";
		  }
		  File tmpFile = new File(fileDir);
		  if (!tmpFile.exists()) {
			  if (!tmpFile.mkdirs()) {
				  mmHandler.obtainMessage(SCOKET_SHOW_INFO, -1, -1, "创建sdk目录失败!").sendToTarget();
			  }
		  }
		  file = new File(filePath);
		  // A failure to create the file only posts a notice, and the loop below still reads the
		  // socket.
		  if (!file.exists()) {
			  try {
				  if(!file.createNewFile()){
					  Log.d(TAG, "tmp 文件创建失败");
					  mmHandler.obtainMessage(SCOKET_SHOW_INFO, -1, -1, "创建sdk目录失败!").sendToTarget();
				  }
			  } catch (IOException e) {
				  e.printStackTrace();
				  Log.d(TAG, "文件创建失败");
				  mmHandler.obtainMessage(SCOKET_SHOW_INFO, -1, -1, "文件创建失败!").sendToTarget();
			  }
		  }
		  byte[] b = new byte[1024];
		  
		  while (true) {
			  // Progress is posted before each read. So the first message reports 0 bytes, and the
			  // last one repeats the final total just before the -1.
			  Message msg = new Message();
			  msg.what = SCOKET_GET_SIZE;
			  List list = new ArrayList();
			  list.add(mmView);
			  list.add(mmTotalSize);
			  list.add(totalByte);
			  msg.obj = list;
			  mmHandler.sendMessage(msg);
			  try {
				  byteNum = mmInStream.read(b);
		    	  if ( byteNum == -1)
		    	  {
		    		  break;
		    	  }
		    	  else{
		    		  // The output file is opened, and truncated, only when the first data
		    		  // arrives, so an empty stream leaves an existing file untouched.
		    		  if (totalByte == 0) {
		    			  fos = new FileOutputStream(file);
		    		  }
		    		  totalByte = totalByte + byteNum;
		    		  if (fos != null) {
		    			  fos.write(b, 0, byteNum);
		    		  }
		    	  }
			  } catch (IOException e){
				  e.printStackTrace();
				  Log.d(TAG, "socket Read错误");
				  mmHandler.obtainMessage(SCOKET_SHOW_INFO, -1, -1, "文件写入创建!").sendToTarget();
				  break;
			  } 
		  }
		  if (fos != null) {
			  try {
				  fos.close();
			  } catch (IOException e) {
				  e.printStackTrace();
			  }
		  }
		  // Success needs data and a normal end. Reads of 1024, 500 and then -1 return the path.
		  // An IOException after those 1524 bytes leaves byteNum at 500 and returns "".
		  if (totalByte == 0 || byteNum != -1) {
			  return "";
		  }
		  
		  return filePath;
	  	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
