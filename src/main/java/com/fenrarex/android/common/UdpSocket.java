/*
 * Listens for UDP datagrams on the port given at construction and logs each sender's address and
 * text. revUdpInfo starts a background thread that binds the port and loops on receive until an
 * I/O error ends it; nothing reaches the caller.
 */
package com.fenrarex.android.common;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class UdpSocket 
{
	private final String TAG = "UdpSocket";
	private int mPort;
	public UdpSocket(int port)
	{
		mPort = port;
	}
	
	public void revUdpInfo()
	{	
		Thread thread = new Thread()
		{
			public void run()
			{
				byte msg[] = new byte[1024];
				try {
					DatagramSocket socket = new DatagramSocket(mPort);
					DatagramPacket packet = new DatagramPacket(msg, msg.length);
					try {
						while (true)
						{
							socket.receive(packet);
							String remoteIp = packet.getAddress().getHostAddress();
							// Only the received length is decoded, with the platform default
							// charset, so bytes left in the reused buffer from a longer earlier
							// datagram are not shown.
							String data = new String(packet.getData(), 0, packet.getLength());
							Log.d(TAG, "udp from ip:" + remoteIp);
							Log.d(TAG, "udp data:" + data);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (SocketException e1) {
					e1.printStackTrace();
				}
			}
		};

		thread.start();
	}
}
