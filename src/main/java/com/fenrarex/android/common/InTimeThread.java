/*
 * Holds one socket open and sends the latest command as the GB2312 line "INTIME~" plus its text
 * each time setCmd flags one. This goes on until close() interrupts the thread and closes the
 * socket. A normal end posts SCOKET_CLOSE to the Handler; a connect failure or an exception posts
 * SCOKET_ERROR.
 */
package com.fenrarex.android.common;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/**
* Socket线程
*/
public class InTimeThread extends Thread {
    private static final String TAG = "InTimeThread";
    public static final int SCOKET_MESSAGE_READ = Global.getId();
    public static final int SCOKET_SHOW_INFO = Global.getId();
    public static final int SCOKET_ERROR = Global.getId();
    public static final int SCOKET_CLOSE = Global.getId();
    
    private final String mmIp;
    private final int mmPort;
    private final Handler mmHandler;
    private final String ENCODING = "GB2312";
    private final String CONNECT_TYPE = "INTIME~";
    
    private Socket mmScoket = null;
    private String mmCmdStr = "";
    /**
     * Volatile, so a setCmd from another thread is seen by the sending loop.
     */
    private volatile boolean blSend = false;
    
    
    public InTimeThread(String ip, int port, Handler handler){
    	mmIp = ip;
    	mmPort = port;
    	mmHandler = handler;
    }
    
    public void setCmd(String cmdStr){
    	// The command is written before the volatile flag is set, so the loop that sees the flag
    	// also sees this text. If two calls come before the loop checks, only the second command
    	// is sent.
    	mmCmdStr = cmdStr;
    	blSend = true;
    }
    
    @Override
    public void run() {
        try {
        	mmScoket = new Socket(mmIp, mmPort);
        	PrintWriter out = new PrintWriter(new BufferedWriter(
		            new OutputStreamWriter(mmScoket.getOutputStream(),ENCODING)),
		            true);
	    
       		// Busy-waits without sleeping until close() closes the socket or interrupts the thread.
       		while(!mmScoket.isClosed() && !isInterrupted()){
	       		if (blSend){
	       			// Cleared before sending, so a setCmd during the write is sent next.
	       			blSend = false;
	       			// PrintWriter never throws IOException, so a write after close() does not
	       			// throw; the loop then ends on the closed socket or the interrupt.
	       			out.println(CONNECT_TYPE + mmCmdStr);
	       		    out.flush();
	       		}
       		}
       		
       		out.close();
       		mmScoket.close();
       		mmHandler.obtainMessage(SCOKET_CLOSE, -1, -1, "连接close").sendToTarget();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            mmHandler.obtainMessage(SCOKET_ERROR, -1, -1, "ip连接错误！ip: " + mmIp + " port: " + mmPort).sendToTarget();
	        Log.d(TAG,"UnknowHostException");
        } catch (Exception e) {
            e.printStackTrace();
            mmHandler.obtainMessage(SCOKET_ERROR, -1, -1, "没连接!").sendToTarget();
        }
    }

    
    public void close() {
    	// Interrupting and closing the socket each make the sending loop's condition false. Any
    	// exception from the stop() that follows is only logged.
    	interrupt();
    	try {
            if (mmScoket != null){
	    	    mmScoket.close();
            }
        } catch (IOException e1) {
        	e1.printStackTrace();
        	Log.e(TAG, "Scoket 关闭出错");
        }
    	try {
    		stop();
    	}catch(Exception e1){
    		e1.printStackTrace();
    		Log.e(TAG, "Scoket stop出错");
    	}
    }
}
