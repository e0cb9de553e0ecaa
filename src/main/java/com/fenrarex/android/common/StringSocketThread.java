/*
 * Single-request string client thread. run connects to ip:port, sends "STRING~" plus the command
 * as one GB2312 line, and reads until the server closes the connection. It posts the decoded reply
 * as SCOKET_MESSAGE_READ, or SCOKET_ERROR for an empty reply or any failure. Unlike a reconnecting
 * client, it sends no message when it finishes.
 */
package com.fenrarex.android.common;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class StringSocketThread extends Thread {
	
	private static final String TAG = "StringSocketThread";
	
	public static final int SCOKET_MESSAGE_READ = Global.getId();
	public static final int SCOKET_SHOW_INFO = Global.getId();
	public static final int SCOKET_ERROR = Global.getId();
	
	private final String ENCODING = "GB2312";
	/**
	 * The prefix marks the request type; setCmd("dir") is sent as "STRING~dir".
	 */
	private final String CONNECT_TYPE = "STRING~";
	
 	private final String mmIp;
	private final int mmPort;
	private final Handler mmHandler;
	
	private Socket mmScoket = null;
	private InputStream mmInStream = null;
	private String mmCmdStr = "";
	
	public StringSocketThread(String ip,int port, Handler handler) 
    {
    	mmIp = ip;
    	mmPort = port;
    	mmHandler = handler;
    }
	/**
	 * Must be called before start, since run reads it once.
	 */
	public void setCmd(String cmdStr) {
		mmCmdStr = cmdStr;
	}
	@Override
	public void run() 
	{
		try {
			mmScoket = new Socket(mmIp, mmPort);
			PrintWriter out = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(mmScoket.getOutputStream(),ENCODING)), true);
			
			out.println(CONNECT_TYPE+mmCmdStr);
			out.flush();
			mmInStream = mmScoket.getInputStream();
			askString();
			
			out.close();
			mmScoket.close();

		} catch (UnknownHostException e) {
			e.printStackTrace();
			mmHandler.obtainMessage(SCOKET_ERROR,-1, -1, "ip连接错误！ip: " + mmIp + " port: " + mmPort).sendToTarget();
			Log.d(TAG, "UnknowHostException");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure other than an unknown host, including a refused connection, is reported
			// with this generic message.
			mmHandler.obtainMessage(SCOKET_ERROR,-1, -1,"没连接!").sendToTarget();
		}
	}
	/**
	 * Can be called from another thread to abort a blocking read; run then reports an error
	 * through its catch.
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
		try 
		{
			stop();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Scoket 关闭出错");
		}
	}
	/**
	 * Blocks until the server closes its side, because the reply is read to end of stream.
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
	/**
	 * Collects all chunks before decoding, so multibyte characters split across reads decode
	 * correctly; a null stream or exception gives "".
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
}
