package com.fenrarex.android.common;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A test server that echoes whatever each client sends. It serves one client at a time on the
 * thread that calls run.
 */
public class ServiceThread extends Thread {
	private int mPort = 0;
	private final String ENCODING = "GB2312";
	
	ServerSocket mServerSocket;
	
	public ServiceThread(int port)
	{
		mPort = port;
		try {
			// If binding fails, mServerSocket stays null and run() serves nothing.
			mServerSocket = new ServerSocket(mPort);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void run() {
		while(mServerSocket != null)
		{
			try {
				Socket socket = mServerSocket.accept();
				try {
					InputStream in = socket.getInputStream();
					PrintWriter out = new PrintWriter(new BufferedWriter(
								new OutputStreamWriter(socket.getOutputStream(),ENCODING)), true);
					try 
					{
						// doInfo returns only at end of stream or on an error, so the client is
						// done and its socket is closed.
						if (!socket.isClosed()) {
							doInfo(in, out);
						}
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	// Echoes everything received back to the peer
	void doInfo(InputStream in,PrintWriter out) {
		try {
			byte[] b = new byte[2048];
			int byteread = 0; 
			while ((byteread = in.read(b))!=-1) {
				String str = new String(b,0,byteread,ENCODING);
				out.println("来自android,还回pc发来的内容："+str);
				out.flush();
				System.out.println(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.print("Exception: "+e);
		}
		return;
	}

	
}
