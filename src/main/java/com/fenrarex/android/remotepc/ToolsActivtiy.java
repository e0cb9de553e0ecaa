/*
 * Menu screen with two lists of tool entries, each of which opens another screen. addListItem
 * builds each entry as a map holding a label and an icon resource id. Both lists are shown through
 * a SimpleAdapter that copies those two map values into the row layout. A click reads the label
 * back from the same list the adapter displays and starts the activity whose label it matches.
 */
package com.fenrarex.android.remotepc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenrarex.android.common.NavPageActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ToolsActivtiy extends NavPageActivity {



	private final String TAG = "ToolsActivtiy";
	private ListView mTopListView = null;
	private ListView mMiddleListView = null;

	/**
	 * Row data for the top list; the adapter and the click handler share this list, so index i
	 * here is row i on screen.
	 */
	private ArrayList<HashMap<String, Object>> mTopListArray = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> mMiddleListArray = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools);
		setNavTitle("常用工具");
		initTopListView();
		initMiddleListView();
	}

	private void initTopListView() {

		mTopListView = (ListView) findViewById(R.id.tools_list_top);

		// Rows appear in the order added, and each label must equal the text tested in the click
		// handler below, or its row opens nothing.
		addListItem(mTopListArray, "条形码扫描", R.drawable.tools_qr);
		addListItem(mTopListArray, "地理定位", R.drawable.tools_location);

		// The "OptioIco" and "OptionName" keys must match those written by addListItem, or rows
		// show no icon or label.
		SimpleAdapter listAdapter = new SimpleAdapter(this, mTopListArray,
				R.layout.optionlistitem, new String[] { "OptioIco",
						"OptionName" }, new int[] { R.id.OptioIco,
						R.id.OptionName });

		// All items are added before the adapter is set; rows appended later would not show
		// without notifyDataSetChanged on the adapter.
		mTopListView.setAdapter(listAdapter);

		mTopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Dispatch goes by label text rather than position, so rows can be reordered
				// freely, but renaming a label also needs the matching equals check changed.
				String name = (String) mTopListArray.get(position).get(
						"OptionName");

				if (name.equals("条形码扫描")) {
					Intent intent = new Intent(ToolsActivtiy.this,
							ScanQRActivity.class);
					startActivity(intent);
				} else if (name.equals("地理定位")) {
					Intent intent = new Intent(ToolsActivtiy.this,
							LocationActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	private void initMiddleListView() {

		mMiddleListView = (ListView) findViewById(R.id.tools_list_middle);

		// Four entries; the middle click handler maps these labels to CmdActivity,
		// ShortCutActivity, MouseActivity and TextInputActivity.
		addListItem(mMiddleListArray, "命令行", R.drawable.tools_cmd);
		addListItem(mMiddleListArray, "常用操作", R.drawable.tools_shortcut);
		addListItem(mMiddleListArray, "手机鼠标", R.drawable.tools_mouse);
		addListItem(mMiddleListArray, "手机输入", R.drawable.tools_input);

		SimpleAdapter listAdapter = new SimpleAdapter(this, mMiddleListArray,
				R.layout.optionlistitem, new String[] { "OptioIco",
						"OptionName" }, new int[] { R.id.OptioIco,
						R.id.OptionName });

		mMiddleListView.setAdapter(listAdapter);

		mMiddleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Same lookup as the top list, reading the label from the clicked row's map in
				// mMiddleListArray.
				String name = (String) mMiddleListArray.get(position).get(
						"OptionName");

				if (name.equals("命令行")) {
					Intent intent = new Intent(ToolsActivtiy.this,
							CmdActivity.class);
					startActivity(intent);
				} else if (name.equals("常用操作")) {
					Intent intent = new Intent(ToolsActivtiy.this,
							ShortCutActivity.class);
					startActivity(intent);
				} else if (name.equals("手机鼠标")) {
					Intent intent = new Intent(ToolsActivtiy.this,
							MouseActivity.class);
					startActivity(intent);
				} else if (name.equals("手机输入")) {
					Intent intent = new Intent(ToolsActivtiy.this,
							TextInputActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * Appends one row map with the label under "OptionName" and the icon resource id under
	 * "OptioIco". Both adapters bind these exact keys and both click handlers read "OptionName",
	 * so a key changed here must change there too.
	 */
	private void addListItem(ArrayList<HashMap<String, Object>> array,
			String name, int ico) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("OptionName", name);
		map.put("OptioIco", ico);
		array.add(map);

	}
}
