/*
 * Only shows the scanservice layout under the title 扫描服务, with the left title button closing the
 * page; nothing else happens on this screen.
 */
package com.fenrarex.android.remotepc;

import android.os.Bundle;
import android.view.View;

import com.fenrarex.android.common.NavPageActivity;

/**
 * 扫描电脑端服务的页面
 */
public class ScanServiceActivity extends NavPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanservice);
		setNavTitle("扫描服务");
		getLeftBtn().setImageResource(R.drawable.title_btn_back);
		getLeftBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
