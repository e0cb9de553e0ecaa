package com.fenrarex.android.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按文件类型打开或删除本机文件
 */
public class OpenFileType {
	private final Context mContext;

	public OpenFileType(Context context) {
		mContext = context;
	}

	// Views the file with the app that handles its type, or with any app when the extension is
	// unknown. Callers may pass the application context, hence the new task flag.
	public void openFile(String path) {
		File file = new File(path);
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		mContext.startActivity(intent);
	}

	public void delFile(String path) {
		new File(path).delete();
	}
}
