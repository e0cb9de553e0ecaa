/*
 * Browses a remote PC's drives and folders and sends it file commands over a string socket. Every
 * request goes through askInfo, which replaces any running StringSocketThread with a new one
 * carrying one command string. The thread's replies arrive on mHandler, and parserInfo turns each
 * one into a drive list, a folder list, or a toast followed by a reload of the current folder.
 * mFilePath and mCurrentFolder hold the browsing position and are rebuilt on each drive, folder
 * and back click, while mBlLockList blocks list clicks until a reply or error arrives. Copy and
 * move only record a pending item in the DO_ fields, and the paste menu item sends the actual
 * command.
 */
package com.fenrarex.android.remotepc;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.android.common.Global;
import com.fenrarex.android.common.StringSocketThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PCFileExploreActivity extends ListActivity {
	
	private static final String TAG = "PCFileExploreActivity";
	
	/**
	 * Rows of the list: each map holds FileType (a drawable id), FileName, FileSize (an int) and
	 * TYPE (one of the *_TYPE values). The click handlers look rows up by position, so this list
	 * must stay in the adapter's order.
	 */
	private ArrayList<HashMap<String, Object>> mFileList;
	private final int DISK_TYPE = 1;
	private final int FOLDER_TYPE = 2;
	private final int FILE_TYPE = 3;
	private final int BACK_TYPE = 4;
	private TextView mTitle = null;
	
	private final int DO_MODE_MOVE = 1;
	private final int DO_MODE_COPY = 2;
	
	/**
	 * Pending copy or move: DO_MODE 0 means none is pending, and a non-null DO_FILE_PATH is what
	 * makes the paste menu item appear.
	 */
	private int DO_MODE = 0;
	private String DO_FILE_PATH = null;
	private int DO_FILE_TYPE = 0;
	
	
	private SharedPreferences mSharedPrefrences = null;
	private Handler mHandler = null;
	private StringSocketThread mScoketThread = null;	
	
	/**
	 * Path of the folder shown, ending in a backslash after any folder click; it is empty while
	 * the drive list is shown, which paste and new-folder check.
	 */
	private String mFilePath = "";
	/**
	 * Last segment appended to mFilePath (a drive name, or a folder name plus a backslash); the
	 * back row uses it to strip one level.
	 */
	private String mCurrentFolder = "";
	private boolean mBlLockList = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileexplore);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("管理文件");
		
		setTitle("没连接");
		mFileList = new ArrayList<HashMap<String, Object>>();		
		ImageButton rightTitleBtn = (ImageButton) findViewById(R.id.title_btn_right);
		rightTitleBtn.setImageResource(R.drawable.title_btn_refresh_normal);
		rightTitleBtn.setVisibility(View.VISIBLE);
		rightTitleBtn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				askInfo("GetDrive|");
			}
		});
		// Created with no looper argument on the UI thread, so replies are parsed and the list is
		// rebuilt there.
		mHandler = new Handler() {			
			public void handleMessage(Message msg) {	
				if( msg.what ==  StringSocketThread.SCOKET_MESSAGE_READ ){
					String info = (String)msg.obj;	
					parserInfo(info);
				}else if ( msg.what ==  StringSocketThread.SCOKET_ERROR  ){
					mBlLockList = false;
					String info = (String)msg.obj;
					Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
				}
				super.handleMessage(msg);
			}
		};
		setLongItemClick();
		askInfo("GetDrive|");				
	}	
	
	/**
	 * Closes any previous socket thread first, so only the latest command's reply updates the
	 * list. Host and port are read from the config preferences on each call, so changed settings
	 * apply to the next request.
	 */
	private void askInfo( String cmd ){
		mBlLockList = true;
		mSharedPrefrences = getSharedPreferences( "config", MODE_PRIVATE );
		String ip = mSharedPrefrences.getString("ip", "192.168.1.5");
		int port = mSharedPrefrences.getInt("port", Global.DEFAULT_PORT);
		if ( mScoketThread != null ){
			mScoketThread.close();
			mScoketThread = null;
		}
		mScoketThread = new StringSocketThread(ip, port, mHandler);
		mScoketThread.setCmd(cmd);
		mScoketThread.start();
	}
	
	private void setTitle( String title ){
		TextView titleTV = (TextView)findViewById(R.id.fileExploreTitle);
		titleTV.setText(title);
	}
	
	private void parserInfo( String info ){
		mBlLockList = false;
		if ( info.startsWith("[DRIVE:]")){
			showDrive(info);
		}else if ( info.startsWith("[Folder:]")){
			showFolder(info);
		}else{
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			askInfo("GetFolder|" + mFilePath );
		}		
	}	
	
	private void showDrive( String driveStr ){
		setTitle("我的电脑");
		mCurrentFolder = "";
		mFilePath = "";
		mFileList.clear();
		// Drives are '|'-separated after the prefix; String.split drops trailing empty pieces, so
		// a closing '|' adds no row.
		driveStr = driveStr.replace("[DRIVE:]", "");
		String[] drives = driveStr.split("\\|");
		for ( int i = 0; i < drives.length; i++ ){	
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("FileType", R.drawable.drive);
			map.put("FileName", drives[i]);
			map.put("FileSize", 0);
			map.put("TYPE", DISK_TYPE);
			mFileList.add(map);
		}	
		// Only the icon and name are bound to the row layout; FileSize and TYPE stay in the maps
		// for the click handlers.
		SimpleAdapter listAdapter = new SimpleAdapter(this, mFileList,
				R.layout.fileitem, new String[] { "FileType", "FileName" },
				new int[] { R.id.FileType, R.id.FileName });
		setListAdapter(listAdapter);
	}
	
	private void showFolder( String folderInfo ){
		mFileList.clear();
		// The back row always comes first, so folder rows start at position 1.
		addBack();
		// The reply body is folders, then '?', then files; each part is either NONE or
		// '|'-separated, and each file is name:size with the size parsed as an int.
		String[] all = folderInfo.replace("[Folder:]", "").split("\\?");		
		if ( !all[0].equals("NONE") ){
			String[] folders = all[0].split("\\|");
			for ( int i = 0; i < folders.length; i++ ){				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("FileType", R.drawable.folder);
				map.put("FileName", folders[i]);
				map.put("FileSize", 0);
				map.put("TYPE", FOLDER_TYPE);
				mFileList.add(map);			
			}
		}		
		if ( !all[1].equals("NONE") ){
			String[] files = all[1].split("\\|");
			for ( int i = 0; i < files.length; i++ ){			
				String[] fileInfo = files[i].split("\\:");				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("FileType", R.drawable.file);
				map.put("FileName", fileInfo[0]);
				map.put("FileSize", Integer.parseInt(fileInfo[1]));
				map.put("TYPE", FILE_TYPE);
				mFileList.add(map);
			}
		}
		SimpleAdapter listAdapter = new SimpleAdapter(this, mFileList,
				R.layout.fileitem, new String[] { "FileType", "FileName" },
				new int[] { R.id.FileType, R.id.FileName });
		setListAdapter(listAdapter);
		setTitle(mFilePath);
	}
	
	private void addBack(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("FileType", R.drawable.back);
		map.put("FileName", "..");			
		map.put("FileSize", 0);
		map.put("TYPE", BACK_TYPE);
		mFileList.add(map);				
	}

	protected void onResume() {
		super.onResume();
		// Lifts the lock when the screen returns, for example from the download screen, so the
		// list is clickable again even if no reply came.
		mBlLockList = false;
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if ( mBlLockList ){						
			Toast.makeText(getApplicationContext(), "正在加载中...", Toast.LENGTH_LONG).show();
			Log.d(TAG, "List已被Lock");
			return;
		}
		Map<String, Object> map = mFileList.get(position);
		int type = (Integer)map.get("TYPE");		
		String fileName = (String)map.get("FileName");	
		
		// Drive names are appended as they stand; folder names get a trailing backslash so later
		// names can be appended directly.
		if ( type == DISK_TYPE ){
			mCurrentFolder = fileName;
			mFilePath = mFilePath + mCurrentFolder;
			askInfo("GetFolder|" + mFilePath );
		}else if ( type == FOLDER_TYPE ){
			mCurrentFolder = fileName+"\\";
			mFilePath = mFilePath + mCurrentFolder;			
			askInfo("GetFolder|" + mFilePath );
		}else if ( type == BACK_TYPE ){
			// At a drive root the path is just the drive entry, so going back shows the drive list
			// again.
			if ( mFilePath.equals( mCurrentFolder) ){
				mCurrentFolder = "";
				mFilePath = "";
				askInfo("GetDrive|" );	
			}else{	
				// With mFilePath C:\a\b\ and mCurrentFolder b\, pos is 4, giving path C:\a,
				// current folder a\ and new path C:\a\. From C:\a\ the same steps give C:\ for
				// both, which then matches the root test above.
				int pos = mFilePath.lastIndexOf("\\" + mCurrentFolder );
				mFilePath = mFilePath.substring( 0, pos );
				mCurrentFolder = mFilePath.substring( mFilePath.lastIndexOf("\\") + 1 ) + "\\";
				mFilePath = mFilePath + "\\";
				askInfo("GetFolder|" + mFilePath );
			}					
		}else if ( type == FILE_TYPE ){
			// Files are not opened on the phone; the PC is asked to open the path.
			String FilePath = mFilePath + fileName;
			openFileinPc( FilePath );
		}		
	}
	
	private void setLongItemClick(){
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if ( mBlLockList ){						
					Toast.makeText(getApplicationContext(), "正在加载中...", Toast.LENGTH_LONG).show();
					Log.d(TAG, "List已被Lock");
					return true;
				}
				Map<String, Object> map = mFileList.get(arg2);
				int type = (Integer)map.get("TYPE");
				final String FileName = (String)map.get("FileName");
				final int FileSize = (Integer)map.get("FileSize");	
				// Only folders and files get the action dialog; drive and back rows just consume
				// the long press.
				if ( ( type == FOLDER_TYPE ) || ( type == FILE_TYPE ) ){
					String[] arrayDo = null;
					int icoId = R.drawable.folder;
					String FilePath = "";
					if ( type == FOLDER_TYPE ){
						FilePath=  mFilePath + FileName;							
						arrayDo = new String[] { "重命名", "删除" , "复制", "移动"};
						icoId = R.drawable.folder;	
					}else{
						FilePath = mFilePath + FileName;
						arrayDo = new String[] { "重命名", "删除" , "复制", "移动" , "下载到手机"};
						icoId = R.drawable.file;						
					}
					final String[] actions = arrayDo;
					final String path = FilePath;
					final int pathType = type;
					AlertDialog alertDialog = new AlertDialog.Builder(
							PCFileExploreActivity.this).setTitle(FileName).setIcon(
							icoId).setItems(arrayDo,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The chosen label is matched against the same strings that
									// built the dialog items, so changing a label means changing
									// both places.
									if ( actions[ which ].equals("重命名")){
										renameFile( FileName );
									}else if ( actions[ which ].equals("删除")){
										delFile( path , pathType );
									}else if ( actions[ which ].equals("复制")){
										copyFile( path , pathType  );
									}else if ( actions[ which ].equals("移动")){
										moveFile( path , pathType  );
									}else if ( actions[ which ].equals("下载到手机")){
										downFile( path , FileSize );
									}
								}
							}).create();
					alertDialog.show();
				}
				return true;
			}			
		});
	}
	
	private void renameFile( final String name ){
		final EditText nameEdit = new EditText(PCFileExploreActivity.this);		
		nameEdit.setText( name );
		AlertDialog alertDialog = new AlertDialog.Builder(
				PCFileExploreActivity.this).setTitle("请输入新名称").setView(nameEdit).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// The path is built from the folder shown when OK is pressed, and the new
						// name is passed bare to ren, which renames within that folder.
						String filePath = mFilePath + name;
						String newName = nameEdit.getText().toString();
						String cmdStr = "ren  \"" + filePath + "\"  \"" + newName + "\"";
						askInfo( cmdStr );
					}
				}).setNegativeButton("取消", null).create();
		alertDialog.show();
	}
	
	private void delFile( final String path , final int type ){
		if ( type == FILE_TYPE ){			
			// Raw Windows cmd commands: /f /q deletes a file without prompting, and /s /q removes
			// a folder tree without prompting.
			String cmdStr = "del  \"" + path + "\" /f /q";
			askInfo( cmdStr );
		}else if ( type == FOLDER_TYPE ){			
			String cmdStr = "rd  \"" + path + "\" /s  /q";
			askInfo( cmdStr );
		}		
	}
	
	private void copyFile( final String path , final int type ){
		// Copy and move only remember the item; nothing is sent until paste.
		DO_MODE = DO_MODE_COPY;
		DO_FILE_PATH = path;
		DO_FILE_TYPE = type;			
	}
	
	private void moveFile( final String path , final int type ){
		DO_MODE = DO_MODE_MOVE;
		DO_FILE_PATH = path;
		DO_FILE_TYPE = type;
	}
	
	private void pasteFile(){
		// Pasting is refused at the drive list, where there is no target folder.
		if ( mFilePath.equals("") ){			
			Toast.makeText(getApplicationContext(), "不能操作", Toast.LENGTH_LONG).show();
		}else{
    		if ( DO_MODE == DO_MODE_COPY ){				
    			if ( DO_FILE_TYPE == FILE_TYPE ){    				
    				String cmdStr = "copy  /y  \"" + DO_FILE_PATH + "\"  \"" + mFilePath + "\"";
    				askInfo( cmdStr );
    			}else if ( DO_FILE_TYPE == FOLDER_TYPE ){
    				// the folder itself goes into the current one; /i makes its new name a folder
    				String folderName = DO_FILE_PATH.substring(DO_FILE_PATH.lastIndexOf("\\") + 1);
    				// The target is the current folder plus the source folder's name; DO_FILE_PATH
    				// has no trailing backslash, so its last segment is that name.
    				String cmdStr = "xcopy  /e /y /i  \"" + DO_FILE_PATH + "\"  \"" + mFilePath + folderName + "\"";
    				Log.d(TAG, cmdStr);
    				askInfo( cmdStr );    				
    			}
    		}else if ( DO_MODE == DO_MODE_MOVE ){    			
				// Move uses the same command for files and folders, and /y overwrites without a
				// prompt.
				String cmdStr = "move /y  \"" + DO_FILE_PATH + "\"  \"" + mFilePath + "\"";
				askInfo( cmdStr );
    		}
    		// The pending item is cleared after one paste, which also hides the paste menu item.
    		DO_FILE_TYPE = 0;
    		DO_MODE = 0;
    		DO_FILE_PATH = null;  			
    	}
	}
	
	private void newFile(){
		if ( mFilePath.equals("") ){			
			Toast.makeText(getApplicationContext(), "不能创建", Toast.LENGTH_LONG).show();
		}else{
			final EditText nameEdit = new EditText(PCFileExploreActivity.this);
			AlertDialog alertDialog = new AlertDialog.Builder(
					PCFileExploreActivity.this).setTitle("请输入名称").setView(nameEdit).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							String newName = nameEdit.getText().toString();
							// Creates the folder by appending the typed name to the current folder
							// path.
							String cmdStr = "md  \"" + mFilePath + newName + "\"";
							askInfo( cmdStr );
						}
					}).setNegativeButton("取消", null).create();
			alertDialog.show();
		}
	}
	
	private void openFileinPc( String path ){
		askInfo( "OpenFile|" + path );
	}
	
	private void downFile( String path , int size ){
		// The download is handed to DownLoadFileActivity with the full PC path and the size taken
		// from the listing.
		Intent intent = new Intent(PCFileExploreActivity.this,DownLoadFileActivity.class);
		intent.putExtra("FILE_PATH", path);
		intent.putExtra("FILE_SIZE", size);
		startActivity(intent);	
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it opens, so paste appears only while a copy or move is
		// pending.
		menu.clear();
		if ( DO_FILE_PATH != null ){
			menu.add(0, 2, 1, "粘贴").setIcon(R.drawable.paste);
		}
		menu.add(0, 3, 2, "新建文件夹").setIcon(R.drawable.folder);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		switch (item.getItemId()) {								
		// Ids 2 and 3 match the items added in onPrepareOptionsMenu.
		case 2:
			pasteFile();					
			break;
		case 3:
			newFile();					
			break;					
		}
		return false;
	}
}
