/*
 * Hosts the app's main screen as an activity group: a bar of five buttons swaps child activities
 * for search, favorites, orders, cart and about into one container view, marks the chosen button
 * and records the current tab in state. onCreate wires the views, shows the cart count from the
 * database and registers two broadcast receivers, which onDestroy releases. An update runs from a
 * confirm dialog to runDownApk, which streams the package into the private file Update.apk on a
 * background thread. Meanwhile a timer posts to a handler once a second to redraw the percentage
 * in a notification. The shared progress field and the downloadIdle flag link the download thread
 * to that handler and to later update requests, and a voice result opens a keyword search.
 */
package com.draririx.android;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.draririx.android.activity.AboutActivity;
import com.draririx.android.activity.CarActivity;
import com.draririx.android.activity.HistoryActivity;
import com.draririx.android.activity.SearchActivity;
import com.draririx.android.activity.ShouCangActivity;
import com.draririx.android.activity.WordsSearchActivity;
import com.draririx.android.broadcast.OrderReciver;
import com.draririx.android.broadcast.ShowCarReciver;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.listener.AleterListener;
import com.draririx.android.uitl.AppInfo;
import com.draririx.android.uitl.FileUitls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 *@描述：主控制类
 */
public class DrariRixActivity extends ActivityGroup { 
	protected int loadState=0;
	protected static final int STATE_SUCCESS=1 ;
	protected static final int STATE_EXCEPTION=2  ;
	protected static final int STATE_ERR=3 ;
	protected static final int STATE_LOADING=5 ;
	
	private LinearLayout container=null;
	LinearLayout  buttonSousuo=null;
	LinearLayout buttonShoucang=null;
	LinearLayout buttonDingdan=null;
	LinearLayout buttonGouwuche=null;
	LinearLayout buttonGuanyu=null;
    TextView carnum=null;
    View mainView=null;
    View historyView=null;
    ImageView searchImage=null;
    ImageView shoucangImage=null;
    ImageView carImage=null;
    ImageView aboutImage=null;
    ImageView orderImage=null;
    
    TextView searchText=null;
    TextView shoucangText=null;
    TextView carText=null;
    TextView orderText=null;
    TextView aboutText=null;
	
	/**
	 * Tab codes passed to removeButtonBack and kept in state; STATE_DINGDAN_REFRESH (6) shows the
	 * same orders tab as STATE_DINGDAN but always rebuilds its view instead of reusing the cached
	 * one.
	 */
	public static final int STATE_SEARCH=0;
	public static final int STATE_SHOUCANG=1;
	public static final int STATE_DINGDAN=2;
	public static final int STATE_CAR=3;
	/**
	 * Matched in onActivityResult to pick out the speech recognizer's reply from other results.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	/**
	 * Starts at STATE_SEARCH because onCreate shows the search child first, so a first tap on the
	 * search button does nothing.
	 */
	int state=0;
	public static final int STATE_DINGDAN_REFRESH=6;
	public static final int STATE_ABOUT=4;

	public ShowCarReciver carReciver=null;
	public OrderReciver orderReciver=null;
	/**
	 * downLoadApk returns INTENT_OK after reading the stream to its end and INTENT_ETTOR on any
	 * exception; runDownApk compares only against INTENT_OK.
	 */
	final int INTENT_OK =401;
	final int INTENT_ETTOR = 404;
	final int INTENT_LONG = 403;
	/**
	 * Name of the downloaded package in the app's private file area; getFileStreamPath resolves it
	 * for installing or deleting.
	 */
	final String UPDATEAPK = "Update.apk";
	/**
	 * Percentage from 0 to 100, written by the download thread and read by the handler on each
	 * timer tick.
	 */
	private int progress=0;
	/**
	 * Created anew in each showNotification and fed by the timer; downLoadError clears its queued
	 * ticks.
	 */
	private TimeHander handler;
	private NotificationManager mNotificationManager;
    private Notification notification;
    private Timer timer;
    private RemoteViews contentView;
	
	// 下载线程是否空闲
	public static volatile boolean downloadIdle=true;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_group);
	    initAppInfo();
	    // Created on the main thread so it binds to the main looper; downLoadOk posts message 1
	    // through it from the download thread and the install prompt still runs on the UI thread.
	    hander = new TimeHander();
	    initNotification();
	    carnum=(TextView)findViewById(R.id.carnum);
	    // Needs carnum looked up first, since it writes the count straight into that view.
	    setCarNum();
	    // Both receivers stay registered for the activity's life and are unregistered in
	    // onDestroy.
	    registerBoradcastReceiver();
	    FileUitls.createDirs("/cosbuyer");
	    container=(LinearLayout)findViewById(R.id.activitytap);
	    // The search child runs under the id Module1 and its decor view is kept in mainView, so
	    // returning to search re-adds this same view.
	    mainView=getLocalActivityManager().startActivity("Module1",
	                new Intent(DrariRixActivity.this,SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	                .getDecorView();
	    container.addView(mainView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	  
	    buttonSousuo=(LinearLayout)findViewById(R.id.sousuo);
	    buttonSousuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each button switches only when its tab is not already showing, so a repeat tap
				// does not restart the child activity.
				if(DrariRixActivity.this.state!=STATE_SEARCH){
					removeButtonBack(STATE_SEARCH);
				} 
			
			}
		});
	    
	    buttonDingdan=(LinearLayout)findViewById(R.id.dingdan);
	    buttonDingdan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Either orders state counts as the orders tab being shown.
				if( DrariRixActivity.this.state!=STATE_DINGDAN &&
						DrariRixActivity.this.state!=STATE_DINGDAN_REFRESH)
				removeButtonBack(STATE_DINGDAN);
			}
		});
	    
	    
	    buttonGouwuche=(LinearLayout)findViewById(R.id.gouwuche);
	    buttonGouwuche.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DrariRixActivity.this.state!=STATE_CAR)
					removeButtonBack(STATE_CAR);
			}
		});
	    
	    
	    buttonShoucang=(LinearLayout)findViewById(R.id.shoucang);
	    buttonShoucang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DrariRixActivity.this.state!=STATE_SHOUCANG)
				removeButtonBack(STATE_SHOUCANG);
			}
		});
	    
	    buttonGuanyu=(LinearLayout)findViewById(R.id.guanyu);
	    buttonGuanyu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DrariRixActivity.this.state!=STATE_ABOUT)
					removeButtonBack(STATE_ABOUT);
				DrariRixActivity.this.state=STATE_ABOUT;
			}
		});
	    searchImage=(ImageView) findViewById(R.id.searchimage);
	    shoucangImage=(ImageView) findViewById(R.id.favoritesimage);
	    carImage=(ImageView) findViewById(R.id.carimage);
	    aboutImage=(ImageView) findViewById(R.id.aboutimage);
	    orderImage=(ImageView) findViewById(R.id.orderimage);
	    
	    searchText=(TextView)findViewById(R.id.searchtext);
	    shoucangText=(TextView)findViewById(R.id.shoucangtext);
	    carText=(TextView)findViewById(R.id.cartext);
	    orderText=(TextView)findViewById(R.id.ordertext);
	    aboutText=(TextView)findViewById(R.id.abouttext);
	}

	   
	  
	/**
	 * Clears the highlight on all five buttons and icons, then for newState highlights one,
	 * empties the container, starts that tab's child activity, adds its view and stores newState;
	 * an unknown code leaves every button unselected and the container unchanged.
	 */
	private void removeButtonBack(int newState){
		buttonSousuo.setBackgroundResource(0);
		buttonShoucang.setBackgroundResource(0);
		buttonDingdan.setBackgroundResource(0);
		buttonGouwuche.setBackgroundResource(0);
		buttonGuanyu.setBackgroundResource(0);
		searchImage.setBackgroundResource(R.drawable.sp_off);
		shoucangImage.setBackgroundResource(R.drawable.favorites_n);
		carImage.setBackgroundResource(R.drawable.car_n);
		aboutImage.setBackgroundResource(R.drawable.about_n);
		orderImage.setBackgroundResource(R.drawable.order_n);
		switch (newState) {
		case STATE_SEARCH:
			searchImage.setBackgroundResource(R.drawable.sp_on);
			buttonSousuo.setBackgroundResource(R.drawable.bg_button_translucency);
			container.removeAllViews();
			// No CLEAR_TOP here: the existing Module1 activity is reused and the cached mainView
			// is put back.
			getLocalActivityManager().startActivity("Module1", new Intent(DrariRixActivity.this,SearchActivity.class));
			container.addView(mainView);
			state=STATE_SEARCH;
			break;
		case STATE_SHOUCANG:
			shoucangImage.setBackgroundResource(R.drawable.favorites_h);
			buttonShoucang.setBackgroundResource(R.drawable.bg_button_translucency);
			container.removeAllViews();
			// Favorites, cart and about all run under the id Module2, so they share one slot in
			// the local activity manager.
			View view=getLocalActivityManager().startActivity("Module2",
			                new Intent(DrariRixActivity.this,ShouCangActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
			                .getDecorView();
			container.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			state=STATE_SHOUCANG;
			break;
		case STATE_DINGDAN:
			orderImage.setBackgroundResource(R.drawable.order_h);
			buttonDingdan.setBackgroundResource(R.drawable.bg_button_translucency);
			container.removeAllViews();
			// The first visit creates the history child and caches its view; later visits restart
			// Module3 without CLEAR_TOP and re-add the cached view.
			if (historyView == null) {
				historyView = getLocalActivityManager().startActivity(
						"Module3",
						new Intent(DrariRixActivity.this,
								HistoryActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				container.addView(historyView);
			} else {
				getLocalActivityManager().startActivity("Module3", new Intent(DrariRixActivity.this,HistoryActivity.class));
				container.addView(historyView);
			}
			state=STATE_DINGDAN;
			break;
		case STATE_DINGDAN_REFRESH:
			orderImage.setBackgroundResource(R.drawable.order_h);
			buttonDingdan.setBackgroundResource(R.drawable.bg_button_translucency);
			container.removeAllViews();
			// The refresh case starts the history child with CLEAR_TOP each time and replaces the
			// cached historyView with the new one.
			historyView = getLocalActivityManager().startActivity(
						"Module3",
						new Intent(DrariRixActivity.this,
								HistoryActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				container.addView(historyView);
			state=STATE_DINGDAN_REFRESH;
			break;
			
		case STATE_CAR:
			carImage.setBackgroundResource(R.drawable.car_h);
			buttonGouwuche.setBackgroundResource(R.drawable.bg_button_translucency);
			container.removeAllViews();
			container.addView(getLocalActivityManager().startActivity("Module2",
			                new Intent(DrariRixActivity.this,CarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
			                .getDecorView());
			state=STATE_CAR;

			break;
		case STATE_ABOUT:
			aboutImage.setBackgroundResource(R.drawable.about_h);
			buttonGuanyu.setBackgroundResource(R.drawable.bg_button_translucency);
			container.removeAllViews();
			container.addView(getLocalActivityManager().startActivity("Module2",
			                new Intent(DrariRixActivity.this,AboutActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
			                .getDecorView());
			state=STATE_ABOUT;
			break;
		}

	}
	  
	  
	public void startCarView(){
		removeButtonBack(STATE_CAR);
	}
	
	public void startMainView(){
		removeButtonBack(STATE_SEARCH);
	}
	/**
	 * Uses the refresh state so the order history is rebuilt rather than shown from the cached
	 * view.
	 */
	public void startOrderView(){
		removeButtonBack(STATE_DINGDAN_REFRESH);
	}
	/**
	 * The cart receiver gets four actions (add to cart, update, cart count, voice) and the order
	 * receiver gets the two order actions; each receiver is handed this activity.
	 */
	public void registerBoradcastReceiver() {
		carReciver=new ShowCarReciver(this);
		orderReciver=new OrderReciver(this);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.wytl.android.buyer.addcar");
		myIntentFilter.addAction("com.wytl.android.buyer.updata");
		myIntentFilter.addAction("com.wytl.android.buyer.carnum");
		myIntentFilter.addAction("com.wytl.android.buyer.voice");

		IntentFilter orderIntentFilter=new IntentFilter();
		orderIntentFilter.addAction("com.wytl.android.buyer.order");
		orderIntentFilter.addAction("com.wytl.android.buyer.order.show");
		// 注册广播
		registerReceiver(carReciver, myIntentFilter);
		registerReceiver(orderReciver, orderIntentFilter);
	}
	/**
	 * Asks for free-form speech with a prompt string; if no installed activity handles the intent,
	 * the exception is caught and nothing happens.
	 */
	public void startVoiceRecognitionActivity() {
		try {
			Intent intent = new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
					getString(R.string.voice));
			startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
		} catch (Exception e) {
		}
	}
	  
	 public  void  setCarNum(){
		int count = CosBuyerDB.getInstant(this).getCarNum();
		// Counts longer than two characters show an ellipsis: 99 shows as "99", while 100 is three
		// characters and shows "...".
		if (("" + count).length() > 2) {
			carnum.setText("...");
		} else {
			carnum.setText("" + count);
		}
	}
	 /**
	  *@描述：初始化应用信息
	  */
	 public  void initAppInfo(){
	        AppInfo.initAppInfo(this);
	    }
	 /**
	  *@描述：弹出更新对话框
	  */
	public void startUpData(String mes,String url) {
		createUpdateDailogApk(mes,url);
	}

	/**
	 * The positive button starts runDownApk with the given link before dismissing; the negative
	 * button only dismisses; an exception while building the dialog is printed and no dialog
	 * appears.
	 */
	public void createUpdateDailogApk(String msgcontent, final String link) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		try {
			builder.setTitle("升级").setMessage(msgcontent)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							runDownApk(link);
							dialog.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Must run on the UI thread, because the new TimeHander binds to the calling thread's looper;
	 * runDownApk calls it from the dialog's click handler.
	 */
	private void showNotification() {
        long when = System.currentTimeMillis();
        notification = new Notification(R.drawable.ic_launcher,
        		"下载", when);

    	contentView = new RemoteViews(getPackageName(), R.layout.download);
        notification.contentView = contentView;
        contentView.setTextViewText(R.id.text_download, "0%");
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
       notification.contentIntent = contentIntent;
        // Progress uses notification id 0; the failure notice uses id 1.
        mNotificationManager.notify(0, notification);
        // 每秒刷新一次下载进度
        handler = new TimeHander();
        timer = new Timer();
        RemindTask remindTask = new RemindTask(handler);
        // First tick at once, then every 1000 ms until downLoadOk or downLoadError cancels the
        // timer.
        timer.schedule(remindTask, 0, 1000);
        }
      
    /**
     * Runs on the timer's thread and only posts message 0, so every view and notification update
     * happens on the handler's thread.
     */
    class RemindTask extends TimerTask{
    	TimeHander hander = null;
    	RemindTask(TimeHander hander){
    		this.hander = hander;
    	}
		@Override
		public void run() {
			hander.sendEmptyMessage(0);
		}
    	
    }
    
    class TimeHander extends Handler{
    	public TimeHander(){
    		
    	}
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// Message 0 redraws the percentage and re-posts notification 0; message 1 removes that
    		// notification and asks whether to install, opening the package installer for
    		// Update.apk on OK.
    		switch(msg.what){
	    		case 0:
	    			contentView.setTextViewText(R.id.text_download, progress+"%");
	    			mNotificationManager.notify(0, notification);
		    		break;
	    		case 1:
	    			mNotificationManager.cancel(0);
	    			showAlert(R.string.install, R.string.installtitel, new AleterListener() {
						
						@Override
						public void onOK() {
							Intent intent = new Intent();
					        intent.setAction(Intent.ACTION_VIEW);
					        intent.setDataAndType(Uri.fromFile(getFileStreamPath(UPDATEAPK)),
					                "application/vnd.android.package-archive");
					        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        startActivity(intent);
						}
						
						@Override
						public void onCancle() {
							
						}
					});
	    		case 2:
	    			break;
				}
    		}  
    	}
    
    
    /**
     * Connects with 10 s connect and read timeouts, then copies the body into Update.apk in 10 KB
     * chunks; the finally block closes both streams and disconnects, and an IOException while
     * closing is only printed.
     */
    private int downLoadApk(String link) {
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(link);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.connect();
			is = connection.getInputStream();
			// World-readable so the package installer, which runs as a different app, can read the
			// file through its file URI.
			fos = openFileOutput(UPDATEAPK, MODE_WORLD_READABLE);
			byte[] buffer = new byte[10 * 1024];
			int csize = connection.getContentLength();
			int length = -1;
			int wsize = 0;
			while ((length = is.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
				fos.flush();
				wsize += length;
				// A missing length (getContentLength gives -1) leaves progress unchanged; with
				// csize 2,000,000 and wsize 500,000 the sum is 500000*100/2000000 = 25; the long
				// multiply keeps wsize*100 from overflowing an int once wsize passes about 21.4
				// million bytes.
				if (csize > 0) {
					progress = (int) (wsize * 100L / csize);
				}
			}
			return INTENT_OK;
		} catch (Exception e) {
			e.printStackTrace();
			return INTENT_ETTOR;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
    /**
     * Set in onCreate; downLoadOk posts through this field, not through handler.
     */
    TimeHander hander = null;
	/**
	 * The flag is cleared before the thread starts, so a second confirm during a download does
	 * nothing; it is set back after either outcome, and a failed download has its partial file
	 * deleted first.
	 */
	private void runDownApk(final String link) {
		if(downloadIdle){
			downloadIdle=false;
			showNotification();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (downLoadApk(link) == INTENT_OK) {
						downLoadOk();
					} else {
						// 删除更新apk文件
						File file = getFileStreamPath(UPDATEAPK);
						file.delete();
						downLoadError();
					}
					downloadIdle=true;
				}
			}).start();
		}
	}
	
	/**
	 * Stops the timer and drops queued tick messages before cancelAll, so no pending tick can
	 * re-post the progress notification; the failure notice then appears under id 1.
	 */
	private void downLoadError() {
        timer.cancel();
        handler.removeMessages(0);
        mNotificationManager.cancelAll();
        long when = System.currentTimeMillis();
        notification = new Notification(R.drawable.ic_launcher,"下载失败", when);

    	contentView = new RemoteViews(getPackageName(), R.layout.download);
    	contentView.setTextViewText(R.id.text_download, "下载失败");
        notification.contentView = contentView;
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
       notification.contentIntent = contentIntent;
        mNotificationManager.notify(1, notification);
       
        }
	/**
	 * Stops the timer, marks notification 0 as complete, then sends message 1 so the handler
	 * removes that notification and shows the install prompt.
	 */
	private void downLoadOk() {
        timer.cancel();
		contentView.setTextViewText(R.id.text_download, "下载完成");
		
		mNotificationManager.notify(0, notification);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(getFileStreamPath(UPDATEAPK)),"application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
       notification.contentIntent = contentIntent;
       hander.sendEmptyMessage(1);
        
        }
	
	
	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    
    	// Back opens an exit confirmation and returns true to consume the key; OK runs onDestroy
    	// and then exits the process, and other keys take the default handling.
    	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showAlert(R.string.exit, R.string.exittitel, new AleterListener() {
				
				@Override
				public void onOK() {
					onDestroy();
					System.exit(0);
				}
				
				@Override
				public void onCancle() {
					
				}
			});
			return true;

		default:
			break;
		}
    	
		return super.onKeyDown(keyCode, event);
    }
	
	   /**
	    * The listener may be null, in which case both buttons just close the dialog.
	    */
	   protected void showAlert(int mes,int title,final AleterListener listener) {
	        AlertDialog.Builder builder=new AlertDialog.Builder(this);
	        builder.setMessage(mes);
	        builder.setTitle(title);
	        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	            
	            @Override
	            public void onClick(DialogInterface arg0, int arg1) {
	            	if(listener!=null)
	            	listener.onOK();
	            }
	        });
	        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	if(listener!=null)
	            	listener.onCancle();
	            }
	        });
	        builder.show();
	}
	   private void initNotification() {
			 mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("voice", requestCode+"");
        Log.i("voice", resultCode+"");
        // Acts only on a successful voice request and uses the first entry of the recognizer's
        // result list as the search keyword.
        if(requestCode==VOICE_RECOGNITION_REQUEST_CODE&&resultCode==RESULT_OK){
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);  
        String keyword=matches.get(0);
        startSearchActivity(keyword);
        } 
	}
	/**
	 * Passes the keyword as the extra "keyword" with request code 1; onActivityResult does nothing
	 * for that code.
	 */
	public void startSearchActivity(String keyword) {
		Intent intent = new Intent(this, WordsSearchActivity.class);
		intent.putExtra("keyword", keyword);
		this.startActivityForResult(intent, 1);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("back","BeautyBuyerActivity onDestroy");
		unregisterReceiver(carReciver);
		unregisterReceiver(orderReciver);
		System.exit(0);
	}
	
}
