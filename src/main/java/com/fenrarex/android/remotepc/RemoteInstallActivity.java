/*
 * Runs a screen that keeps one long-lived socket to a desktop companion and downloads the files
 * that the desktop announces over it. The address lives in the "config" preferences. setAddress
 * writes it from a QR scan or from manual entry, initAddress reads it into mIp and mPort, and
 * initScoket replaces any previous LongConnectSocketThread with a new one. That thread and every
 * GetFileSocketThread report back through mHandler on the main thread. An "OK" read marks the link
 * live, and any other read text is parsed into file tasks, each with its own progress row and
 * download thread.
 */
package com.fenrarex.android.remotepc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.android.common.GetFileSocketThread;
import com.fenrarex.android.common.Global;
import com.fenrarex.android.common.LongConnectSocketThread;
import com.fenrarex.android.common.NavPageActivity;
import com.fenrarex.android.common.OpenFileType;
import com.fenrarex.android.common.ProgressDlgDownFile;
import com.fenrarex.android.common.Update;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class RemoteInstallActivity extends NavPageActivity {
	private static final String TAG = "RemoteInstallActivity";
	/**
	 * Cached copy of the stored address. It stays null/0 until initAddress runs, and it is
	 * reloaded before every connect, manual entry and task batch.
	 */
	private int mPort;
	private String mIp = null;
	private Context mContext = null;
	private Handler mHandler = null;
	/**
	 * The single persistent connection. initScoket closes it before building a replacement, and
	 * onDestroy closes and clears it.
	 */
	private LongConnectSocketThread mLongScoketThread = null;
	/**
	 * Holds the download rows. New rows are inserted at index 0, so the newest download is shown
	 * first.
	 */
	private LinearLayout mRemoteInstallLayout = null;
	private TextView mShowInfo = null;
	private ImageButton mRefreshTitleBtn = null;
	private ImageButton mLeftTitleBtn = null;
	private Button mTipsBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		setContentView(R.layout.remoteinstall);
		setNavTitle("文件接收");
		mRemoteInstallLayout = (LinearLayout) findViewById(R.id.remoteinstall);
		mShowInfo = (TextView) findViewById(R.id.scoketShowInfo);
		addLeftMenuItem(R.drawable.folderopen, "接受文件夹");
		addLeftMenuItem(R.drawable.folderselect, "选择文件夹");
		addLeftMenuItem(R.drawable.foldermange, "文件管理器");
		ListView menuListView = this.getMenuListView();
		// Dispatches on the item's label text, so these strings must match the labels passed to
		// addLeftMenuItem exactly. Picking a folder returns through onActivityResult under
		// AndroidFileExploreListActivity.RequestCode. The last item opens the explorer with no
		// extras.
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String name = getLeftMenuItemName(arg2);
				if (name.equals("接受文件夹")) {
					String path = getRevPath();
					Intent intent = new Intent(RemoteInstallActivity.this,
							AndroidFileExploreListActivity.class);
					intent.putExtra("FOLDER_MODE", "OPEN_MODE");
					intent.putExtra("FOLDER_PATH", path);
					startActivity(intent);
				} else if (name.equals("选择文件夹")) {
					Intent intent = new Intent(RemoteInstallActivity.this,
							AndroidFileExploreListActivity.class);
					intent.putExtra("FOLDER_MODE", "SELECT_MODE");
					startActivityForResult(intent,
							AndroidFileExploreListActivity.RequestCode);
				} else if (name.equals("文件管理器")) {
					Intent intent = new Intent(RemoteInstallActivity.this,
							AndroidFileExploreListActivity.class);
					startActivity(intent);
				}
			}
		});
		mLeftTitleBtn = getLeftBtn();
		mLeftTitleBtn.setImageResource(R.drawable.title_btn_list);
		mLeftTitleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showLeftTitleMenu();
			}
		});
		mRefreshTitleBtn = getRightBtn();
		mRefreshTitleBtn.setImageResource(R.drawable.title_btn_refresh_normal);
		mRefreshTitleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refreshConnect();
			}
		});
		setTip("未连接电脑端,请连接或刷新");
		mTipsBtn = getTipButton();
		// Reopens the choice of connection method. scanOk hides this button once an address is
		// accepted, and connectError shows it again.
		mTipsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initService();
			}
		});
		// Every socket thread receives mHandler when it is built, so the handler is created here,
		// before the user can tap refresh or the tip button.
		initHandle();
		usefullTip();
		checkVer();
		initFixedBannerAD();
		initLunpanAd();
	}

	public void initService() {
		final String[] arrayDo = { "二维码扫描", "手动输入", };
		// The choice is matched by the picked item's text against arrayDo, so the two labels must
		// stay identical.
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("选择连接方式")
				.setItems(arrayDo, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (arrayDo[which].equals("二维码扫描")) {
							scanQrcode();
						} else if (arrayDo[which].equals("手动输入")) {
							inputIpInfo();
						}
					}
				}).create();
		alertDialog.show();
	}

	private void inputIpInfo() {
		initAddress();
		final EditText ipEdit = new EditText(this);
		// Prefills the stored address as "ip:port". mIp and mPort are valid here because
		// initAddress ran just above.
		ipEdit.setText(mIp + ":" + mPort);
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("请输入连接信息,格式为：IP:Port,见电脑端").setView(ipEdit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						String resultStr = ipEdit.getText().toString()
								.replace(":", "|");
						if (setAddress(resultStr)) {
							scanOk();
						}
					}
				}).setNegativeButton("取消", null).create();
		alertDialog.show();
	}

	private void usefullTip() {
		SharedPreferences sharedPrefrences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// The flag is set false before the dialog shows, so the prompt appears only on the first
		// launch, even if the user dismisses it.
		Boolean blFirst = sharedPrefrences.getBoolean("BlFirstUse", true);
		if (blFirst) {
			SharedPreferences.Editor editor = sharedPrefrences.edit();
			editor.putBoolean("BlFirstUse", false);
			editor.commit();
			Dialog dialog = new AlertDialog.Builder(RemoteInstallActivity.this)
					.setTitle("提示")
					.setMessage("是否现在下载电脑端  \n或以后到\"设置\"页面下载")
					.setPositiveButton("下载", new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The desktop installer is saved in the root of external storage.
							String path = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath();
							ProgressDlgDownFile downFile = new ProgressDlgDownFile(
									"手机电脑小助手_电脑端.exe",
									"http://www.download.example/Update/PhoneControl.exe",
									path, RemoteInstallActivity.this);
							downFile.startDown();
						}

					}).setNegativeButton("以后再说", null).create();
			dialog.show();
		}
	}

	private void checkVer() {
		Update update = new Update(this, "com.fenrarex.android.remotepc",
				"http://www.download.example/Update/RemotePC_Ver.json");
		update.startUpdate(false);
	}

	private void initHandle() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A read of exactly "OK" confirms the connection. Any other read text is treated
				// as a task list in the "path?size|path?size" form.
				if (msg.what == LongConnectSocketThread.SCOKET_MESSAGE_READ) {
					String info = (String) msg.obj;
					if (info.equals("OK")) {
						connectOk();
					} else {
						newDownFileTasks(info);
					}
				} else if (msg.what == LongConnectSocketThread.SCOKET_SHOW_INFO) {
					String info = (String) msg.obj;
					Toast.makeText(getApplicationContext(), info,
							Toast.LENGTH_LONG).show();
				} else if (msg.what == LongConnectSocketThread.SCOKET_ERROR) {
					connectError();
				} else if (msg.what == LongConnectSocketThread.SCOKET_RECONNECt) {
					// The reconnect request is acted on only while a connection object exists.
					// After onDestroy clears it, a late message opens no new socket.
					if (mLongScoketThread != null) {
						reConnect();
					}
				} else if (msg.what == GetFileSocketThread.SCOKET_GET_SIZE) {
					// The payload is a list of [row view, total bytes, bytes received]. The ratio
					// is computed in double to avoid integer division. For example, 512000 of
					// 1024000 gives 0.5, which is shown as "50.0% (1000kb)".
					List list = (List) msg.obj;
					View downLayout = (View) list.get(0);
					int totalSize = (Integer) list.get(1);
					int downSize = (Integer) list.get(2);
					double per = (downSize * 1.0) / (totalSize * 1.0);
					DecimalFormat df = new DecimalFormat("##.0%");
					TextView fileSizeTV = (TextView) downLayout
							.findViewById(R.id.downfilesize);
					fileSizeTV.setText(df.format(per) + " ("
							+ (totalSize / 1024) + "kb)");
				} else if (msg.what == GetFileSocketThread.SCOKET_FILE_OK) {
					// The payload is a list of [row view, saved file path]. The row's status text
					// becomes a delete control, and the open control is made visible for that
					// path.
					List list = (List) msg.obj;
					final View downLayout = (View) list.get(0);
					final String filePath = (String) list.get(1);
					TextView okTV = (TextView) downLayout
							.findViewById(R.id.downfileok);
					okTV.setText("删除");
					TextView openTV = (TextView) downLayout
							.findViewById(R.id.downfileopen);
					openTV.setVisibility(View.VISIBLE);
					openTV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							OpenFileType openFile = new OpenFileType(mContext);
							openFile.openFile(filePath);
						}
					});
					okTV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String[] itemArray = { "同时删除文件" };
							// This is a one-element array so the final reference can be updated
							// from the inner listener. It starts unchecked, so confirming without
							// ticking removes only the row and leaves the file on disk.
							final boolean[] selectedArray = new boolean[1];
							new AlertDialog.Builder(RemoteInstallActivity.this)
									.setTitle("确定要删除？")
									.setIcon(R.drawable.ic_launcher)
									.setMultiChoiceItems(itemArray,
											selectedArray,
											new DialogInterface.OnMultiChoiceClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which,
														boolean isChecked) {
													selectedArray[which] = isChecked;
												}
											})
									.setPositiveButton("确认",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (selectedArray[0]) {
														OpenFileType openFile = new OpenFileType(
																mContext);
														openFile.delFile(filePath);
													}
													// The row is removed whether or not the file itself
													// was deleted.
													mRemoteInstallLayout
															.removeView(downLayout);
												}
											}).setNegativeButton("取消", null)
									.create().show();
						}
					});
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Shows the tip button again so the user can rescan or re-enter the address.
	 */
	private void connectError() {
		mTipsBtn.setVisibility(View.VISIBLE);
		setTip("连接错误,请重新扫描或刷新");
	}

	private void connectOk() {
		hiddenTip();
		mShowInfo.setText("连接到" + mIp);
		mShowInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * Reconnects using whatever address is currently stored. It differs from reConnect only in the
	 * tip text.
	 */
	private void refreshConnect() {
		initScoket();
		setTip("连接电脑" + mIp + "中...");
	}

	private void reConnect() {
		initScoket();
		setTip("重新连接电脑" + mIp + "中...");
	}

	private void setRevPath(String path) {
		SharedPreferences sharedPrefrences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefrences.edit();
		editor.putString("REV_PATH", path);
		editor.commit();
	}

	private String getRevPath() {
		SharedPreferences sharedPrefrences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Falls back to this folder until the user picks one through the menu.
		return sharedPrefrences.getString("REV_PATH", "/sdcard/frompc");
	}

	public void scanOk() {
		initScoket();
		setTip("连接电脑" + mIp + "中...");
		mTipsBtn.setVisibility(View.GONE);
	}

	// address has the form "ip|port"; any other form is refused and false returned
	public boolean setAddress(String address) {
		String[] tasks = address.split("\\|");
		if (tasks.length < 2 || !tasks[1].matches("[0-9]{1,5}")) {
			Toast.makeText(getApplicationContext(), "地址格式错误：" + address,
					Toast.LENGTH_LONG).show();
			return false;
		}
		SharedPreferences sharedPrefrences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefrences.edit();
		// Only the preferences are written here. mIp and mPort pick up the new values when scanOk
		// reaches initAddress through initScoket.
		editor.putString("ip", tasks[0]);
		editor.putInt("port", Integer.parseInt(tasks[1]));
		editor.commit();
		return true;
	}

	private void initAddress() {
		SharedPreferences sharedPrefrences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// These are the defaults used when no address has ever been saved.
		mIp = sharedPrefrences.getString("ip", "192.168.1.2");
		mPort = sharedPrefrences.getInt("port", Global.DEFAULT_PORT);
	}

	private void initScoket() {
		// Hides the "connected" label until the new connection answers "OK" again.
		mShowInfo.setVisibility(View.GONE);
		initAddress();
		// The old thread is closed before the replacement starts, so at most one long connection
		// is held at a time.
		if (mLongScoketThread != null) {
			mLongScoketThread.close();
			mLongScoketThread = null;
		}
		mLongScoketThread = new LongConnectSocketThread(mIp, mPort, mHandler,
				Global.PHONE_Model);
		mLongScoketThread.start();
	}

	// tasks are separated by "|", each task is "path?size"
	private void newDownFileTasks(String tasksStr) {
		// Reloads the address because each download opens its own socket to the same ip and port.
		initAddress();
		String[] tasks = tasksStr.split("\\|");
		for (int i = 0; i < tasks.length; i++) {
			// Each task is split at "?", e.g. "C:\d\a.apk?2048" gives path "C:\d\a.apk" and size
			// 2048.
			String[] taskInfo = tasks[i].split("\\?");
			Log.d(TAG, taskInfo[0]);
			Log.d(TAG, taskInfo[1]);
			newDownFile(taskInfo[0], Integer.parseInt(taskInfo[1]));
		}
	}

	private void newDownFile(String filePath, int size) {
		// Keeps the text after the last backslash, e.g. "C:\d\a.apk" gives "a.apk". With no
		// backslash, lastIndexOf returns -1, so the whole path is kept.
		String fileName = filePath.substring(filePath.lastIndexOf("\\") + 1);
		LinearLayout fileDown = (LinearLayout) getLayoutInflater().inflate(
				R.layout.fileprogress, null);
		TextView fileNameTV = (TextView) fileDown
				.findViewById(R.id.downfilename);
		TextView fileSizeTV = (TextView) fileDown
				.findViewById(R.id.downfilesize);
		fileNameTV.setText(fileName);
		fileSizeTV.setText(size + "字节");
		mRemoteInstallLayout.addView(fileDown, 0);
		// The receive folder is read for each file, so changing it affects only downloads that
		// start later.
		String saveToPath = getRevPath();
		GetFileSocketThread getFile = new GetFileSocketThread(mIp, mPort,
				mHandler, filePath, size, fileDown, saveToPath);
		getFile.start();
	}

	private void installFile(String fileName) {
		// An empty name does nothing. Otherwise the file is handed to the system viewer as a
		// package archive in a new task.
		if (!"".equals(fileName)) {
			Toast.makeText(getApplicationContext(), "正在安装，文件名：" + fileName,
					Toast.LENGTH_LONG).show();
			File file = new File(fileName);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
			Log.d(TAG, "安装成功！");
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the long connection so its thread stops reporting to this activity's handler.
		if (mLongScoketThread != null) {
			mLongScoketThread.close();
			mLongScoketThread = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code 0 carries the QR code scan result
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// The scan text is expected in the same "ip|port" form that setAddress parses.
				String resultStr = data.getStringExtra("SCAN_RESULT");
				if (setAddress(resultStr)) {
					scanOk();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "未扫描！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == AndroidFileExploreListActivity.RequestCode) {
			// A cancelled folder pick leaves the stored receive path unchanged.
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("FOLDER_PATH");
				setRevPath(path);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
