/*
 * Starts ServiceThread on port 0 so it binds a free port, and echoes GB2312 text through it. It
 * then runs a second instance on a port already in use.
 */
package com.fenrarex.android.common;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;

/** ServiceThread, the echo server that no screen starts. */
@RunWith(RobolectricTestRunner.class)
public class ServiceThreadTest {

	@Test
	public void echoServerEndsEachConnectionAndSkipsABusyPort() throws Exception {
		ServiceThread service = new ServiceThread(0);
		service.setDaemon(true);
		service.start();
		try (Socket client = new Socket("127.0.0.1", service.mServerSocket.getLocalPort())) {
			client.setSoTimeout(5000);
			client.getOutputStream().write("你好".getBytes("GB2312"));
			client.shutdownOutput();
			// readAllBytes returns only when the server closes the connection; otherwise the 5000
			// ms timeout fails the test.
			String reply = new String(client.getInputStream().readAllBytes(), "GB2312");
			assertTrue(reply, reply.contains("你好"));
		}
		try (ServerSocket busy = new ServerSocket(0)) {
			// Called on this thread, so the test passes only if run returns when binding fails.
			new ServiceThread(busy.getLocalPort()).run();
		}
	}
}
