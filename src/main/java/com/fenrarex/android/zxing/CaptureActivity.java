package com.fenrarex.android.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenrarex.android.remotepc.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code with the camera: previews into preview_view and decodes every preview frame;
 * the first hit is returned as SCAN_RESULT and SCAN_RESULT_FORMAT with RESULT_OK. Back leaves
 * the default RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = "CaptureActivity";

	private Camera mCamera = null;
	private SurfaceHolder mHolder = null;
	private boolean mHasSurface = false;
	private Camera.Size mPreviewSize = null;
	private final QRCodeReader mReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_capture);
		mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera = Camera.open();
		mPreviewSize = mCamera.getParameters().getPreviewSize();
		mCamera.setPreviewCallback(this);
		if (mHasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onPause();
	}

	// The preview needs the surface, which exists only from surfaceCreated on.
	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			Log.e(TAG, "预览失败", e);
		}
		mCamera.startPreview();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	// The preview frames are NV21, whose first width * height bytes are the luminance plane.
	public void onPreviewFrame(byte[] data, Camera camera) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewSize.width,
				mPreviewSize.height, 0, 0, mPreviewSize.width, mPreviewSize.height, false);
		try {
			Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("SCAN_RESULT", result.getText());
			intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().name());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// no code in this frame: wait for the next one
		}
	}
}
