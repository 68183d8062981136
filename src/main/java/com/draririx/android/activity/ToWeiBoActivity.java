/*
 * Offers to share to Weibo or to close. Sharing opens the compose screen when the shared
 * OAuthConstant instance already holds an access token. Otherwise it requests an OAuth request
 * token, stores it on that instance and opens the authorization screen with the token's
 * authentication URL.
 */
package com.draririx.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.draririx.android.R;
import com.draririx.android.lib.OAuthConstant;

import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.RequestToken;

public class ToWeiBoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toweibo);
		
		// Runs on every creation, before either click handler can read
		// OAuthConstant.getInstance().
		OAuthConstant.initData();
		
		findViewById(R.id.weibo_close).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 ToWeiBoActivity.this.finish();
			}
		});
		
		// 分享到微博
		findViewById(R.id.toWeibo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // finish() only schedules this screen to close. The rest of the handler still
				 // runs, so the next activity is started from a finishing screen.
				 ToWeiBoActivity.this.finish();
				if(OAuthConstant.getInstance().getAccessToken() != null){
					// 令牌不为空，跳转到发微博窗口
					Log.i("fenXiang", "令牌不为空。。。");
					 Intent intent = new Intent(ToWeiBoActivity.this,WeiBoSendActivity.class);
					 ToWeiBoActivity.this.startActivity(intent);
					 ToWeiBoActivity.this.finish();
				} else {
					// 跳转到授权微博的页面
					Weibo weibo = OAuthConstant.getInstance().getWeibo();
					try {
						// This network call runs on the UI thread; a WeiboException is logged and shown
						// as the network error.
						RequestToken requestToken = weibo.getOAuthRequestToken("bruce");
						Log.i("fenXiang",""+requestToken);
						// The token is kept on the shared instance rather than in this activity,
						// which is already finishing.
						OAuthConstant.getInstance().setRequestToken(requestToken);
						String webViewUrl = requestToken.getAuthenticationURL();
						Intent intent = new Intent(ToWeiBoActivity.this,AuthorizationAct.class);
						intent.putExtra("webViewUrl",webViewUrl);
						ToWeiBoActivity.this.startActivity(intent);
					} catch (WeiboException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.string.netexception, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
