/*
 * Base activity that puts each subclass screen inside a shared navigation frame. onCreate loads
 * the navpage layout, finds its title text, two title image buttons and tip bar, and builds one
 * popup menu. The overridden setContentView then inflates subclass content into the navpage
 * container, so the frame stays in place; subclasses must call super.onCreate first. Left and
 * right menu items are kept in separate lists of maps and shown in the same PopupWindow, anchored
 * under the matching button. getMenuListView and the get…MenuItemName methods let subclasses
 * resolve clicks by row position.
 */
package com.fenrarex.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.IconsAd;
import com.baidu.mobads.InterstitialAd;
import com.fenrarex.android.remotepc.R;
import com.fenrarex.android.remotepc.ScanServiceActivity;
import com.fenrarex.android.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class NavPageActivity extends Activity {


	/**
	 * Parent for subclass content; it is null until onCreate has run.
	 */
	public LinearLayout mNavPageLayout = null;
	private TextView mNavPageTitleView = null;
	private ImageButton mLeftTitleBtn = null;
	private ImageButton mRightTitleBtn = null;
	private LinearLayout mTipsLayout=null;
	private TextView mTipsTv=null;
	private Button mTipsBtn=null;
	private InterstitialAd interAd;
	private PopupWindow mTitleMenu = null;
	private ListView mMenuListView = null;
	/**
	 * Each entry maps "TitleMenuName" to a String and "TitleMenuIco" to a boxed drawable id; list
	 * index equals row position in the popup, which the name lookups rely on.
	 */
	private ArrayList<HashMap<String, Object>> mLeftTitleMenuArray = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> mRightTitleMenuArray = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Calls the base setContentView because the override below inflates into mNavPageLayout,
		// which is still null at this point.
		super.setContentView(R.layout.navpage);

		mNavPageLayout = (LinearLayout) this.findViewById(R.id.navpage);
		mNavPageTitleView = (TextView) this.findViewById(R.id.title);
		mLeftTitleBtn = (ImageButton) this.findViewById(R.id.title_btn_left);
		mRightTitleBtn = (ImageButton) this.findViewById(R.id.title_btn_right);

		mTipsLayout =(LinearLayout) this.findViewById(R.id.nav_tip);
		mTipsTv =(TextView)this.findViewById(R.id.nap_tip_tv);
		mTipsBtn =(Button)this.findViewById(R.id.navp_tip_btn);
		// Runs after the views are found; the popup is built once and reused by both menus.
		createTitleMenu();
	}

	// Inflates the page content into the navigation page container
	@Override
	public void setContentView(int layoutResID){
		// Passing a root attaches the inflated views as children of the container, so the title
		// and tip bar stay visible above or around them.
		getLayoutInflater().inflate(layoutResID, mNavPageLayout);
	}
	public void setNavTitle(String title){
		mNavPageTitleView.setText(title);
	}
	/**
	 * Each call adds another ad view to the adView container, wrapped in a RelativeLayout.
	 */
	public void initFixedBannerAD(){
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
		RelativeLayout rlMain = new RelativeLayout(this);
		AdView adView = new AdView(this);
		rlMain.addView(adView);
		adContainer.addView(rlMain);
	}
	public void initFloatBannerAd(){

	}
	public void initLunpanAd(){
		IconsAd iconsAd = new IconsAd (this);
		iconsAd.loadAd(this);
	}
	
	public void initInterstitialAD() {
	}

	public String getNavTitle(){
		return mNavPageTitleView.getText().toString();
	}
	/**
	 * Getting a title button also makes it visible, so a subclass shows a button just by asking
	 * for it.
	 */
	public ImageButton getLeftBtn(){
		mLeftTitleBtn.setVisibility(View.VISIBLE);
		return mLeftTitleBtn;
	}
	public ImageButton getRightBtn(){
		mRightTitleBtn.setVisibility(View.VISIBLE);
		return mRightTitleBtn;
	}
	public void showTip(){
		mTipsLayout.setVisibility(View.VISIBLE);
	}
	public void hiddenTip(){

		mTipsLayout.setVisibility(View.GONE);
	}
	/**
	 * Setting text also shows the tip bar; hiddenTip hides it again without clearing the text.
	 */
	public void setTip(String tips){
		mTipsTv.setText(tips);
		showTip();
	}
	public Button getTipButton(){
		mTipsBtn.setVisibility(View.VISIBLE);
		return mTipsBtn;
	}
	public void hiddenTipButton(){
		mTipsBtn.setVisibility(View.GONE);
	}
	/**
	 * Reads the declared layout height rather than measuring, so a layout using MATCH_PARENT or
	 * WRAP_CONTENT gives -1 or -2, not pixels.
	 */
	public int getTitleHeight(){
		LinearLayout navTitle=(LinearLayout)this.findViewById(R.id.nav_title);
		return navTitle.getLayoutParams().height;
	}


	/**
	 * Focusable plus outside-touchable lets a tap outside close the popup; its background is set
	 * later by the show methods.
	 */
	private void createTitleMenu()
	{
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.nav_title_menu, null);

		mMenuListView = (ListView) layout.findViewById(R.id.nav_title_menu_list);
		mTitleMenu = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mTitleMenu.setFocusable(true);
		mTitleMenu.setOutsideTouchable(true);

		mTitleMenu.setAnimationStyle(R.style.nav_title_menu_anim);
	}
	/**
	 * Rows belong to whichever menu was shown last, so click handlers must know which side opened
	 * it.
	 */
	public ListView getMenuListView(){
		return mMenuListView;
	}
	/**
	 * pos must be a valid index in the left list, or get throws IndexOutOfBoundsException.
	 */
	public String getLeftMenuItemName(int pos){
		return (String)mLeftTitleMenuArray.get(pos).get("TitleMenuName");
	}
	public String getRightMenuItemName(int pos){
		return (String)mRightTitleMenuArray.get(pos).get("TitleMenuName");
	}
	public void showLeftTitleMenu()
	{
		if (mTitleMenu == null)
		{
			createTitleMenu();
		}

		mTitleMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_title_menu_left));

		// A new adapter per call picks up items added since the last show; keys and view ids are
		// paired by array index.
		SimpleAdapter listAdapter = new SimpleAdapter(this, mLeftTitleMenuArray,
				R.layout.nav_title_menu_aitem,
				new String[] {"TitleMenuIco","TitleMenuName"},
				new int[] {R.id.TitleMenuIco,R.id.TitleMenuName });
		mMenuListView.setAdapter(listAdapter);

		// Drops below the left button, raised 10 px by the -10 offset; update reapplies the new
		// background and size.
		mTitleMenu.showAsDropDown(this.findViewById(R.id.title_btn_left), 0, -10);
		mTitleMenu.update();
	}
	public void showRightTitleMenu() {
		if (mTitleMenu == null) {
			createTitleMenu();
		}

		mTitleMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_title_menu_right));

		SimpleAdapter listAdapter = new SimpleAdapter(this, mRightTitleMenuArray,
				R.layout.nav_title_menu_aitem, new String[] { "TitleMenuIco",
						"TitleMenuName" }, new int[] { R.id.TitleMenuIco,
				R.id.TitleMenuName });
		mMenuListView.setAdapter(listAdapter);
		
		mTitleMenu.showAsDropDown(this.findViewById(R.id.title_btn_right), 0, -10);
		mTitleMenu.update();
	}
	/**
	 * Rows appear in call order; duplicate names are kept as separate rows.
	 */
	public void addLeftMenuItem(int ico, String name){
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("TitleMenuName", name);
		map.put("TitleMenuIco", ico);

		mLeftTitleMenuArray.add(map);
	}
	public void addRightMenuItem(int ico, String name){
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("TitleMenuName", name);
		map.put("TitleMenuIco", ico);

		mRightTitleMenuArray.add(map);
	}
	/**
	 * Request code 0; any result is delivered to onActivityResult.
	 */
	public void scanQrcode()
	{
		Intent intent = new Intent (this, CaptureActivity.class);  
		startActivityForResult(intent, 0); 
	}
	private void scanService()
	{
		Intent serverIntent = new Intent(this,ScanServiceActivity.class);
		startActivity(serverIntent);
	}

	

}
