/*
 * Browses the device file system as a list, starting at the root or at a folder passed in, and
 * lets the user open, rename, delete, copy, move and upload files and create folders. Every change
 * goes through getFileDir, which rebuilds mFileList and a fresh adapter for one directory and
 * records it as mCurrentPath, so list positions always index the maps built for the visible
 * directory. Copy and move take two steps: the long-press menu records the source in DO_MODE,
 * DO_FILE_NAME and DO_FILE_PATH, and the options-menu paste later writes it into whatever
 * directory is current then. In SELECT_MODE only folders are listed, and the title button returns
 * the current path to the caller as FOLDER_PATH.
 */
package com.fenrarex.android.remotepc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.fenrarex.android.common.OpenFileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AndroidFileExploreListActivity extends ListActivity {

    private final static String TAG = "AndroidFileExploreListActivity";
    
    /**
     * Taken from Global.getId() once, when the class is initialised, rather than being a literal.
     */
    public static final int RequestCode = Global.getId();
    
    /**
     * Holds SCAN_MODE, OPEN_MODE or SELECT_MODE from the launching intent; any other value gets
     * the plain browsing title, and only SELECT_MODE changes what getFileDir lists.
     */
    private String FOLDER_MODE = "SCAN_MODE";
    
    /**
     * Rows of the visible list; each map holds FileType (icon resource), FileName, TYPE (one of
     * the *_TYPE constants) and FilePath, and is indexed directly by click position, so its order
     * must match the adapter's.
     */
    private ArrayList<HashMap<String, Object>> mFileList;
    private final int DISK_TYPE = 1;
    private final int FOLDER_TYPE = 2;
    private final int FILE_TYPE = 3;
    /**
     * BACK_TYPE marks the '..' row, whose FilePath is the parent directory.
     */
    private final int BACK_TYPE = 4;
    
    private final int DO_MODE_MOVE = 1;
    private final int DO_MODE_COPY = 2;
    
    private TextView mTitle = null;
    private ImageButton mReturnBtn = null;
    
    private final String ROOT_PATH = "/";
    /**
     * The directory currently listed; getFileDir overwrites it, and paste, new folder and the
     * SELECT_MODE button all build paths from it.
     */
    private String mCurrentPath = ROOT_PATH;

    /**
     * DO_MODE is DO_MODE_MOVE, DO_MODE_COPY or 0 for nothing pending; together with DO_FILE_NAME
     * and DO_FILE_PATH it forms a one-entry clipboard set by copyFile or moveFile and cleared by
     * pasteFile.
     */
    private int DO_MODE = 0;
    private String DO_FILE_NAME = null;
    private String DO_FILE_PATH = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileexplore);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("文件浏览");
        
        if(getIntent() != null){
        	// A missing extra comes back null, so it is reset to SCAN_MODE before equals is called
        	// on it.
        	FOLDER_MODE = getIntent().getStringExtra("FOLDER_MODE");
        	if(FOLDER_MODE == null)FOLDER_MODE = "SCAN_MODE";
        }
        
        if(FOLDER_MODE.equals("OPEN_MODE")){
        	// OPEN_MODE starts in the folder given by the FOLDER_PATH extra instead of the root,
        	// as DownLoadFileActivity does with its receive folder.
        	mCurrentPath = getIntent().getStringExtra("FOLDER_PATH");
        	mTitle.setText("文件浏览");
        }else if(FOLDER_MODE.equals("SELECT_MODE")){
        	mTitle.setText("选择文件夹");
        	ImageButton rightTitleBtn = (ImageButton) findViewById(R.id.title_btn_right);
        	rightTitleBtn.setImageResource(R.drawable.select);
        	rightTitleBtn.setVisibility(View.VISIBLE);
        	rightTitleBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The root is refused; any other current directory goes back to the caller
					// with RESULT_OK under FOLDER_PATH.
					if(mCurrentPath.equals(ROOT_PATH)){
		        		Toast.makeText(getApplicationContext(), "不能使用根路径！", Toast.LENGTH_LONG).show();
		        	}else{
		        		Toast.makeText(getApplicationContext(), "选择成功！", Toast.LENGTH_LONG).show();
			        	Intent intent = new Intent();
			        	intent.putExtra("FOLDER_PATH", mCurrentPath);
			        	setResult(RESULT_OK, intent);
			        	finish();
		        	}
				}
        	});
        }else{
        	mTitle.setText("文件浏览");
        }
        
        mReturnBtn = (ImageButton) findViewById(R.id.title_btn_left);
        mReturnBtn.setVisibility(View.VISIBLE);
        mReturnBtn.setImageResource(R.drawable.title_btn_back);
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        
        // The listener reads mFileList at click time, so it keeps working after getFileDir
        // rebuilds the list.
        setLongItemClick();
        
        // The list must exist before getFileDir, which clears it first.
        mFileList = new ArrayList<HashMap<String, Object>>();
        getFileDir(mCurrentPath);
    }
    
    /**
     * A String overload beside Activity.setTitle(CharSequence); it shows the path in the
     * fileExploreTitle view, not in the window title.
     */
    private void setTitle(String title){
    	TextView titleTV = (TextView) findViewById(R.id.fileExploreTitle);
    	titleTV.setText(title);
    }
    
    /**
     * Rebuilds the whole list for filePath: a '..' row unless at the root, then every
     * subdirectory, then every file except in SELECT_MODE, and installs a new SimpleAdapter. For
     * example, /sdcard holding folders A and B and file x.txt gives rows '..' (to /), A, B, x.txt,
     * in listFiles order within each group.
     */
    private void getFileDir(String filePath){
    	mFileList.clear();
    	mCurrentPath = filePath;
    	File f = new File(filePath);
    	if(!filePath.equals(ROOT_PATH)){
    		// For a first-level path such as /sdcard, getParent gives '/', which the next listing
    		// treats as the root, so it adds no back row there.
    		addBack(f.getParent());
    	}
    	// A path that does not exist is created as a directory first, so opening it yields an
    	// empty list rather than no listing.
    	if(!f.exists()) f.mkdirs();
    	File[] files = f.listFiles();
    	// unreadable directories give no listing
    	if(files == null) files = new File[0];
    	ArrayList<HashMap<String, Object>> tmpfileList = new ArrayList<HashMap<String, Object>>();
    	// Folders go straight into mFileList while files wait in tmpfileList, so every folder
    	// comes before every file.
    	for(int i = 0;i < files.length;i++){
    		File file = files[i];
    		if(file.isDirectory()){
    			HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("FileType", R.drawable.folder);
                map.put("FileName", file.getName());
                map.put("TYPE", FOLDER_TYPE);
                map.put("FilePath", file.getAbsolutePath());
                mFileList.add(map);
    		}else{
    			HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("FileType", R.drawable.file);
                map.put("FileName", file.getName());
                map.put("TYPE", FILE_TYPE);
                map.put("FilePath", file.getAbsolutePath());
                tmpfileList.add(map);
    		}
    	}
    	// SELECT_MODE picks a folder, so files are left out there.
    	if(!FOLDER_MODE.equals("SELECT_MODE")){
    		for(int j = 0; j < tmpfileList.size();j++){
    			mFileList.add(tmpfileList.get(j));
    		}
    	}
    	// Only the icon and name keys are bound to the row layout; TYPE and FilePath stay in the
    	// maps for the click handlers.
    	SimpleAdapter listAdapter = new SimpleAdapter(this,
                mFileList,
                R.layout.fileitem, new String[] { "FileType",
                        "FileName" },
                new int[] { R.id.FileType, R.id.FileName });
    	setListAdapter(listAdapter);
    	setTitle(filePath);
    }
    
    /**
     * Called before any entries are added, so the back row is always at position 0 when present.
     */
    private void addBack(String parentPath){
    	HashMap<String,Object> map = new HashMap<String, Object>();
    	map.put("FileType", R.drawable.back);
        map.put("FileName", "..");
        map.put("TYPE", BACK_TYPE);
        map.put("FilePath", parentPath);
        mFileList.add(map);
    }
    
    /**
     * Deletes a file, or a directory after deleting its contents depth-first, since a non-empty
     * directory cannot be removed. Each recursive call relists its own parent, and the outermost
     * call relists the deleted item's parent last, which is what stays on screen.
     */
    private void delFile(String filePath){
    	File file = new File(filePath);
    	String parentPath = file.getParent();
    	if(file.exists()){
    		if(file.isFile()){
    			file.delete();
    		}else if(file.isDirectory()){
    			File[] files = file.listFiles();
    			// unreadable directories give no listing
    			if(files == null) files = new File[0];
    			for(int i = 0; i < files.length;i++){
    				delFile(files[i].getAbsolutePath());
    			}
    			file.delete();
    		}
    		getFileDir(parentPath); 
    	}else{
    		Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Asks for a new name, prefilled with the current one, and renames within the same parent; the
     * parent is relisted whether or not renameTo succeeds.
     */
    private void renameFile(String oldPath){
    	final EditText nameEdit = new EditText(this);
    	final File file = new File(oldPath);
    	final String parentPath = file.getParent();
    	nameEdit.setText(file.getName());
    	Dialog alertDialog = new AlertDialog.Builder(this).setTitle("请输入新名称").setView(nameEdit)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            	String newPath = parentPath + "/" + nameEdit.getText().toString();
            	file.renameTo(new File(newPath));
            	getFileDir(parentPath);
            }
        }).setNegativeButton("取消", null).create();
    	alertDialog.show();
    }
    
    /**
     * Only records the source; nothing is copied until pasteFile runs, perhaps after browsing
     * elsewhere. The path is built from the current directory, which is the one the long-pressed
     * row was listed in.
     */
    private void copyFile(String fileName){
    	DO_MODE = DO_MODE_COPY;
    	DO_FILE_NAME = fileName;
    	DO_FILE_PATH = mCurrentPath + "/" + fileName;
    }
    
    /**
     * Like copyFile but marks a move, which pasteFile carries out as a copy followed by deleting
     * the source.
     */
    private void moveFile(String fileName){
    	DO_MODE = DO_MODE_MOVE;
    	DO_FILE_NAME = fileName;
    	DO_FILE_PATH = mCurrentPath + "/" + DO_FILE_NAME;
    }
    
    /**
     * Copies bytes from fromPath to toPath in 1024-byte chunks, creating or truncating the target;
     * a folder is copied with everything in it. A target that is the source or lies inside it is
     * refused because opening the output stream would truncate the input before it is read. Any
     * exception is logged and not passed on; the result tells whether the copy was made.
     */
    private boolean DOAFile(String fromPath,String toPath){
    	if((toPath + "/").startsWith(fromPath + "/")){
    		Toast.makeText(this, "目录相同不能操作！",Toast.LENGTH_SHORT).show();
    	}else{
    		try {
    			 File fromFile = new File(fromPath);
                 File toFile = new File(toPath);
                 if (fromFile.isDirectory()) {
                     File[] files = fromFile.listFiles();
                     toFile.mkdirs();
                     boolean copied = files != null;
                     for (int i = 0; copied && i < files.length; i++) {
                         copied = DOAFile(files[i].getAbsolutePath(), toPath + "/" + files[i].getName());
                     }
                     return copied;
                 }
                 if (!toFile.exists())
                     toFile.createNewFile();
                 FileInputStream fosfrom = new FileInputStream(fromFile);
                 FileOutputStream fosto = new FileOutputStream(toFile);
                 byte bt[] = new byte[1024];

                 int c;
                 // read returns -1 at end of stream, and the loop stops on any value that is not
                 // positive.
                 while((c = fosfrom.read(bt)) > 0)
                 {
                     fosto.write(bt, 0, c);
                 }

                 fosfrom.close();
                 fosto.close();
                 return true;
    		} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
    	}
    	return false;
    }
    
    private void pasteFile(){
    	// The target keeps the source's name in the current directory; copying x.txt from
    	// /sdcard/a while viewing /sdcard/b gives /sdcard/b/x.txt, while pasting into the same
    	// directory meets DOAFile's same-path refusal.
    	String nowPath = mCurrentPath + "/" + DO_FILE_NAME;
    	if(DO_MODE == DO_MODE_MOVE){
    		File file = new File(DO_FILE_PATH);
    		// Move handles only plain files: it copies them, then deletes the source once the copy
    		// is made.
    		if(file.isFile()){
    			if(DOAFile(DO_FILE_PATH, nowPath)){
    				file.delete();
    			}
    		}else{
    			Toast.makeText(this, "源文件不存在！",Toast.LENGTH_SHORT).show();
    		}
    	}else if(DO_MODE == DO_MODE_COPY){
    		File file = new File(DO_FILE_PATH);
    		if(file.isFile()){
    			DOAFile(DO_FILE_PATH, nowPath);
    		}else if(file.isDirectory()){
    			File[] files = file.listFiles();
    			for(int i = 0; i < files.length;i++){
    				File nowFile = new File(nowPath);
    				if(!nowFile.exists()){
    					nowFile.mkdirs();
    				}
    				DOAFile(files[i].getAbsolutePath(), nowPath + "/" + files[i].getName());
    			}
    		}else{
    			Toast.makeText(this, "源文件不存在！",Toast.LENGTH_SHORT).show();
    		}
    	}
    	// The clipboard is cleared after every paste attempt, whether or not it succeeded, which
    	// also hides the paste item.
    	DO_MODE = 0;
    	DO_FILE_NAME = null;
    	DO_FILE_PATH = null;
    	getFileDir(mCurrentPath);
    }
    
    /**
     * Creates a directory with the entered name in the current directory using mkdirs; an existing
     * name is left as it is, and the list is refreshed.
     */
    private void newFile(){
    	final EditText nameEdit = new EditText(this);
    	Dialog alertDialog = new AlertDialog.Builder(this).setTitle("请输入文件名").setView(nameEdit)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            	String filePath = mCurrentPath + "/" + nameEdit.getText().toString();
            	File file = new File(filePath);
            	if(!file.exists()){
                	file.mkdirs();
            	}
            	getFileDir(mCurrentPath);
            }
        }).setNegativeButton("取消", null).create();
    	alertDialog.show();
    }
    
    /**
     * Hands the path to UploadFileActivity under FILE_PATH; no result is awaited.
     */
    public void uploadFile(String filePath){
    	Intent intent = new Intent(this,UploadFileActivity.class);
    	intent.putExtra("FILE_PATH", filePath);
    	startActivity(intent);
    }
    
    /**
     * Returning true with no items lets onPrepareOptionsMenu fill the menu each time it is shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {  
    	return true;
    }  
    
    @Override  
    public boolean onPrepareOptionsMenu(Menu menu) {  
        // The menu is rebuilt from scratch, so the paste item (id 2) appears only while the
        // clipboard holds a source; id 3 is new folder.
        menu.clear();
        if(DO_FILE_NAME != null && DO_FILE_PATH != null){
	        menu.add(Menu.NONE, 2, 1, "粘贴").setIcon(R.drawable.paste);
        }
        menu.add(Menu.NONE, 3, 2, "新建文件夹").setIcon(R.drawable.folder);
        return true;  
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        	case 2:
        		pasteFile();
        		break;
        	case 3:
        		newFile();
        		break;
        }
    	return false;
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes mFileList directly because the adapter was built on that same list.
        Map<String, Object> map = mFileList.get(position);
        int type = (Integer) map.get("TYPE");
        String FilePath = (String) map.get("FilePath");
        if(type == FOLDER_TYPE){
        	getFileDir(FilePath);
        }else if(type == FILE_TYPE){
        	OpenFileType openFile = new OpenFileType(this);
        	openFile.openFile(FilePath);
        }else if(type == BACK_TYPE){
        	getFileDir(FilePath);
        }
    }
    
    /**
     * Long-pressing a folder or file opens an action list: folders get rename, delete and copy,
     * and files also get move and upload. The choice is matched by its label text in actions, so the
     * labels here and in the comparisons must stay identical. Long-pressing '..' goes up, and
     * returning true consumes the press so no ordinary click follows.
     */
    private void setLongItemClick(){
    	getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
    		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
    			Map<String, Object> map = mFileList.get(arg2);
    			int type = (Integer) map.get("TYPE");
    			final String FilePath = (String) map.get("FilePath");
    			final String FileName = (String) map.get("FileName");
    			if(type == FOLDER_TYPE || type == FILE_TYPE){
    				String[] arrayDo;
    				int icoId;
    				if(type == FOLDER_TYPE){
    					arrayDo = new String[]{"重命名","删除","复制"};
    					icoId = R.drawable.folder;
    				}else{
    					arrayDo = new String[]{"重命名","删除","复制","移动","上传到PC"};
    					icoId = R.drawable.file;
    				}
    				final String[] actions = arrayDo;
    				Dialog alertDialog = new AlertDialog.Builder(AndroidFileExploreListActivity.this)
    			    .setTitle(FileName).setIcon(icoId)
    			    .setItems(arrayDo, new DialogInterface.OnClickListener() {
    			        public void onClick(DialogInterface dialog, int which) {
    			        	if(actions[which].equals("重命名")){
    			        		renameFile(FilePath);
    			        	}else if(actions[which].equals("删除")){
    			        		delFile(FilePath);
    			        	}else if(actions[which].equals("复制")){
    			        		copyFile(FileName);
    			        	}else if(actions[which].equals("移动")){
    			        		moveFile(FileName);
    			        	}else if(actions[which].equals("上传到PC")){
    			        		uploadFile(FilePath);
    			        	}
    			        }
    			    }).create();
    				alertDialog.show();
    			}else if(type == BACK_TYPE){
    	        	getFileDir(FilePath);
    	        }
    		    return true;
    		}
    	});
    }
    
}
