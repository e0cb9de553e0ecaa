/*
 * Holds a named connection to a peer by first sending "LONGCON~" plus the socket name in GB2312.
 * keepInfo then reads chunks of up to 2048 bytes until the stream ends. Each chunk is acknowledged
 * on the same socket and posted to the Handler as SCOKET_MESSAGE_READ text. When reading stops,
 * the streams and socket are closed and SCOKET_RECONNECt is posted with no payload. Failures in
 * connecting or closing post SCOKET_ERROR instead.
 */
package com.fenrarex.android.common;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 长连接线程
 */
public class LongConnectSocketThread extends Thread {
    private static final String TAG = "LongConnectSocketThread";
    public static final int SCOKET_MESSAGE_READ = Global.getId();
    public static final int SCOKET_SHOW_INFO = Global.getId();
    public static final int SCOKET_ERROR = Global.getId();
    public static final int SCOKET_RECONNECt = Global.getId();
    
    public static final String CONNECT_OK = "OK";
    
    private final String mmIp;
    private final int mmPort;
    private final Handler mmHandler;
    private final String ENCODING = "GB2312";
    private final String CONNECT_TYPE = "LONGCON~";
    private final String CONNECT_SURE = "OK~";
    
    private Socket mmScoket = null;
    private InputStream mmInStream = null;
    private PrintWriter mmOut =  null;
    private String mmSocketName = "";
    
    
    public LongConnectSocketThread(String ip, int port, Handler handler, String socketName){
    	mmIp = ip;
    	mmPort = port;
    	mmHandler = handler;
    	mmSocketName = socketName;
    }
    
    @Override
    public void run() {
        try {
	    mmScoket = new Socket(mmIp, mmPort);
	    mmOut = new PrintWriter(new BufferedWriter(
		            new OutputStreamWriter(mmScoket.getOutputStream(),ENCODING)),
		            true);
		    mmOut.println(CONNECT_TYPE + mmSocketName);
		    mmOut.flush();
		    // Both stream fields are set before keepInfo so that close(), called from another
		    // thread, can shut them along with the socket.
		    mmInStream = mmScoket.getInputStream();
		    
		    
		    keepInfo();
		    mmInStream.close();
		    mmOut.close();
		    mmScoket.close();
		    
		    // This is posted after any end of keepInfo, including a read error it swallowed,
		    // because keepInfo catches every Exception.
		    mmHandler.obtainMessage(SCOKET_RECONNECt, -1, -1, null).sendToTarget();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            mmHandler.obtainMessage(SCOKET_ERROR, -1, -1, "ip连接错误！ip: " + mmIp + " port: " + mmPort).sendToTarget();
	    Log.d(TAG,"UnknowHostException");
        } catch (Exception e) {
            e.printStackTrace();
            mmHandler.obtainMessage(SCOKET_ERROR, -1, -1, "错误!").sendToTarget();
        }
    }
    
    public void close() {
    	try {
            if (mmInStream != null)mmInStream.close();
            if (mmOut != null)mmOut.close();
        } catch (IOException e1) {
        	e1.printStackTrace();
        	Log.e(TAG, "InStream 关闭出错");
        }
    	try {
            if (mmScoket != null)mmScoket.close();
        } catch (IOException e1) {
        	e1.printStackTrace();
        	Log.e(TAG, "Scoket 关闭出错");
        }
    	try {
    		stop();
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    private void keepInfo(){
	    try {
	       byte[] b = new byte[2048];
		   int byteNum;
		   // The reply goes out before the text is posted. For example, a 12-byte chunk gets the
		   // line "OK~成功接收：12字节" sent back.
		   while ((byteNum = mmInStream.read(b)) != -1) {
	           //获取数据并回复        
	           mmOut.println(CONNECT_SURE + "成功接收：" + byteNum + "字节");
	           mmOut.flush();
	           // Only the bytes from this read are decoded as GB2312, because b still holds older
	           // data past byteNum.
	           String msg = new String(b, 0, byteNum, ENCODING);
		       mmHandler.obtainMessage(SCOKET_MESSAGE_READ, -1, -1, msg).sendToTarget();
	       }
	        } catch (Exception e) {
	       e.printStackTrace();
	       System.out.print("Exception: " + e);
	   }
	}
}
