package com.fenrarex.android.common;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
* 广播消息线程
*/
public class BroadCastThread extends Thread {

	private final String TAG = "BroadCastThread";
	private static final int MAX_DATA_PACKET_LENGTH = 100;
	
	private final int SEND_BROADCAST_PORT = 9039;
	
	private final String mData;
	
	public BroadCastThread(String data){
		mData = data;
	}
	
	@Override
	public void run() {
		
		DatagramPacket dataPacket = null;
    	DatagramSocket udpSocket = null;
    	byte[] buffer = new byte[MAX_DATA_PACKET_LENGTH];
    	int port = SEND_BROADCAST_PORT;
    	InetAddress broadcastAddr;
		try {
        	udpSocket = new DatagramSocket(port);  
        	dataPacket = new DatagramPacket(buffer, buffer.length);
            // setData replaces the 100-byte buffer with these bytes, encoded in the platform
            // default charset, and setLength makes the packet carry all of them.
            byte[] orderStr = mData.getBytes();
            dataPacket.setData(orderStr);
            dataPacket.setLength(orderStr.length);
            dataPacket.setPort(port);
            broadcastAddr = InetAddress.getByName("255.255.255.255");
            dataPacket.setAddress(broadcastAddr);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
		
        try {
        	udpSocket.send(dataPacket);
            sleep(1000);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        if (udpSocket != null) {
        	udpSocket.close();
        }
	}
	
}
