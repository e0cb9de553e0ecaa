/*
 * Shows a help page in an embedded WebView below a navigation bar whose left button closes the
 * screen. onCreate sets the layout and title, turns on scripts, plugins and file access for the
 * WebView, and loads the fixed help address. Any download the page starts goes to another app
 * through a view intent. The base class's interstitial ad starts last.
 */
package com.fenrarex.android.remotepc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrarex.android.common.NavPageActivity;

public class HelpActivity extends NavPageActivity {
    /**
     * Fixed page address loaded by onCreate; there is no offline fallback.
     */
    final private static String URL = "http://www.remotepc-help.example/AD/Help/RemotePC.html";

    private ImageButton mLeftTitleBtn = null;
    private TextView mHelpTV = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        setNavTitle("帮助说明");
        
             mLeftTitleBtn = getLeftBtn();
        mLeftTitleBtn.setImageResource(R.drawable.title_btn_back);

        mLeftTitleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        // Both settings calls reach the same WebSettings object, so the options below add to the
        // JavaScript flag set here.
        WebView mywebView = (WebView)findViewById(R.id.webview);
        mywebView.getSettings().setJavaScriptEnabled(true);

        WebSettings settings = mywebView.getSettings();  
        settings.setPluginsEnabled(true);  
        settings.setJavaScriptEnabled(true);  
        settings.setJavaScriptCanOpenWindowsAutomatically(true);  
        settings.setAllowFileAccess(true);  
        settings.setPluginsEnabled(true);  
        // Without a listener, a download link in the page would have no handler.
        mywebView.setDownloadListener(new MyWebViewDownLoadListener());  
        mywebView.loadUrl(URL); 
        initInterstitialAD(); 
    }

    /**
     * Passes the download URL to whichever app handles ACTION_VIEW for it, such as a browser. The
     * user agent, MIME type and length are ignored.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {  
        @Override  
        public void onDownloadStart(String url, String userAgent,  
                String contentDisposition, String mimetype, long contentLength) {  
            Uri uri = Uri.parse(url);  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            startActivity(intent);  
        }  
    }  

}
