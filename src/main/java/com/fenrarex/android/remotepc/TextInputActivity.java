/*
 * Screen that sends typed text, or an Enter key press, to a remote host over a socket. Each button
 * press builds a pipe-delimited command string and passes it to initSocket. initSocket reads the
 * host ip and port from the "config" preferences, closes any previous socket thread and starts a
 * new one carrying that command. Replies come back through mHandler on the main thread: a read
 * message clears the text box, and an error message is shown as a long toast.
 */
package com.fenrarex.android.remotepc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fenrarex.android.common.Global;
import com.fenrarex.android.common.NavPageActivity;
import com.fenrarex.android.common.StringSocketThread;

public class TextInputActivity extends NavPageActivity {



	private static final String TAG = "TextInputActivity";

	private Button mSendBtn = null;
	private Button mEnterBtn = null;
	private ImageButton mLeftTitleBtn = null;
	private AutoCompleteTextView mText = null;

	private SharedPreferences mSharedPrefrences = null;
	private Handler mHandler = null;
	/**
	 * Holds the thread started by the latest initSocket call; each call closes and replaces the
	 * previous one before starting another.
	 */
	private StringSocketThread mScoketThread = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textinput);
		setNavTitle("手机输入");
		mLeftTitleBtn = getLeftBtn();
		mLeftTitleBtn.setImageResource(R.drawable.title_btn_back);
		mLeftTitleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mSendBtn = (Button) findViewById(R.id.sendOk);
		mEnterBtn = (Button) findViewById(R.id.enter);
		mText = (AutoCompleteTextView) findViewById(R.id.textEdit);

		mSendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The command is "InputText|" followed by the box contents, so typing abc sends
				// "InputText|abc"; an empty box still sends "InputText|".
				initSocket("InputText|" + mText.getText().toString());

			}
		});

		mEnterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends a fixed key command and leaves the text box untouched.
				initSocket("KeybdInput|Enter");

			}
		});

		// Created in onCreate with no Looper argument, so it is bound to the main thread's looper
		// and may safely update the text box and show toasts.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == StringSocketThread.SCOKET_MESSAGE_READ) {
					mText.setText("");
				} else if (msg.what == StringSocketThread.SCOKET_ERROR) {
					String info = (String) msg.obj;
					Toast.makeText(getApplicationContext(), info,
							Toast.LENGTH_LONG).show();

				}
				super.handleMessage(msg);
			}

		};

		initFixedBannerAD();
		initInterstitialAD();
	}

	private void initSocket(String cmd) {

		// Settings are read again on every press, so a changed ip or port takes effect on the next
		// send without reopening the screen.
		mSharedPrefrences = getSharedPreferences("config", MODE_PRIVATE);
		String ip = mSharedPrefrences.getString("ip", "192.168.1.5");
		int port = mSharedPrefrences.getInt("port", Global.DEFAULT_PORT);

		if (mScoketThread != null) {
			mScoketThread.close();
			mScoketThread = null;
		}

		mScoketThread = new StringSocketThread(ip, port, mHandler);
		mScoketThread.setCmd(cmd);
		mScoketThread.start();

	}
}
