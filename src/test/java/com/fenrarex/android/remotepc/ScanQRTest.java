/*
 * Runs a whole scan. ScanQRActivity asks CaptureActivity for a result with request code 0. The
 * test creates the preview surface itself so the camera starts previewing, then feeds preview
 * frames through the shadow camera. A blank frame must leave the capture running, while a frame
 * with a drawn QR code must finish it with RESULT_OK and the format. That result is handed back to
 * ScanQRActivity, and a newly built ScanQRActivity must still list it.
 */
package com.fenrarex.android.remotepc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.android.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Scanning a QR code with the camera into the kept history. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRTest {

	/** An NV21 preview frame: the code drawn black on white into the luminance plane. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The code is a square of the frame's height, centred horizontally. For a 640 by 480 frame
		// it is 480 wide, so left = (640 - 480) / 2 = 80.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
		// NV21 holds width*height luminance bytes followed by half as many chroma bytes, hence
		// 3/2. Filling with 255 makes every pixel white.
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 255);
		int left = (width - code.getWidth()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Only the luminance plane is drawn in, one row of width bytes per y.
					data[y * width + left + x] = 0;
				}
			}
		}
		return data;
	}

	@Test
	public void cameraFrameDecodesIntoHistoryKeptAcrossVisits() throws Exception {
		ActivityController<ScanQRActivity> controller = Robolectric.buildActivity(ScanQRActivity.class).setup();
		ScanQRActivity scanQr = controller.get();
		scanQr.findViewById(R.id.startQr).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(scanQr).getNextStartedActivityForResult();
		assertEquals(0, scan.requestCode);

		ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent)
				.setup();
		// The camera is read from CaptureActivity's private mCamera field. After setup it exists
		// but is not yet previewing.
		Camera camera = ReflectionHelpers.getField(capture.get(), "mCamera");
		assertEquals(false, shadowOf(camera).isPreviewing());
		// the host creates the preview surface
		SurfaceView preview = (SurfaceView) capture.get().findViewById(R.id.preview_view);
		// Robolectric creates no surface by itself, so each registered callback is told of one.
		// That is when preview starts.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A frame of zeros sized from the preview size holds no code and must not finish the
		// capture.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertEquals(false, capture.get().isFinishing());
		shadowOf(camera).invokePreviewCallback(frame("127.0.0.1|4035", size.width, size.height));
		assertTrue(capture.get().isFinishing());
		Intent result = shadowOf(capture.get()).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(capture.get()).getResultCode());
		assertEquals("QR_CODE", result.getStringExtra("SCAN_RESULT_FORMAT"));
		capture.pause();
		// Pausing the capture must release the camera.
		assertTrue(shadowOf(camera).isReleased());

		shadowOf(scanQr).receiveResult(scan.intent, Activity.RESULT_OK, result);
		ListView history = (ListView) scanQr.findViewById(R.id.historylist);
		assertEquals(1, history.getAdapter().getCount());
		// A cancelled result without an intent is expected to give the not-scanned toast.
		shadowOf(scanQr).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertEquals("未扫描！", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();

		ScanQRActivity again = Robolectric.buildActivity(ScanQRActivity.class).setup().get();
		history = (ListView) again.findViewById(R.id.historylist);
		// Rows exist only after layout, so populateItems builds them before the first row is read.
		shadowOf(history).populateItems();
		assertEquals("127.0.0.1|4035",
				((TextView) history.getChildAt(0).findViewById(R.id.QrInfo)).getText().toString());
	}
}
