/*
 * Keeps a history of scanned codes. The start button calls scanQrcode, and the result comes back
 * through onActivityResult. addHistoryItem then puts it at the top of the list and stores it in
 * the "historyqr" preferences under its time. onCreate rebuilds the list from those preferences,
 * so the stored entries and mListArray hold the same items.
 */
package com.fenrarex.android.remotepc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.fenrarex.android.common.NavPageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 条形码扫描: scans with CaptureActivity and keeps each result in the "historyqr" preferences,
 * keyed by its time, as LocationActivity keeps its locations.
 */
public class ScanQRActivity extends NavPageActivity {

	private static final String TAG = "ScanQRActivity";

	private ListView mListView = null;
	private SharedPreferences mSharedPrefrences = null;
	/**
	 * Backs the SimpleAdapter; each row map has "Time" and "Info", but only "Info" is bound to the
	 * row view.
	 */
	private ArrayList<HashMap<String, Object>> mListArray = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanqr);
		setNavTitle("条形码扫描");
		getLeftBtn().setImageResource(R.drawable.title_btn_back);
		getLeftBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.startQr).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scanQrcode();
			}
		});
		mSharedPrefrences = getSharedPreferences("historyqr", MODE_PRIVATE);
		// Entries come in the order getAll returns them, not sorted by time; only items added
		// later are put first.
		for (Map.Entry<String, ?> entry : mSharedPrefrences.getAll().entrySet()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Time", entry.getKey());
			map.put("Info", entry.getValue());
			mListArray.add(map);
		}
		mListView = (ListView) findViewById(R.id.historylist);
		mListView.setAdapter(new SimpleAdapter(this, mListArray, R.layout.historyitem,
				new String[] { "Info" }, new int[] { R.id.QrInfo }));
	}

	private void addHistoryItem(String info) {
		// Keys are precise to the second, so a second scan in the same second replaces the stored
		// value under that key, while the list shows both rows until the page is opened again.
		String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis()));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Time", time);
		map.put("Info", info);
		// Inserted at position 0; the adapter holds mListArray itself, so notifying it is enough
		// to redraw.
		mListArray.add(0, map);
		((SimpleAdapter) mListView.getAdapter()).notifyDataSetChanged();
		mSharedPrefrences.edit().putString(time, info).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code 0 carries the scan result, as in RemoteInstallActivity
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				addHistoryItem(data.getStringExtra("SCAN_RESULT"));
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "未扫描！", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
