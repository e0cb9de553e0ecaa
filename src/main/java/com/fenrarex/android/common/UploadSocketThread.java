/*
 * Uploads one local file to a TCP server and reports progress through a Handler. run sends a
 * GB2312 text header naming the file and its size. upload then waits for the server's OK before
 * streaming the raw bytes. Progress, completion and errors arrive as SCOKET_SEND_SIZE,
 * SCOKET_FILE_OK and SCOKET_ERROR messages. close shuts the streams and socket, then stops the
 * thread.
 */
package com.fenrarex.android.common;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class UploadSocketThread extends Thread
{
	private static final String TAG = "UploadSocketThread";
	public final static int SCOKET_MESSAGE_READ = Global.getId();
	public final static int SCOKET_SHOW_INFO = Global.getId();
	public final static int SCOKET_ERROR = Global.getId();
	public final static int SCOKET_FILE_OK = Global.getId();
	public final static int SCOKET_SEND_SIZE = Global.getId();
	private final String ENCODING = "GB2312";
	private final String CONNECT_TYPE = "REVFILE~";
	private final Handler mHandler;
	private final String mIp;
	private final int mPort;	
	private String mUploadFilePath = null;
	private Socket mScoket = null;
	private InputStream mInStream = null;
	private PrintWriter mOut = null;
    
	/*
	 * 构造函数
	 * 
	 * @param: ip 服务器端ip或域名
	 * @param: port 连接的端口
	 * @param: handler 消息提示器.
	 * @param: filePath 上传文件的路径
	 */
	public UploadSocketThread(String ip, int port, Handler handler, String filePath)
	{
		mUploadFilePath = filePath;
		mIp = ip;
		mPort = port;
		mHandler = handler;
	}
	
	/*
	 * 关闭连接
	 */
	public void close()
	{
		try
		{
			if (mInStream != null)
				mInStream.close();	
			if (mOut != null) 
				mOut.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			Log.e(TAG, "InStream 关闭出错");
		}
		
		// The socket close and the stop attempt still run even if closing a stream threw.
		try 
		{
			if (mScoket != null)
				mScoket.close();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			Log.e(TAG, "Scoket 关闭出错");
		}	
		
		try
		{
			this.stop();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, "Scoket stop出错");
		}
	}
	
	/*
	 * 线程主要执行的函数
	 */
	public void run()
	{
		File uploadFile = new File(mUploadFilePath);
		// A missing path or a directory ends the thread without any message to the handler.
		if (uploadFile.exists() && uploadFile.isDirectory() == false)
		{
			try {
				// Opening the file before connecting makes an unreadable file fail with the
				// generic connection error before any socket exists.
				FileInputStream fIn = new FileInputStream(uploadFile);
				long fSize = uploadFile.length();
				fIn.close();
				
				mScoket = new Socket(mIp, mPort);
				mOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
						mScoket.getOutputStream(), "GB2312")), true);
				// Header example: a 3000-byte file a.txt gives the line REVFILE~a.txt|3000. The
				// writer also auto-flushes on println.
				mOut.println(CONNECT_TYPE+ uploadFile.getName() + "|" + fSize);
				mOut.flush();
				mInStream = mScoket.getInputStream();

				upload();
				mOut.close();
				mScoket.close();
				
			} catch (UnknownHostException e) {
				e.printStackTrace();
				mHandler.obtainMessage(SCOKET_ERROR, -1, -1, "ip连接错误！ip: " + mIp + " port: " + mPort).sendToTarget();
				Log.d(TAG, "UnknowHostException");
			}catch (Exception e) {
				e.printStackTrace();
				mHandler.obtainMessage(SCOKET_ERROR, -1, -1, "连接错误!").sendToTarget();
			}
		}
	}
	
	/*
	 * File 上传函数
	 */
	private void upload()
	{
		try {
			// 等待服务器端回复 "OK"; 连接结束即为拒绝
			byte[] connectBuf = new byte[2048];
			int connectLen;
			do
			{
				connectLen = mInStream.read(connectBuf);
			} while (connectLen != -1 && !new String(connectBuf, 0, connectLen, "GB2312").equals("OK"));
			if (connectLen == -1)
				throw new IOException("服务器拒绝上传");
			
			File uploadFile = new File(mUploadFilePath);
			FileInputStream fIn = new FileInputStream(uploadFile);
			// Bytes go straight to the socket stream, bypassing mOut. The header was already
			// flushed, so it precedes the file data.
			OutputStream out = mScoket.getOutputStream();	
			byte[] buffer = new byte[1024];
			
			int len;
			long total = 0;
			while ((len = fIn.read(buffer)) != -1) 
			{
				out.write(buffer, 0, len);	
				total += len;
				// obj carries the cumulative byte count, e.g. 1024, 2048, 3000 for the 3000-byte
				// file when each read fills the buffer.
				mHandler.obtainMessage(SCOKET_SEND_SIZE, -1, -1, Long.valueOf(total)).sendToTarget();
				out.flush();
			}
			// Closing the socket's output stream also closes the socket itself.
			out.close();
			fIn.close();
			mHandler.obtainMessage(SCOKET_FILE_OK, -1, -1, "File Ok").sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.print("Exception: " + e);
			mHandler.obtainMessage(SCOKET_ERROR, -1, -1, "上传错误!").sendToTarget();
		}
	}
}
