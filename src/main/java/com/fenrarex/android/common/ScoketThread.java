/*
 * One-shot TCP client thread. run connects to ip:port and writes one GB2312 line: the command, or
 * "CMD_FILE" in file mode. It then reads until the server closes the stream, either decoding the
 * whole reply as one string or saving it under <sdcard>/pcapk. setCmd must be called before start;
 * in file mode the command string is the file name. Results go to the handler. When run finishes
 * normally or through a caught exception, it sends SCOKET_RECONNECt.
 */
package com.fenrarex.android.common;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class ScoketThread extends Thread {
	
	private static final String TAG = "ScoketThread";
	
	/**
	 * Values for msg.what; the receiving handler compares against these fields.
	 */
	public static final int SCOKET_MESSAGE_READ = Global.getId();
	public static final int SCOKET_SHOW_INFO = Global.getId();
	public static final int SCOKET_ERROR = Global.getId();
	public static final int SCOKET_FILE_OK = Global.getId();
	public static final int SCOKET_RECONNECt = Global.getId();
	
	public static final int ASK_TYPE_STRING = 1;
	public static final int ASK_TYPE_FILE = 2;
	
 	private final String mmIp;
	private final int mmPort;
	private final Handler mmHandler;
	
	private Socket mmScoket = null;
	private InputStream mmInStream = null;
	/**
	 * Defaults to string mode when setCmd is never called.
	 */
	private int mmAskType = ASK_TYPE_STRING;
	private String mmCmdStr = "";
	
	public ScoketThread(String ip,int port, Handler handler) 
    {
    	mmIp = ip;
    	mmPort = port;
    	mmHandler = handler;
    }
	public void setCmd(String cmdStr, int askType) {
		mmCmdStr = cmdStr;
		mmAskType = askType;
	}
	@Override
	public void run() 
	{
		try {
			mmScoket = new Socket(mmIp, mmPort);
			// Auto-flush is on, so println already pushes the line out.
			PrintWriter out = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(mmScoket.getOutputStream(),"GB2312")), true);
			
			if (mmAskType == ASK_TYPE_FILE) {
				out.println("CMD_FILE");
			}else {
				out.println(mmCmdStr);
			}
			out.flush();
			mmInStream = mmScoket.getInputStream();
			if (mmAskType == ASK_TYPE_STRING) {
				askString();
			}else if (mmAskType == ASK_TYPE_FILE) {
				String fileName = askFile();
				// FILE_OK is sent even when askFile returned "", so the receiver must check for an
				// empty path.
				mmHandler.obtainMessage(SCOKET_FILE_OK,-1,-1,fileName).sendToTarget();
			}
			
			out.close();
			mmScoket.close();

		} catch (UnknownHostException e) {
			e.printStackTrace();
			mmHandler.obtainMessage(SCOKET_ERROR,-1, -1, "ip连接错误！ip: " + mmIp + " port: " + mmPort).sendToTarget();
			Log.d(TAG, "UnknowHostException");
		} catch (Exception e) {
			e.printStackTrace();
			mmHandler.obtainMessage(SCOKET_ERROR,-1, -1,"错误!").sendToTarget();
		}
		// Reached after success and after either catch, so the receiver can open a fresh
		// connection.
		mmHandler.obtainMessage(SCOKET_RECONNECt, -1,-1,null).sendToTarget();
	}
	/**
	 * Meant for another thread: closing the socket makes a blocked read in run throw, which run
	 * reports as SCOKET_ERROR.
	 */
	public void close() {
		try {
			if ( mmInStream != null ) mmInStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "InStream 关闭出错");
		}
		try {
			if ( mmScoket != null) mmScoket.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "Scoket 关闭出错");
		}
		// Thread.stop() is deprecated and throws UnsupportedOperationException on some runtimes.
		try {
			stop();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Scoket stop出错");
		}
	}
	/**
	 * Blocks until the server closes its output, because the reply has no length or terminator.
	 */
	private void askString() {
		if (!mmScoket.isClosed())
		{
			String msg = inputStreamToString(mmInStream,"GB2312");
			if (msg != "")
			{
				Log.d(TAG,"来自pc的信息：" + msg);
				mmHandler.obtainMessage(SCOKET_MESSAGE_READ,-1,-1,msg).sendToTarget();
			}else{
				Log.d(TAG,"数据出错或没信息");
				mmHandler.obtainMessage(SCOKET_ERROR,-1,-1,"数据出错或没信息").sendToTarget();
			}
		}
	}
	// Receives the file into <sdcard>/pcapk and returns its path, or "" if nothing was received
	private String askFile() {
		String sdcardState = Environment.getExternalStorageState();
		// These checks only post info messages; the method carries on and may fail later on file
		// creation.
		if (sdcardState.equals(Environment.MEDIA_REMOVED)) mmHandler.obtainMessage(SCOKET_SHOW_INFO,-1,-1,"sdk未插入!").sendToTarget();
		if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) mmHandler.obtainMessage(SCOKET_SHOW_INFO,-1,-1,"sdk 不可读写!").sendToTarget();
		String fileName = mmCmdStr;
		String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/pcapk";
		String fileName_tmp=fileDir+"/"+fileName;
		File tmpFile = new File(fileDir);
		if (!tmpFile.exists() )
		{
			if (!tmpFile.mkdirs()) 
				mmHandler.obtainMessage(SCOKET_SHOW_INFO,-1,-1,"创建sdk目录失败!").sendToTarget();
		}
		File file = new File(fileName_tmp);
		if (!file.exists() ) 
		{
			try {
				if (!file.createNewFile()) {
					Log.d(TAG, "tmp 文件创建失败");
					mmHandler.obtainMessage(SCOKET_SHOW_INFO,-1,-1,"创建sdk目录失败!").sendToTarget();
				}
			} catch (IOException e) 
			{
				e.printStackTrace();
				Log.d(TAG, "tmp 文件创建失败");
			}
		}
		// Reports the size of any file already present before it is overwritten.
		mmHandler.obtainMessage(SCOKET_SHOW_INFO,-1,-1,"哈哈文件尺寸："+file.length()).sendToTarget();
		FileOutputStream fos = null;
		int byteread = 0;
		byte[] b = new byte[1024];
		long i=0;
		while (true)
		{
			// Reports running totals before each read after the first; chunks of 1024 then 300
			// bytes report 1024, then 1324.
			if (i!=0) mmHandler.obtainMessage(SCOKET_SHOW_INFO,-1,-1,"已接收："+i+"字节").sendToTarget();
			
			try {
				byteread = mmInStream.read(b);
				if (byteread==-1) {
					break;
				}
				if (i==0) {
					// The file is opened only once data arrives, which truncates it; with no data
					// an existing file stays unchanged.
					fos =  new FileOutputStream(file);
				}
				i+=byteread;
				if (fos!=null) fos.write(b,0,byteread);
			}catch (IOException e)
			{
				e.printStackTrace();
				Log.d(TAG, "socket Read错误");
				break;
			}
		}
		try 
		{
			if (fos!=null) fos.close();
			mmHandler.obtainMessage(SCOKET_SHOW_INFO,-1,-1,"文件尺寸："+file.length()+"字节").sendToTarget();
		} catch (IOException e) {e.printStackTrace();}

		// Returns "" for no data or a read error. For example, 2048 bytes followed by -1 returns
		// the path, but an IOException leaves byteread not -1 and returns "".
		if (i==0 || byteread != -1) {
			return "";
		}
		return fileName_tmp;
		
	}
	/**
	 * Buffers the whole stream and decodes once, so a GB2312 character split across 1024-byte
	 * reads still decodes. A null stream, empty stream or exception gives "".
	 */
	private String inputStreamToString(InputStream is,String encoding) {
		String s = "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] b = new byte[1024];
			
			if (is != null) {
				int byteread = 0;
				while ((byteread = is.read(b)) != -1) {
					bytes.write(b,0,byteread);
				}
				if (bytes.size() > 0) s = bytes.toString(encoding);
			}else{
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.print("Exception: "+e);
			s = "";
		}
		return s;
	}
	private void saveIsToFile(InputStream is,String file) {
		
	}
}
