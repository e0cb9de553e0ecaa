/*
 * Maps four buttons to fixed Windows command lines. Each click opens a new StringSocketThread to
 * the PC address in the "config" preferences and sends that one command. The thread reports back
 * through mHandler, which toasts the text of a read or an error message and ignores other kinds.
 */
package com.fenrarex.android.remotepc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fenrarex.android.common.Global;
import com.fenrarex.android.common.NavPageActivity;
import com.fenrarex.android.common.StringSocketThread;

/**
 * 常用操作: shutdown, logoff, standby and restart of the PC, each sent as one command like
 * CmdActivity; the answer or the error is shown as a toast.
 */
public class ShortCutActivity extends NavPageActivity {

	private static final String TAG = "ShortCutActivity";

	private Handler mHandler = null;
	private StringSocketThread mScoketThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcut);
		setNavTitle("常用操作");
		getLeftBtn().setImageResource(R.drawable.title_btn_back);
		getLeftBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setCmdButton(R.id.shutdown, "shutdown -s -t 0");
		setCmdButton(R.id.logoff, "shutdown -l");
		setCmdButton(R.id.await, "rundll32.exe powrprof.dll,SetSuspendState");
		setCmdButton(R.id.restart, "shutdown -r -t 0");
		// The handler is made after the buttons are wired, which works because no click can arrive
		// before onCreate returns.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == StringSocketThread.SCOKET_MESSAGE_READ
						|| msg.what == StringSocketThread.SCOKET_ERROR) {
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
				}
				super.handleMessage(msg);
			}
		};
	}

	private void setCmdButton(int id, final String cmd) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initSocket(cmd);
			}
		});
	}

	private void initSocket(String cmd) {
		SharedPreferences sharedPrefrences = getSharedPreferences("config", MODE_PRIVATE);
		String ip = sharedPrefrences.getString("ip", "192.168.1.5");
		// Without a saved port the connection uses Global.DEFAULT_PORT.
		int port = sharedPrefrences.getInt("port", Global.DEFAULT_PORT);
		// Only one connection is kept: a click while an earlier command is still running closes
		// that thread before starting the next.
		if (mScoketThread != null) {
			mScoketThread.close();
			mScoketThread = null;
		}
		mScoketThread = new StringSocketThread(ip, port, mHandler);
		mScoketThread.setCmd(cmd);
		mScoketThread.start();
	}
}
