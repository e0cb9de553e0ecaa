/*
 * Sends one typed command to the PC over a StringSocketThread and shows the reply. Each press of
 * the OK button reads the host and port from the shared 'config' preferences, closes any previous
 * thread and starts a new one carrying the command. The thread reports back through mHandler,
 * which shows returned text in mCmdResult or an error as a toast.
 */
package com.fenrarex.android.remotepc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.android.common.Global;
import com.fenrarex.android.common.NavPageActivity;
import com.fenrarex.android.common.StringSocketThread;

public class CmdActivity extends NavPageActivity {
	
	private static final String TAG = "CmdActivity";
	
	private Button mCmdOkBtn = null;
	private ImageButton mLeftTitleBtn = null;
	private AutoCompleteTextView mCmd = null;
	private TextView mCmdResult = null;
    private SharedPreferences mSharedPrefrences = null;
    private Handler  mHandler = null;
    private StringSocketThread mScoketThread = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmd);
		setNavTitle("命令行");
		mLeftTitleBtn = getLeftBtn();
		mLeftTitleBtn.setImageResource(R.drawable.title_btn_back);
		mLeftTitleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CmdActivity.this.finish();
            }
        });
		mCmdOkBtn = (Button) findViewById(R.id.cmdok);
		mCmd = (AutoCompleteTextView) findViewById(R.id.cmdEdit);
		mCmdResult = (TextView) findViewById(R.id.cmdResult);
		mCmdOkBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				initSocket();
			}
		});
		// Created on the UI thread in onCreate, so messages the socket thread posts to it run
		// where views may be touched; it exists before initSocket, which only the button can
		// reach.
		mHandler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what == StringSocketThread.SCOKET_MESSAGE_READ){
					String info = (String)msg.obj;
					mCmdResult.setText(info);
				}else if(msg.what == StringSocketThread.SCOKET_ERROR){
					String info = (String)msg.obj;
					Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
				}
				super.handleMessage(msg);
			}
		};
	}
    
    /**
     * Preferences are read on every send, so changed settings apply to the next command; the host
     * falls back to a fixed LAN address and the port to 4035. Only one thread is kept, and the old
     * one is closed before it is replaced.
     */
    private void initSocket(){
    	mSharedPrefrences = getSharedPreferences("config", MODE_PRIVATE);
        String ip = mSharedPrefrences.getString("ip", "192.168.1.5");
        int  port = mSharedPrefrences.getInt("port", Global.DEFAULT_PORT);
        if(mScoketThread != null){
        	mScoketThread.close();
			mScoketThread = null;
        }
        mScoketThread = new StringSocketThread(ip, port, mHandler);
        mScoketThread.setCmd(mCmd.getText().toString());
		mScoketThread.start();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

}
