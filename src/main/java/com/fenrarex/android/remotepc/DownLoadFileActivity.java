/*
 * Receives one file from the PC as soon as the screen opens, shows progress, then offers to browse
 * the receiving folder. onCreate reads FILE_PATH and FILE_SIZE from the intent, builds mHandler
 * and calls initSocket, which starts a GetFileSocketThread with the host, the port and the
 * REV_PATH save folder from the 'config' preferences. The thread reports progress, completion or
 * errors to mHandler on the UI thread, and an error closes the screen.
 */
package com.fenrarex.android.remotepc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.android.common.GetFileSocketThread;
import com.fenrarex.android.common.Global;

import java.text.DecimalFormat;
import java.util.List;

public class DownLoadFileActivity extends Activity {

    private static final String TAG = "DownLoadFileActivity";

    private String mFilePath = "";
    private int mFileSize = 0;
    private SharedPreferences mSharedPrefrences = null;
    private Handler mHandler = null;
    private GetFileSocketThread mScoketThread = null;
    private TextView mRevSizeTV = null;
    private ImageButton mOpenBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadfile);
        mFilePath = getIntent().getStringExtra("FILE_PATH");
        mFileSize = getIntent().getIntExtra("FILE_SIZE", 0);
        // finish only schedules closing; the rest of onCreate still runs after it.
        if (mFilePath == null) {
            finish();
        }
        setTitle(mFilePath);
        mRevSizeTV = (TextView) findViewById(R.id.uploadSizeing);
        mOpenBtn = (ImageButton) findViewById(R.id.openloadFile);
        mOpenBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mSharedPrefrences is set by initSocket at the end of onCreate, before any click
                // can arrive; the browser opens in OPEN_MODE at the receive folder, with the same
                // default initSocket uses.
                String path = mSharedPrefrences.getString("REV_PATH", "/sdcard/frompc");
                Intent intent = new Intent(DownLoadFileActivity.this, AndroidFileExploreListActivity.class);
                intent.putExtra("FOLDER_MODE", "OPEN_MODE");
                intent.putExtra("FOLDER_PATH", path);
                startActivity(intent);
            }
        });
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == GetFileSocketThread.SCOKET_ERROR) {
                    String info = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
                    DownLoadFileActivity.this.finish();
                } else if (msg.what == GetFileSocketThread.SCOKET_FILE_OK) {
                    Toast.makeText(getApplicationContext(), "文件接收完成", Toast.LENGTH_LONG).show();
                    mRevSizeTV.setText("完成");
                    mOpenBtn.setVisibility(View.VISIBLE);
                    ((ProgressBar) findViewById(R.id.progressBarloadFile)).setVisibility(View.GONE);
                } else if (msg.what == GetFileSocketThread.SCOKET_GET_SIZE) {
                    // The progress message carries a List of the TextView to update, the total
                    // size and the bytes received so far; for example, 512 of 2048 gives 0.25,
                    // which '##.0%' formats as 25.0%.
                    List list = (List) msg.obj;
                    TextView downLayout = (TextView) list.get(0);
                    int totalSize = (Integer) list.get(1);
                    int downSize = (Integer) list.get(2);
                    double per = (downSize * 1.0) / (totalSize * 1.0);
                    DecimalFormat df = new DecimalFormat("##.0%");
                    downLayout.setText("接收" + df.format(per));
                }
                super.handleMessage(msg);
            }
        };
        initSocket();
    }

    /**
     * Unset preferences fall back to a fixed LAN address, port 4035 and a default folder under
     * /sdcard. Any earlier thread is closed first, so this screen runs only one transfer.
     */
    private void initSocket() {
        mSharedPrefrences = getSharedPreferences("config", MODE_PRIVATE);
        String ip = mSharedPrefrences.getString("ip", "192.168.1.5");
        int port = mSharedPrefrences.getInt("port", Global.DEFAULT_PORT);
        String saveToPath = mSharedPrefrences.getString("REV_PATH", "/sdcard/frompc");
        if (mScoketThread != null) {
            mScoketThread.close();
            mScoketThread = null;
        }
        mScoketThread = new GetFileSocketThread(ip, port, mHandler, mFilePath, mFileSize, mRevSizeTV, saveToPath);
        mScoketThread.start();
    }

}
