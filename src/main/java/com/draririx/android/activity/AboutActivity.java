/*
 * Shows an about screen with contact rows and a list of recommended items that is fetched in the
 * background. onCreate binds the views, starts InitialDataLoader and wires the phone, mail and
 * weibo rows. The loader's request callbacks write the shared state field, and onPostExecute
 * branches on it: 1 fills the tuijian layout and enables the more button, while 2 and 3 show a
 * network-error confirm. The back key asks before ending the process.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draririx.android.R;
import com.draririx.android.datamodle.TuiJianData;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.AleterListener;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.uitl.SysAppUitls;
import com.draririx.android.views.TuijianItemView;

public class AboutActivity extends BaseActivity{
	
	public RelativeLayout buttonPhone=null;
	public RelativeLayout buttonMail=null;
	public RelativeLayout buttonWeibo=null;
	public RelativeLayout buttonTellFriend=null;
	public RelativeLayout buttonComment=null;
	public LinearLayout tuijian =null;
	
	public Button moreButton=null;
	
	TuiJianData data=null;
	
	WebApi lib=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		
		lib=new WebApi();
		
		buttonPhone=(RelativeLayout)findViewById(R.id.phone);
		
		buttonMail=(RelativeLayout)findViewById(R.id.mail);
		
		buttonWeibo=(RelativeLayout)findViewById(R.id.weibo);
		
		buttonTellFriend=(RelativeLayout)findViewById(R.id.tellfriend);
		
		buttonComment=(RelativeLayout)findViewById(R.id.comment);
		
		tuijian=(LinearLayout)findViewById(R.id.tuijian1);
		
		moreButton =(Button)findViewById(R.id.morebutton);
		
		// The more button stays unclickable until the loader has filled the list, because its
		// click handler reads data.moreData.
		moreButton.setClickable(false);
		
		// Started before the click listeners are set up; the results arrive later on the UI thread
		// through onPostExecute.
		new InitialDataLoader().execute();
		
		buttonPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// Any exception from opening the dialer is swallowed, so a failed call leaves
					// the screen as it was.
					SysAppUitls.openCall(AboutActivity.this, "4000000000");
				} catch (Exception e) {
				}
			}
		});
		
		buttonMail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AboutActivity.this,JianYiActivity.class);
				AboutActivity.this.startActivity(intent);
			}
		});
		
		buttonWeibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SysAppUitls.openBrowse(AboutActivity.this, "http://weibo.com/sampleshop");
			}
		});
	}

	
	private class InitialDataLoader extends AsyncTask<String, Integer, TuiJianData> {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected TuiJianData doInBackground(String... params) {
				ParamBuilder param = UrlManage.getTuiJianParams();
				// The listener only records the outcome in state (1 complete, 2 I/O error, 3
				// server error). The items come back as the return value and are also kept in the
				// data field for the more-button handler.
				data=lib.tuiJian(param.getParamList(), new RequestListener() {

					@Override
					public void onComplete(int reqId, String response) {
						AboutActivity.this.state = 1;
					}

					@Override
					public void onIOException(int reqId, Exception e) {
						AboutActivity.this.state = 2;
					}

					@Override
					public void onWeiboError(int reqId, String e) {
						AboutActivity.this.state = 3;
					}

				});
				return data;
			}

			@Override
			protected void onPostExecute(TuiJianData result) {

				// Branches on the value the request callbacks left in state; a value outside 1 to
				// 3 does nothing.
				switch (AboutActivity.this.state) {
				case 1:
					// One TuijianItemView is inflated for each entry in defaultData; an empty list
					// leaves the more button disabled.
					if(data!=null&&data.defaultData.size()>0){
						for (int i=0;i<data.defaultData.size();i++) {
							TuijianItemView view=TuijianItemView.inflate(AboutActivity.this, R.layout.tuijian_view);
							view.setShow(data.defaultData.get(i),true);
							tuijian.addView(view);
						}
						moreButton.setClickable(true);
						moreButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								lib.optTypeSend("ckMorePd", "");
								
								Intent intent=new Intent(AboutActivity.this,MoreTuiJianActivity.class);
								// The full moreData list goes to the next screen as the "list"
								// extra.
								intent.putExtra("list", data.moreData);
								AboutActivity.this.startActivity(intent);
							}
						});
					}
					break;
				case 2:
					String mes = getString(R.string.netexception);
					showConfirm(mes, "", netException);
					break;
				case 3:
					mes = getString(R.string.netexception);
					showConfirm(mes, "", netException);
					break;
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

		}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so the screen only closes if the user confirms
			// in the dialog.
			showAlert(R.string.exit, R.string.exittitel, new AleterListener() {

				@Override
				public void onOK() {
					AboutActivity.this.onDestroy();
					// After onDestroy, System.exit(0) ends the whole process, not just this
					// screen.
					System.exit(0);
				}

				@Override
				public void onCancle() {
				}
			});
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
