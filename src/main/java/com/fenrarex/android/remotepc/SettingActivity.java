/*
 * Builds a three-row list of labels and acts on a tapped row by comparing its label. The first row
 * downloads the PC program into external storage with a progress dialog, the second runs the
 * Update check for this package, and the third opens HelpActivity.
 */
package com.fenrarex.android.remotepc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenrarex.android.common.NavPageActivity;
import com.fenrarex.android.common.ProgressDlgDownFile;
import com.fenrarex.android.common.Update;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Setting tab: download the PC program, check for a newer version, open the help page.
 */
public class SettingActivity extends NavPageActivity {

	private static final String TAG = "SettingActivity";

	private ArrayList<HashMap<String, Object>> mTopListArray = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		setNavTitle("设置");
		// The call order sets the row positions, while the click handler matches on the text, so a
		// changed label must be changed in onItemClick too.
		addItem("下载电脑端");
		addItem("检查更新");
		addItem("帮助说明");
		ListView topListView = (ListView) findViewById(R.id.setting_list_top);
		topListView.setAdapter(new SimpleAdapter(this, mTopListArray, R.layout.settinglistitem,
				new String[] { "SettingName" }, new int[] { R.id.SettingName }));
		topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mTopListArray directly, which holds because the adapter shows
				// this same list with no header rows.
				String name = (String) mTopListArray.get(position).get("SettingName");
				if (name.equals("下载电脑端")) {
					// The file lands in the root of external storage under the name given to
					// ProgressDlgDownFile.
					String path = Environment.getExternalStorageDirectory().getAbsolutePath();
					new ProgressDlgDownFile("手机电脑小助手_电脑端.exe",
							"http://www.download.example/Update/PhoneControl.exe", path,
							SettingActivity.this).startDown();
				} else if (name.equals("检查更新")) {
					new Update(SettingActivity.this, "com.fenrarex.android.remotepc",
							"http://www.download.example/Update/RemotePC_Ver.json").startUpdate(true);
				} else if (name.equals("帮助说明")) {
					startActivity(new Intent(SettingActivity.this, HelpActivity.class));
				}
			}
		});
	}

	private void addItem(String name) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("SettingName", name);
		mTopListArray.add(map);
	}
}
