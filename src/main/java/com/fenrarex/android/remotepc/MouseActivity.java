/*
 * Turns the phone into a remote mouse for a PC: gestures on a touch area and button presses become
 * text commands handed to an InTimeThread socket thread. The thread is built in onResume from the
 * saved ip and port and closed in onPause. The handler rebuilds the thread whenever a message
 * reaches it while the screen is in the foreground. A mode button switches flings between pointer
 * movement ("MoveMouse|x&y") and wheel scrolling ("WheelMouse|dy"). Taps, double taps and the two
 * buttons send click commands.
 */
package com.fenrarex.android.remotepc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrarex.android.common.Global;
import com.fenrarex.android.common.InTimeThread;
import com.fenrarex.android.common.NavPageActivity;

public class MouseActivity extends NavPageActivity implements View.OnTouchListener {
    final private static String TAG = "MouseActivity";

    private ImageButton mLeftTitleBtn = null;
    private SharedPreferences mSharedPrefrences = null;
    private Handler mHandler = null;
    /**
     * Replaced on each resume and set to null on pause. sendInfo expects it to be non-null, which
     * holds while the screen is interactive.
     */
    private InTimeThread mScoketThread = null;

    final private int MOVE_MODE = 1;
    final private int WHEEL_MODE = 2;

    private TextView mTouchTv = null;
    private Button mMouseLeftBtn = null;
    private Button mMouseRightBtn = null;
    private Button mMouseModeBtn = null;
    private Button mInputBtn = null;
    /**
     * Chooses how onFling turns a swipe into a command. It starts in move mode and flips on each
     * press of the mode button.
     */
    private int MODE = MOVE_MODE;

    private GestureDetector mGestureDetector = null;
    /**
     * False only between onResume and onPause. The handler reconnects only while it is false, so
     * messages after onPause do not reopen the socket.
     */
    private boolean blNotReSocket = true;
    /**
     * Last raw screen position seen by onTouch, updated on down and on each move.
     */
    private int mTouchX = 0;
    private int mTouchY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mouse);

        setNavTitle("手机鼠标");
        mLeftTitleBtn = getLeftBtn();
        mLeftTitleBtn.setImageResource(R.drawable.title_btn_back);
        mLeftTitleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        mTouchTv = (TextView)findViewById(R.id.mouseTouch);
        mMouseLeftBtn = (Button)findViewById(R.id.mouseLeft);
        mMouseRightBtn = (Button)findViewById(R.id.mouseRight);
        mMouseModeBtn = (Button)findViewById(R.id.mouseMode);
        mInputBtn = (Button)findViewById(R.id.input);
        mInputBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MouseActivity.this, TextInputActivity.class);
                startActivity(intent); 
            }
        });
        mMouseModeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MODE == MOVE_MODE) {
                    MODE = WHEEL_MODE;
                    mMouseModeBtn.setText("鼠标滚轮模式");
                } else {
                    MODE = MOVE_MODE;
                    mMouseModeBtn.setText("鼠标移动模式");
                }
            }
        });
        mMouseLeftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendInfo("LeftMouse");
            }
        });
        mMouseRightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendInfo("RightMouse");
            }
        });

        // Runs on the main thread. Any message posted here, presumably from the socket thread,
        // causes a full reconnect while the activity is resumed.
        mHandler = new Handler() {
            @Override 
            public void handleMessage(Message msg) {
                if(blNotReSocket == false) {
                    initSocket();
                }
                super.handleMessage(msg);  
            } 
        };

        init();
        initInterstitialAD();
    }

    private void init() {
        initNav();
    }

    private void initSocket() {
        mSharedPrefrences = getSharedPreferences("config", MODE_PRIVATE);
        // Defaults apply when nothing has been saved under "ip" or "port" in the "config"
        // preferences.
        String ip = mSharedPrefrences.getString("ip", "192.168.1.5");
        int port = mSharedPrefrences.getInt("port", Global.DEFAULT_PORT);
        // The old thread is closed before a new one starts, so at most one connection is open at a
        // time.
        if (mScoketThread != null) {
            mScoketThread.close();
            mScoketThread = null;
        }
          
        mScoketThread = new InTimeThread(ip, port, mHandler);
        mScoketThread.start();
    }

    private void initNav() {
        mGestureDetector = new GestureDetector(this, new GestureListener());
        // Routes every touch on the area through onTouch into the gesture detector. Being
        // long-clickable lets the view claim the press even though onDown returns false, so later
        // move and up events still arrive.
        mTouchTv.setOnTouchListener(this);
        mTouchTv.setLongClickable(true);
    }

    private void sendInfo(String cmd) {
        // Only queues the command on the current thread; it throws if called while no thread
        // exists.
        mScoketThread.setCmd(cmd);
    }

    protected void onPause() {
        if(null != mScoketThread) {
            try {
                mScoketThread.close();
                mScoketThread = null;
            } catch(Exception e) {
                Log.e(TAG, "error : ", e);
            }
        }
        // Set before the pause completes, so a handler message that arrives later will not start a
        // new socket.
        blNotReSocket = true;
        super.onPause();
    }
        
    protected void onResume() {
        super.onResume();
        // Cleared before initSocket, so failures reported by the new thread can trigger another
        // reconnect.
        blNotReSocket = false;
        initSocket();
    }

    
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override     
        public boolean onDown(MotionEvent arg0) {  
            return false;   
        } 
 
       @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
            // The direction comes from the displacement between the first and last event; the size
            // comes from the absolute fling velocity divided by 10.
            float cX = e2.getX() - e1.getX();
            float cY = e2.getY() - e1.getY();
            float vX = Math.abs(velocityX);
            float vY = Math.abs(velocityY);
            Log.d(TAG, "vX:" + vX);
            Log.d(TAG, "vY:" + vY);
            int mX = 0;
            int mY = 0;
            // For example, a left swipe at velocityX 1500 gives vX 1500 and cX below zero, so mX
            // is -150.
            if(cX < 0) {
               mX = (int)(-vX/10);
            } else {
               mX = (int)(vX/10);
            }   
            if(cY < 0) {
               mY = (int)(-vY/10); 
            } else {
               mY = (int)(vY/10); 
            }
            if (MODE == WHEEL_MODE) {
                // Wheel mode sends the raw vertical displacement as a float, such as
                // "WheelMouse|-120.5", not the scaled velocity.
                sendInfo("WheelMouse|" + cY);
            } else if (MODE == MOVE_MODE) {
                // For example, "MoveMouse|-150&40".
                sendInfo("MoveMouse|" + mX + "&" + mY); 
            }
            return false;
        }
       @Override  
       public boolean onSingleTapConfirmed(MotionEvent e) {
            sendInfo("LeftMouse");
            return false;
        }
       @Override   
       public boolean onDoubleTap(MotionEvent e) {
           sendInfo("DoubleLeftMouse");
           return false;
        }
       @Override   
       public boolean onSingleTapUp(MotionEvent e) {
           return false;
        }
       @Override   
       public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
       }
       @Override   
       public void onLongPress(MotionEvent e) {
        }
       @Override   
       public void onShowPress(MotionEvent e) {
       }   
    }   
    public boolean onTouch(View v, MotionEvent event) {  
       switch(event.getAction()) {
       case MotionEvent.ACTION_DOWN:
            // Records the press point so the first move delta is measured from it.
            mTouchX = (int)event.getRawX();    
            mTouchY = (int)event.getRawY();    
            break; 
       case MotionEvent.ACTION_MOVE:
           int mX = (int)(event.getRawX() - mTouchX);    
           int mY = (int)(event.getRawY() - mTouchY);    
           if(Math.abs(mX) < 20 && mX >= 0) {
           }
           if(Math.abs(mY) < 20 && mY >= 0) { 
           }
           // Moves the reference point to the current event, so each delta covers only the latest
           // step.
           mTouchX = (int)event.getRawX();    
           mTouchY = (int)event.getRawY();    
          break; 
      }  
      // Every event is forwarded, so the detector sees complete sequences for flings and taps. Its
      // return value becomes this listener's result.
      return mGestureDetector.onTouchEvent(event);   
   } 
}
