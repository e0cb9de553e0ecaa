/*
 * Screen that uploads one file, named by the FILE_PATH intent extra, to a remote host and shows
 * progress. onCreate ends the screen at once if that path does not exist or is a directory.
 * Otherwise it records the file size, sets up mHandler and calls initSocket, which reads ip and
 * port from the "config" preferences and starts an UploadSocketThread. mHandler turns size
 * messages into a percentage label, and it turns error or success messages into a toast followed
 * by finish.
 */
package com.fenrarex.android.remotepc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.android.common.Global;
import com.fenrarex.android.common.UploadSocketThread;

import java.io.File;
import java.text.DecimalFormat;

public class UploadFileActivity extends Activity {

	private static final String TAG = "UploadFileActivity";

	private String mFilePath = "";
	private long mFileSize = 0;
	private SharedPreferences mSharedPrefrences = null;
	private Handler mHandler = null;
	private UploadSocketThread mScoketThread = null;
	private TextView mSendSizeTV = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadfile);

		mFilePath = getIntent().getStringExtra("FILE_PATH");
		setTitle(mFilePath);

		File uploadFile = new File(mFilePath);
		if (!uploadFile.exists() || uploadFile.isDirectory()) {
			finish();
			// Returning skips the handler and socket setup, so no upload starts for a bad path.
			return;
		}

		// Total size in bytes, kept as the denominator for every progress update.
		mFileSize = uploadFile.length();

		mSendSizeTV = (TextView) findViewById(R.id.uploadSizeing);

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == UploadSocketThread.SCOKET_ERROR) {
					String info = (String) msg.obj;
					Toast.makeText(getApplicationContext(), info,
							Toast.LENGTH_LONG).show();
					finish();
				} else if (msg.what == UploadSocketThread.SCOKET_FILE_OK) {
					Toast.makeText(getApplicationContext(), "文件上传成功",
							Toast.LENGTH_LONG).show();
					finish();
				} else if (msg.what == UploadSocketThread.SCOKET_SEND_SIZE) {
					// msg.obj is unboxed from Long to the count of bytes sent so far.
					long uploadSize = (Long) msg.obj;

					// Doubles avoid integer division, which would show 0 until the whole file was
					// sent; for example 512 bytes of 2048 gives 0.25.
					double per = uploadSize * 1.0
							/ (mFileSize * 1.0);

					// The percent suffix makes DecimalFormat multiply by 100, so 0.25 is shown as
					// 25.0%.
					DecimalFormat df = new DecimalFormat("##.0%");

					mSendSizeTV.setText("上传" + df.format(per));

				}
				super.handleMessage(msg);
			}

		};

		initSocket();

	}

	private void initSocket() {

		mSharedPrefrences = getSharedPreferences("config", MODE_PRIVATE);
		String ip = mSharedPrefrences.getString("ip", "192.168.1.5");
		int port = mSharedPrefrences.getInt("port", Global.DEFAULT_PORT);

		if (mScoketThread != null) {
			mScoketThread.close();
			mScoketThread = null;
		}

		mScoketThread = new UploadSocketThread(ip, port, mHandler, mFilePath);
		mScoketThread.start();
	}
}
