/*
 * A tab container that hosts four child activities and switches between them from a custom row of
 * radio buttons. onCreate records the device model globally, adds each tab under a string tag,
 * finds the buttons and wires each to select its tab. The buttons are not relied on for mutual
 * exclusion. Instead, each checked listener calls toggleRBtn, which unchecks every other button in
 * mRBtnGroup, so one button stays checked.
 */
package com.fenrarex.android.remotepc;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.fenrarex.android.common.Global;

import java.util.ArrayList;

public class MainActivity extends TabActivity {
    final private static String TAG = "MainActivity";

    private TabHost mTabHost = null;

    private RadioButton mToolsRBtn = null;
    private RadioButton mSettingRBtn = null;
    private RadioButton mRemoteInstallRBtn = null;
    private RadioButton mFileExploreRBtn = null;

    /**
     * Holds all four tab buttons so toggleRBtn can uncheck the others. A new tab button must be
     * added here too, or it will stay checked.
     */
    private ArrayList<CompoundButton> mRBtnGroup = new ArrayList<CompoundButton>();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        // Stored in a shared static so other screens can read the device model without calling
        // Build.
        Global.PHONE_Model = Build.MODEL;
        Log.d(TAG, Global.PHONE_Model);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        // Each tag given here must exactly match the string passed to setCurrentTabByTag below.
        // The first tab added is the one shown at start.
        mTabHost.addTab(mTabHost.newTabSpec("RemoteInstall")
                          .setIndicator("RemoteInstall", null)
                          .setContent(new Intent(this, RemoteInstallActivity.class)));

         mTabHost.addTab(mTabHost.newTabSpec("Tools")
                          .setIndicator("Tools", null)
                         .setContent(new Intent(this, ToolsActivtiy.class)));

         mTabHost.addTab(mTabHost.newTabSpec("Setting")
                          .setIndicator("Setting", null)
                          .setContent(new Intent(this, SettingActivity.class)));

         mTabHost.addTab(mTabHost.newTabSpec("FileExplore")
                          .setIndicator("FileExplore", null)
                          .setContent(new Intent(this, PCFileExploreActivity.class)));

         mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {
                Log.d(TAG, "tabId----->" + arg0);
            }
        });

       mToolsRBtn = (RadioButton) findViewById(R.id.main_tab_tools);
       mSettingRBtn = (RadioButton) findViewById(R.id.main_tab_settings);
       mRemoteInstallRBtn = (RadioButton) findViewById(R.id.main_tab_remoteinstall);
       mFileExploreRBtn = (RadioButton) findViewById(R.id.main_tab_fileexplore);

       mRBtnGroup.add(mToolsRBtn);
       mRBtnGroup.add(mSettingRBtn);
       mRBtnGroup.add(mRemoteInstallRBtn);
       mRBtnGroup.add(mFileExploreRBtn);

       // Acts only when a button becomes checked. When toggleRBtn unchecks the others, their
       // listeners get false and do nothing, so the calls do not repeat in a loop.
       mRemoteInstallRBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if (isChecked) {
                   mTabHost.setCurrentTabByTag("RemoteInstall");
                   toggleRBtn(buttonView);
               }
           }
       });

       mToolsRBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if (isChecked) {
                   mTabHost.setCurrentTabByTag("Tools");
                   toggleRBtn(buttonView);
               }
           }
       });

       mSettingRBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if (isChecked) {
                   mTabHost.setCurrentTabByTag("Setting");
                   toggleRBtn(buttonView);
               }
           }
       });

       mFileExploreRBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if (isChecked) {
                   mTabHost.setCurrentTabByTag("FileExplore");
                   toggleRBtn(buttonView);
               }
           }
       });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Compares by reference, so only the very button that was just checked keeps its state.
     */
    private void toggleRBtn(CompoundButton changeRBtn) {
        for(int i = 0; i < mRBtnGroup.size(); i++) {
            if(changeRBtn != mRBtnGroup.get(i))
            mRBtnGroup.get(i).setChecked(false);
        }
    }
}
