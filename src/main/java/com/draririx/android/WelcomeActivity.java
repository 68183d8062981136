/*
 * Shows a splash layout, waits two seconds on a background thread, then through a main-thread
 * handler opens DrariRixActivity and closes itself, unless the splash is already finishing.
 */
package com.draririx.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.draririx.android.activity.BaseActivity;

/**
 *@描述：欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
    public TimeHander handler=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.welcome_activity);
        // Assigned before the thread starts, so the thread never sees a null handler.
        handler=new TimeHander();
        new Thread(){
            public void run() {
                try {
                    // An interrupted sleep is printed and the message is still sent.
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            };
        }.start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        
    }
    
    class TimeHander extends Handler{
        public TimeHander(){
            
        }
        /**
         * Any message leads to the main screen; finish() keeps the splash out of the back stack.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 启动页已被返回键关闭时不再进入主界面
            if (isFinishing()) {
                return;
            }
            Intent intent=new Intent(WelcomeActivity.this,DrariRixActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
