/*
 * Checks a server for a newer build of an installed package and, if one is found, downloads and
 * opens its APK. startUpdate shows an optional "checking" dialog and starts a worker thread that
 * fetches and parses the version JSON. The result comes back as a VER_JSON_OK message to the
 * handler, which compares version codes on the handler's thread. Accepting the update prompt
 * starts DownHttpFileThread with the same handler. Its size, completion and error messages drive
 * the progress dialog and finally install.
 */
package com.fenrarex.android.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Update 
{
	
	private final static String TAG = "Update";
	/**
	 * Message code for the worker's result; the handler tests msg.what against it alongside
	 * DownHttpFileThread's codes.
	 */
	private final int VER_JSON_OK = Global.getId();

	private Context mContext = null;
	private String mVerUrl = "";	///< 升级的地址
	private String mPackName = "";
	private Handler mHandler = null;
	private ProgressDialog mPDlg = null;
	private Dialog mShowDialog = null;
	/**
	 * Set by startUpdate; when false the check runs silently, and only a newer version produces a
	 * dialog.
	 */
	private boolean mBlShowCheck = false;
	
	/**
	 * Stays -1 until a server entry is parsed, and is reset to -1 when parsing fails.
	 */
	private int mSevVerCode = -1;	///< 新版本的版本号
	private String mSevVerName = "";	///< 新版本的版本名称
	private String mApkUrl = "";	///< 新版本的apk安装文件的下载地址
	private String mApkName = "";	///< 下载到本地客户端的安装文件
	
	
	public Update(Context context, String packName, String verUrl)
	{
		mContext = context;
		mVerUrl = verUrl;
		mPackName = packName;
		initHandler();
	}
	
	private void initHandler()
	{
		// The no-argument Handler binds to the Looper of the thread that constructs Update, so
		// construction needs a thread with a Looper, normally the UI thread, since handleMessage
		// shows dialogs and toasts.
		mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) 
            {
            	if (msg.what == VER_JSON_OK)	///< json Ok
            	{
            		if(mBlShowCheck)
            		{
            			mShowDialog.cancel();
            		}

            		// Worker result from getServerVer. A true result from an empty JSON array
            		// leaves mSevVerCode at its prior value, -1 on a first check.
            		boolean blGet = (Boolean)msg.obj;
            		if (blGet)
            		{
            			int vercode = getVerCode(mContext, mPackName);
            			// Example: server verCode "2" against installed 1 prompts for update,
            			// while equal codes fall through to the up-to-date dialog. If the package
            			// is not found the installed code is -1, so any non-negative server code
            			// prompts.
            			if (mSevVerCode > vercode) {
            				doNewVersionUpdate(); 
            			}
            			else 
            			{
            				if(mBlShowCheck)
                        	{
            					notNewVersionShow();
                        	}
            			}
            		} 
            		else 
            		{
            			if(mBlShowCheck)
                    	{
                    		Toast.makeText(mContext, "检测发生错误", Toast.LENGTH_LONG).show();
                    	}
            		}
            	} else if(msg.what == DownHttpFileThread.HTTP_GET_SIZE) {
            		
            		@SuppressWarnings("unchecked")
					List<Long> list = (List<Long>)msg.obj;
            		long c = list.get(0);
            		long t = list.get(1);
            		mPDlg.setTitle("正在下载");
   	            	mPDlg.setIndeterminate(false);
            		mPDlg.setMax((int)t);
            		mPDlg.setProgress((int)c);
            	} else if(msg.what == DownHttpFileThread.HTTP_FILE_OK) {
            		// The progress dialog is only created in the update button's handler, so this
            		// check covers a message arriving while it is still null.
            		if(mPDlg != null)
            		{
	            		mPDlg.cancel();
	            		Toast.makeText(mContext, "下载完成", Toast.LENGTH_LONG).show();
	            		install();
            		}
            	} else if(msg.what == DownHttpFileThread.HTTP_ERROR) {
            		if(mPDlg != null)
            		{
	            		mPDlg.cancel();
	            		Toast.makeText(mContext, "发生错误", Toast.LENGTH_LONG).show();
            		}
            	}

            	super.handleMessage(msg);
            }
        };
	}
	
	/**
	 * 获取当前应用程序的版本号
	 * @param context 任意上下文对像
	 * @param packName 应用程序的包名
	 * @return 应用程序的版本号,-1表示获取失败
	 */
	public static int getVerCode(Context context, String packName)
	{
		int verCode = -1;
		try 
		{
			// Flag 0 asks PackageManager for basic package info only; an unknown package name is
			// logged and -1 returned.
			verCode = context.getPackageManager().getPackageInfo(packName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) 
		{	
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}
	
	/**
	 * 获取当前应用程序的版本名称
	 * @param context 任意上下文对像
	 * @param packName 应用程序的包名
	 * @return 应用程序的版本名称
	 */
	public static String getVerName(Context context, String packName )
	{
		String verName = "";
		try 
		{
			verName = context.getPackageManager().getPackageInfo(packName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) 
		{	
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}
	

	/**
	 * 获取服务器端的信息 
	 * 格式如下：
		 * [
	 		{
	   		"verCode": "2",
	   		"verName": "2.0",
	   		"apkUrl": "...",
	   		"apkName": "RRPSystem.apk"
	  		}
 		  ]
	 * @param verUrl
	 * @return 成功返回true
	 */
	private boolean getServerVer(String verUrl)
	{
		boolean result = false;
		try
		{
			// Runs on the worker thread from loadVerJson; any network or JSON failure lands in the
			// outer catch and yields false.
			String verjson = NetworkTool.getContent(verUrl);
			
			JSONArray array = new JSONArray(verjson);
			// Only the first array element is read. An empty array skips parsing but still returns
			// true.
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					mSevVerCode =  Integer.parseInt(obj.getString("verCode"));
					mSevVerName = obj.getString("verName");
					mApkUrl = obj.getString("apkUrl");
					mApkName = obj.getString("apkName");
					// Names with path parts are rejected because the name is joined to the
					// external storage root for both download and install. For example, "app.apk"
					// passes, while "../app.apk" or "a/app.apk" differ from their File.getName()
					// and fail.
					if (!isPlainFileName(mApkName)) {
						throw new IllegalArgumentException("apkName: " + mApkName);
					}
				} catch (Exception e) {
					// A missing key, a non-numeric verCode or a rejected apkName resets the
					// version code and name and returns false.
					mSevVerCode = -1;
					mSevVerName = "";
					return result;
				}
			}
			result = true;
		}catch(Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
		
		
		return result;
	}
	
	private static boolean isPlainFileName(String name)
	{
		// Besides "." and "..", a name passes only if File.getName() returns it unchanged, meaning
		// it holds no separator.
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.equals(new File(name).getName());
	}
	
	/**
	 * 外部调用的升级接口
	 */
	public void startUpdate(boolean blShowCheck)
	{
		mBlShowCheck = blShowCheck;
		// The checking dialog is built once and reused by later calls; the handler cancels it when
		// the result arrives.
		if(null == mShowDialog)
        {
          mShowDialog = new AlertDialog.Builder(mContext)
              .setTitle("软件更新")
              .setMessage("版本检测中...")
              .setCancelable(true)
              .create();
        }

		if(mBlShowCheck)
		{
			mShowDialog.show();
		}

		loadVerJson();
	}
	

	/**
	 * 读取服务器端的版本和应用程序信息json
	 * 该代码读取是本地端的代码，非服务器端
	 */
	private void loadVerJson()
	{
		new Thread(new Runnable()
        {
            @Override
            public void run() 
            {	
            	boolean blGet = getServerVer(mVerUrl);
            	// Sending the result through mHandler moves the version comparison and all dialog
            	// work back to the handler's thread.
            	mHandler.obtainMessage(VER_JSON_OK, -1, -1, Boolean.valueOf(blGet)).sendToTarget();
            }

        }).start();
	}
	
	
	/**
	 * 当前已经是最新版提示
	 */
	private void notNewVersionShow()
	{
		int verCode = getVerCode(mContext, mPackName);
		String verName = getVerName(mContext, mPackName);
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(" Code:");
		sb.append(verCode);
		sb.append("\n已是最新版,无需更新!");
		
		Dialog dialog = new AlertDialog.Builder(mContext).setTitle("软件更新").setMessage(sb.toString())
			.setPositiveButton("确定", null).create();
		dialog.show();
	}
	

	/**
	 * 提示新的版本升级的窗口
	 */
	private void doNewVersionUpdate()
	{
		int verCode = getVerCode(mContext, mPackName);
		String verName = getVerName(mContext, mPackName);
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(" Code:");
		sb.append(verCode);
		sb.append(", 发现新版本:");
		sb.append(mSevVerName);
		sb.append(" Code:");
		sb.append(mSevVerCode);
		sb.append(", 是否更新?");
		Dialog dialog = new AlertDialog.Builder(mContext).setTitle("软件更新").setMessage(sb.toString())
				.setPositiveButton("更新",  new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// The progress dialog is created on first use and reused. It stays
							// indeterminate until the first HTTP_GET_SIZE message sets a maximum.
							if(null == mPDlg)
				        	{
							  mPDlg = new ProgressDialog(mContext); 
					          mPDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
					          mPDlg.setIndeterminate(true);
					          mPDlg.setCancelable(true);
				        	}
							
							mPDlg.setTitle("等待下载");
					        mPDlg.show();
					        
					        String path = Environment.getExternalStorageDirectory().getAbsolutePath();	
				             
				            // Downloads to the external storage root under mApkName; install later
				            // opens that same directory and name.
				            DownHttpFileThread thread = new DownHttpFileThread(mApkName, mApkUrl, path, mHandler);
				    		thread.start();
						}	
					}).setNegativeButton("暂不更新", null).create();
		dialog.show();
	}

	/*
	 * 安装应用程序
	 * 
	 */
	private void install() {    
		 Intent intent = new Intent(Intent.ACTION_VIEW);     
		 // The package-archive MIME type makes ACTION_VIEW hand the downloaded file to the package
		 // installer.
		 intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), mApkName)),    
		         "application/vnd.android.package-archive");    
		 mContext.startActivity(intent);
	 } 	
}
