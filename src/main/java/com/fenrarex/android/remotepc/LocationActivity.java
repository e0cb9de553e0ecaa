/*
 * Takes one location fix on request and keeps a history of the fixes that survives restarts.
 * Pressing the start button shows a spinner and starts the location client. The first callback
 * turns the result into an "(lat,lng)address" string, puts it at the top of the list, saves it
 * under a timestamp key, then stops the client. mListArray is both the adapter's data and the
 * in-memory copy of the preferences file, so each add or delete updates both. Tapping a row shows
 * its details or opens an SMS draft. A long press deletes the row.
 */
package com.fenrarex.android.remotepc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenrarex.android.common.NavPageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocationActivity extends NavPageActivity {
    final private String TAG = "LocationActivity";

    /**
     * Created in initLocation and started only by the start button. The listener stops it after
     * each result, and onDestroy stops it if it is still running.
     */
    private LocationClient mLocationClient = null;
    private SharedPreferences mSharedPrefrences = null;
    private ListView mListView = null;
    private ImageButton mLeftTitleBtn = null;
    private Button mStartLocationBtn = null; 
    /**
     * Created on the first button press and reused after that. Because the client starts only
     * after that press, the listener can cancel it without a null check.
     */
    ProgressDialog mPDialog = null;

    /**
     * Each row holds "Time" (the preference key) and "Info" (the text shown). The SimpleAdapter
     * reads this list directly, so it must be changed in place and then notified.
     */
    private ArrayList<HashMap<String,Object>> mListArray =
                 new ArrayList<HashMap<String,Object>>();

    /**
     * initList must run before any fix arrives, because addHistoryItem uses the list view and the
     * preferences that initList sets up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        initNav();
        initLocation();
        initList();
        initFixedBannerAD();
        initInterstitialAD();
    }
   
    private void initNav() {
        setNavTitle("地理定位");
        mLeftTitleBtn = getLeftBtn();
        mLeftTitleBtn.setImageResource(R.drawable.title_btn_back);

        mLeftTitleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
       mStartLocationBtn = (Button) findViewById(R.id.startLocation);
       mStartLocationBtn.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               // Reuses one dialog, so repeated presses show the same spinner again instead of
               // stacking new ones.
               if (mPDialog == null) {
                  mPDialog = new ProgressDialog(LocationActivity.this);  
                  mPDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
                  mPDialog.setIndeterminate(false);
                  mPDialog.setCancelable(true);
                  mPDialog.setMessage("GPS定位中...");
               }
               mPDialog.show();
               if (mLocationClient != null) {
                     mLocationClient.start();
               }
           }
       });
   }
   private void initList() {
       mListView = (ListView) findViewById(R.id.locationlist);
       // A private preferences file where each entry maps a timestamp string to the location text.
       mSharedPrefrences = getSharedPreferences("historylocation", MODE_PRIVATE);
       // Fills mListArray before the adapter is built, so saved fixes appear on first display.
       getHistory();
       // Only the "Info" value is bound to the row layout; "Time" is kept for lookups and
       // deletion.
       SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, mListArray,
                 R.layout.simplelistitem,
                 new String[]{"Info"},
                 new int[]{R.id.ItemInfo});
       mListView.setAdapter(mSimpleAdapter);
       mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
           @Override 
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	// The adapter is backed by mListArray, so the clicked position indexes it
            	// directly.
            	HashMap<String, Object> map = mListArray.get(arg2);
            	final String Time =  (String)map.get("Time");
            	final String Info = (String)map.get("Info");
            	final String[] arry = {"查看详细", "发送短信"};   
                Dialog alertDialog = new AlertDialog.Builder(LocationActivity.this).   
                    setTitle("选择").   
                    setItems(arry, new DialogInterface.OnClickListener() {   
                        public void onClick(DialogInterface dialog,   
                                int which) {   
                            // The chosen item is matched by its label text, so these strings must
                            // stay the same as the entries in arry.
                            if(arry[which].equals("查看详细")){  
                            	new AlertDialog.Builder(LocationActivity.this).setTitle("时间:"+Time).setMessage(Info).setPositiveButton("确定", null).show();
                            } else if (arry[which].equals("发送短信")) {
                            	// The recipient is left empty and the body is pre-filled with the
                            	// location text, so the user picks the contact in the messaging
                            	// app.
                            	Uri smsToUri = Uri.parse("smsto:");        
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW,smsToUri);        
                                sendIntent.putExtra("sms_body", Info);        
                                sendIntent.setType("vnd.android-dir/mms-sms");        
                                startActivity(sendIntent);  
                            }
                        }   
                    }).create();   
                alertDialog.show(); 
            } 
       });
       mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {  
           @Override 
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Captured as final so that the dialog callback later deletes this exact row
				// object.
				final HashMap<String, Object> map = mListArray.get(arg2);
				final String Info = (String) map.get("Info");
				final String[] arry = { "删除此项" };
				Dialog alertDialog = new AlertDialog.Builder(LocationActivity.this)
						.setTitle("选择")
						.setItems(arry,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (arry[which].equals("删除此项")) {
											delHistoryItem(map);
										} 
									}
								}).create();
				alertDialog.show();
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			} 
       });
   }

   @SuppressWarnings("unchecked")
private void getHistory() {
       // The unchecked cast works because this class writes only String values. Rows follow the
       // map's iteration order, which is not sorted, while new fixes are inserted at the top.
       Map<String, String> shareMap =  (Map<String, String>) mSharedPrefrences.getAll();
  	   Iterator<String> iter = shareMap.keySet().iterator();
	   while (iter.hasNext()) {	
  		          String key =  iter.next();
				  String val =  shareMap.get(key);
				  HashMap<String, Object> map = new HashMap<String, Object>();
		     	  map.put("Time", key);
		     	  map.put("Info", val);
		     	  mListArray.add(map);
		  } 
   }
   private void addHistoryItem(String info) {
       // Keys are timestamps to the second. Two fixes in the same second share a key: the stored
       // value keeps the later text while the list holds both rows.
       SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy-MM-dd-HH-mm-ss");       
       Date   curDate  =   new Date(System.currentTimeMillis());//获取当前时间       
       String   time   =   formatter.format(curDate);   
   	   HashMap<String, Object> map = new HashMap<String, Object>();
	   map .put("Time", time);
	   map .put("Info", info);
	   // Inserted at index 0 so the newest fix appears first during this session.
	   mListArray.add(0, map);
	   SimpleAdapter listAdapter = (SimpleAdapter) mListView.getAdapter();
	   // Needed because the adapter reads mListArray by reference and does not know it changed.
	   listAdapter.notifyDataSetChanged() ; 
	   SharedPreferences.Editor  editor = mSharedPrefrences.edit();
       editor.putString(time, info); 
       // commit writes synchronously on the calling thread before the toast appears.
       editor.commit();
       Toast.makeText(LocationActivity.this,  "定位完成", Toast.LENGTH_LONG).show();
   }
   private void delHistoryItem(HashMap<String, Object> map) {
   	   // HashMap equality compares contents, so this removes the first row with the same Time and
   	   // Info. That is the tapped row unless duplicates exist.
   	   mListArray.remove(map);
   	   SimpleAdapter listAdapter = (SimpleAdapter) mListView.getAdapter();
	   listAdapter.notifyDataSetChanged() ;  
	   String Time = (String) map.get("Time");
       SharedPreferences.Editor  editor = mSharedPrefrences.edit();
       // Deletes the saved entry by its timestamp key, so the row does not come back on the next
       // launch.
       editor.remove(Time); 
       editor.commit();
       Toast.makeText(LocationActivity.this,  "删除成功", Toast.LENGTH_LONG).show();
   }

   private void initLocation() {
       mLocationClient = new LocationClient(this);
       LocationClientOption option = new LocationClientOption();
       // Allows GPS as a source. The result type is checked later to decide whether an address
       // string is available.
       option.setOpenGps(true);
       //可选，设置返回经纬度坐标类型，默认gcj02
       //gcj02：国测局坐标；
       //bd09ll：百度经纬度坐标；
       //bd09：百度墨卡托坐标；
       option.setCoorType("bd09ll");
       option.setPriority(2);
       option.setProdName("手机电脑小助手");//设置产品线名称
       // The scan interval would keep reporting fixes, but the listener stops the client after the
       // first callback, so each press records one fix.
       option.setScanSpan(5000);
       mLocationClient.setLocOption(option);
       mLocationClient.registerLocationListener( new BDLocationListener() {	 
		@Override
		public void onReceiveLocation(BDLocation location) {
		    // A null result ends the attempt: the spinner closes, a failure toast shows, and the
		    // client stops so a later press can start it again.
		    if (location == null) {
		    	mPDialog.cancel();
	     	    Toast.makeText(LocationActivity.this,  "定位失败", Toast.LENGTH_LONG).show();
	     	    if (mLocationClient != null && mLocationClient.isStarted()) {
	     	    	mLocationClient.stop();
	     	    }
		     }  else {
		    	    // A street address is read only for network-based fixes; other fix types keep
		    	    // this placeholder text.
		    	    String addr = "无法获得具体位置";
		    	    if (location.getLocType() ==  BDLocation.TypeNetWorkLocation) {
		    	    	 addr = location.getAddrStr();
		    	    }
		    	   
		    	    // For example, latitude 39.9 and longitude 116.4 with a network fix give
		    	    // "(39.9,116.4)" followed by the address.
		    	    String info = "(" + location.getLatitude() + "," + location.getLongitude()+ ")" + addr;
		    	    addHistoryItem(info);
		    	    mPDialog.cancel();
		    	    if (mLocationClient != null && mLocationClient.isStarted()) {
	     	    	    mLocationClient.stop();
                    }
		   }
		}
		// Empty because this client's options do not request POI results.
		public void onReceivePoi(BDLocation poiLocation) {
		}
       });

   }

    @Override
    public void onDestroy() {
    	 // The client is set to null only when it was running; a stopped client stays referenced
    	 // until the activity is gone.
    	 if (mLocationClient != null && mLocationClient.isStarted()) {
    	    	mLocationClient.stop();
    	    	mLocationClient = null;
         }
        super.onDestroy();
    }


}
