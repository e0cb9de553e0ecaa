/*
 * Shows a download in a progress dialog. The constructor builds a Handler on the calling thread,
 * so it must be created on a thread with a Looper, normally the UI thread. startDown shows an
 * indeterminate dialog and starts DownHttpFileThread with that handler. The thread's messages
 * become progress updates, or a toast that also closes the dialog on success or error.
 */
package com.fenrarex.android.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

public class ProgressDlgDownFile
{
	private String mFileName = null;
	private String mFileUrl = null;
	private String mFileSavePath = null;
	private Context mContext = null;
	private Handler mHandler = null;
	private ProgressDialog mPDlg = null;
	
	public ProgressDlgDownFile(String fileName, String fileUrl, String fileSavePath, Context context) {
		mFileName = fileName;
		mFileUrl = fileUrl;
		mFileSavePath = fileSavePath;
		mContext = context;
		
		initHandler();
	}
	private void initHandler()
	{
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DownHttpFileThread.HTTP_GET_SIZE ) {
					// obj holds [bytes received, total size]; both are cast to int, so sizes above
					// 2^31-1 wrap. For example, 512 of 2048 shows the bar a quarter full.
					List<Long> sizeList =(List<Long>)msg.obj;
					long len = sizeList.get(0);
					long size = sizeList.get(1);
					
					mPDlg.setMessage("正在下载");
					mPDlg.setIndeterminate(false);
					mPDlg.setMax((int)size);
					mPDlg.setProgress((int)len);
					
				}else if (msg.what == DownHttpFileThread.HTTP_FILE_OK) {
					// The null check covers messages that arrive when startDown never created the
					// dialog.
					if (mPDlg != null) {
						mPDlg.cancel();
						Toast.makeText(mContext, "下载完成,保存在/sdcard/"+mFileName, Toast.LENGTH_LONG).show();
						
					}
				}else if (msg.what == DownHttpFileThread.HTTP_ERROR) {
					if (mPDlg != null) 
					{
						mPDlg.cancel();
						Toast.makeText(mContext, "发生错误", Toast.LENGTH_LONG).show();
					}
				}
				super.handleMessage(msg);
			}
		};
	}
	public void startDown() {
		// The dialog is reused across calls, but every call starts a new download thread.
		if (mPDlg == null) {
			mPDlg = new ProgressDialog(mContext);
			mPDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		mPDlg.setTitle("等待下载");
		mPDlg.setIndeterminate(true); 
		mPDlg.setCancelable(true);
		mPDlg.show(); 
		new DownHttpFileThread(mFileName,mFileUrl, mFileSavePath, mHandler).start();
	}
}
