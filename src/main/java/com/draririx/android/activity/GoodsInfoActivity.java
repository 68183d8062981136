/*
 * Shows one product's detail screen. onCreate reads either a barcode or a product id from the
 * launching intent and starts InitialDataLoader. The loader fetches the product, the shop list
 * (from the local database, or from the server when the table is empty), price comparisons and the
 * header image on a background thread, and records each request's outcome in state. onPostExecute
 * then fills four panels (pictures, description, comments, price comparison) or shows an error
 * dialog. The four tab buttons swap these panels into the single central container, and viewstate
 * tracks which one is showing.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draririx.android.R;
import com.draririx.android.adapter.CommentAdapter;
import com.draririx.android.adapter.CompareAdapter;
import com.draririx.android.broadcast.BroadCast;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.ComInfo;
import com.draririx.android.datamodle.GoodsDetail;
import com.draririx.android.datamodle.GoodsImgs;
import com.draririx.android.datamodle.SiteDiff;
import com.draririx.android.lib.OAuthConstant;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.AleterListener;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.uitl.AppInfo;
import com.draririx.android.uitl.CommonUtils;
import com.draririx.android.views.ImageTurnsView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import weibo4android.Weibo;

public class GoodsInfoActivity extends BaseActivity{
	
	

	/**
	 * Tab identifiers. They are stored in viewstate and passed to resetAllButtons to pick which
	 * tab button gets its highlighted background.
	 */
	public static final int STATE_PIC = 0;
	public static final int STATE_PRO = 1;
	public static final int STATE_COMMENT = 2;
	public static final int STATE_BIJIA = 3;
	/**
	 * Static, so all instances share it, and it is refilled on every initViews call. It holds
	 * eleven drawables, zero_star through five_star in half steps; showHead indexes it with the
	 * product score truncated to an int.
	 */
	static Drawable[] starImages = null;

	
	/**
	 * A value of 1 means the activity was opened with a "barcode" extra. Any other value means it
	 * was opened with a "pdtId" extra. doInBackground checks this field again to choose the
	 * request builder.
	 */
	private int from = 0;
	String pdtId = "";
	String barCode = "";
	private TextView head = null;  // 头部
	private TextView sizeText = null;  // 规格
	private TextView priceText = null;  // 价格
	private TextView addrText = null;  // 产地
	private TextView sourceText = null;  // 来源
	private TextView scort = null;  // 平均分
	private TextView commentnum = null;  // 评价次数
	private ImageView star = null;  // 星级
	private ImageView headImg = null;  // 头部红色 闪亮tubiao
	private Button button_pic = null;  // 图片按钮
	private Button button_pro = null;  // 商品介绍
	private Button button_comment = null;  // 评论
	private Button button_bijia = null;  // 比价
	private LinearLayout central = null;  // 主显示区域
	private LinearLayout loading = null;  // 加载等待
	private Button shoucang = null;  // 收藏
	private Button fenxiang = null;  // 分享
	private ListView diffView = null;  // 比 较
	private ListView commentView = null;  // 评 论
	private ScrollView goodView = null;  // 介绍
	private Button goodsmore = null;  // 更多商品型号
	
	ImageTurnsView imageView = null;
	LinearLayout goodsImage = null;
	/**
	 * -1 means no tab has been chosen yet, so the first tap on any tab button switches panels.
	 */
	private int viewstate = -1;   // 记录状况
	GoodsDetail goodsDetail = null;
	List<ComInfo> cominfoList = null;
	List<SiteDiff> diffList = null;
	/**
	 * Maps shop id to shop info. It is filled in doInBackground and read by CompareAdapter and by
	 * the comparison row click, which looks it up by siteId. A repeated id keeps the last entry.
	 */
	HashMap<String, ComInfo> cominfoHash = new HashMap<String, ComInfo>();
	ComInfo info = null;
	Bitmap bitmap = null;
    WebApi lib = null;
    BroadCast broadCast = null;
    /**
     * params gets 10px left and right margins in initViews. params_row gets a 10px bottom margin
     * in onCreate and is used only for the comparison list.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
    LinearLayout.LayoutParams params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_head);
		params_row.setMargins(0, 0, 0, 10);
		registerBoradcastReceiver();
		goodsImage = (LinearLayout)findViewById(R.id.goodsimage);
		lib = new WebApi();
		initViews();
		// Only 1 selects the barcode path; a missing extra defaults to 0 and reads pdtId instead.
		from = getIntent().getIntExtra("from", 0);
		if(from==1){
			Log.i("code", " bar code ");
			barCode = getIntent().getStringExtra("barcode");
			new InitialDataLoader().execute(barCode);
		}else{
			pdtId = getIntent().getStringExtra("pdtId");
			new InitialDataLoader().execute(pdtId);
		}

	}
	
	

	
	/**
	 * Must run before the loader finishes, because onPostExecute fills imageView, goodView,
	 * commentView and diffView, which are created here.
	 */
	public void initViews(){
		params.setMargins(10,0,10,0);
		imageView = ImageTurnsView.inflate(this,R.layout.image_view);
		imageView.setPostionMar();
		shoucang = (Button)findViewById(R.id.righritem);
		fenxiang = (Button)findViewById(R.id.leftitem);

		button_pic = (Button)findViewById(R.id.pic);
		button_pro = (Button)findViewById(R.id.pro);
		button_comment = (Button)findViewById(R.id.comment);
		button_bijia = (Button)findViewById(R.id.bijia);
		central = (LinearLayout)findViewById(R.id.central);
		loading = (LinearLayout)findViewById(R.id.loading);
		goodsmore = (Button)findViewById(R.id.goodsmore);
		
		head = (TextView)findViewById(R.id.headname);
		sizeText = (TextView)findViewById(R.id.mes1);
		priceText= (TextView)findViewById(R.id.mes2);
		addrText = (TextView)findViewById(R.id.mes3);
		sourceText = (TextView)findViewById(R.id.mes4);
		scort = (TextView)findViewById(R.id.scoretext);
		commentnum = (TextView)findViewById(R.id.commentnum);
		headImg = (ImageView)findViewById(R.id.img);
		star = (ImageView)findViewById(R.id.star);
		
		goodView = (ScrollView) LayoutInflater.from(this).inflate(R.layout.product_info, null);
		commentView = new ListView(this);
		diffView = new ListView(this);
		button_pic.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// This guard skips a tap on the tab already showing. Otherwise the same view would
				// be removed and re-added for nothing.
				if(viewstate != STATE_PIC){
					viewstate = STATE_PIC;
					resetAllButtons(viewstate);
					// central holds exactly one panel at a time. The old panel must be detached
					// first, since addView throws if the child already has a parent.
					removeAllViews();
					central.addView(imageView, params);
				}
			}
			
		});
		button_pro.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				if(viewstate != STATE_PRO){
					viewstate = STATE_PRO;
					resetAllButtons(viewstate);
					removeAllViews();
					central.addView(goodView, params);
				}
			}
			
		});
		button_comment.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				if(viewstate != STATE_COMMENT){
					viewstate = STATE_COMMENT;
					resetAllButtons(viewstate);
					removeAllViews();
					central.addView(commentView, params);
				}
			}
			
		});
		button_bijia.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				if(viewstate != STATE_BIJIA){
					viewstate = STATE_BIJIA;
					resetAllButtons(viewstate);
					removeAllViews();
					central.addView(diffView, params_row);
				}
			}
			
		});

		//**** shoucang 
		shoucang = (Button)findViewById(R.id.righritem);
		shoucang.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// A "ckStore" operation is sent for every tap, before the saved check.
				lib.optTypeSend("ckStore", "");
				// This relies on goodsDetail being set, which happens only when the load succeeds.
				// The goods table is checked by pdtId, so the same product is stored once; a
				// repeat tap only shows the "already saved" dialog.
				boolean hasShouCang = CosBuyerDB.getInstant(GoodsInfoActivity.this).hasGoods(goodsDetail.pdtId);
				if(hasShouCang){
					showConfirm(getString(R.string.hashshou), "", new AleterListener(){

						@Override
						public void onOK() {
						}

						@Override
						public void onCancle() {
						}
						
					});
				}else{
					Log.i("shoucang", "has not  shoucang");
					CosBuyerDB.getInstant(GoodsInfoActivity.this).addGoods(goodsDetail.toContentValues());
					Toast.makeText(getApplicationContext(), getString(R.string.shoucangok), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//******** score images ******//
		starImages = new Drawable[11];
		// Index i shows i/2 stars, e.g. index 7 is three_half_star. Any score used as an index
		// must fall in 0..10.
		starImages[0] = getResources().getDrawable(R.drawable.zero_star);
		starImages[1] = getResources().getDrawable(R.drawable.half_star);
		starImages[2] = getResources().getDrawable(R.drawable.one_star);
		starImages[3] = getResources().getDrawable(R.drawable.one_half_star);
		starImages[4] = getResources().getDrawable(R.drawable.two_star);
		starImages[5] = getResources().getDrawable(R.drawable.two_half_star);
		starImages[6] = getResources().getDrawable(R.drawable.three_star);
		starImages[7] = getResources().getDrawable(R.drawable.three_half_star);
		starImages[8] = getResources().getDrawable(R.drawable.four_star);
		starImages[9] = getResources().getDrawable(R.drawable.four_half_star);
		starImages[10] = getResources().getDrawable(R.drawable.five_star);
	}
	
	/**
	 * Every button is first reset to its normal "_n" background, then only the one matching state
	 * gets its "_h" background. An unknown state such as -1 leaves all four normal.
	 */
	public void resetAllButtons(int state){
		button_pic.setBackgroundResource(R.drawable.down_pic_n);
		button_pro.setBackgroundResource(R.drawable.down_pro_n);
		button_comment.setBackgroundResource(R.drawable.down_comment_n);
		button_bijia.setBackgroundResource(R.drawable.down_bijia_n);
		
		switch(state){
			case STATE_PIC:
				button_pic.setBackgroundResource(R.drawable.down_pic_h);
				break;
			case STATE_PRO:
				button_pro.setBackgroundResource(R.drawable.down_pro_h);
				break;
			case STATE_COMMENT:
				button_comment.setBackgroundResource(R.drawable.down_comment_h);
				break;
			case STATE_BIJIA:
				button_bijia.setBackgroundResource(R.drawable.down_bijia_h);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Collects the image URLs for the picture carousel in imgList order. A null detail yields an
	 * empty list.
	 */
	public List<String> initDataToString(GoodsDetail goodsDetail){
		List<String> list = new ArrayList<String>();
		if(goodsDetail != null){
			for(GoodsImgs s: goodsDetail.imgList){
				list.add(s.imgUrl);
			}
		}
		return list;
	}
	
	private void showView(){
		central.setVisibility(View.VISIBLE);
		shoucang.setVisibility(View.VISIBLE);
		fenxiang.setVisibility(View.VISIBLE);
	}
	private void closeLoading(){
		loading.setVisibility(View.GONE);
	}
	
	private void removeAllViews(){
		central.removeAllViews();
	}
	
	/**
	 * Called only from case 1 of onPostExecute, after goodsDetail is known to be non-null. The
	 * bitmap is whatever doInBackground downloaded.
	 */
	private void showHead(){
		String commentWord = getString(R.string.comment);
		head.setText(goodsDetail.pdtName);
		sizeText.setText(getString(R.string.guige)+goodsDetail.pdtSize);
		priceText.setText(getString(R.string.jiage)+goodsDetail.pdtPrice);
		addrText.setText(getString(R.string.chandi)+goodsDetail.pdtAddr);
		scort.setText(goodsDetail.pdtScore);
		commentnum.setText("("+goodsDetail.pdtScoreNum+commentWord+")");
		headImg.setImageBitmap(bitmap);
		// An empty pdtScore leaves score at 0, which shows zero_star.
		int score = 0;
		if(goodsDetail.pdtScore.length()>0){
			// The score string is parsed and truncated, not rounded. For example, "3.7" becomes 3,
			// which selects starImages[3]. A non-numeric string throws NumberFormatException, and
			// a value of 11 or more, or below 0, is out of the array's range.
			Double scor = new Double(goodsDetail.pdtScore);
			score = (int) scor.doubleValue();
		}
		
		star.setImageDrawable(starImages[score]);
	}
	
	/*
	 * loads the goods detail, shop list and price comparison in the background
	 */
	private class InitialDataLoader extends AsyncTask<String,Integer,List<ComInfo>> {  

	     @Override  
	     protected void onPreExecute() {  

	     }
	     @Override  
	     protected List<ComInfo> doInBackground(String... params) {  
	    	 ParamBuilder param;
	    	 // Note the pairing: when from is 0 the pdtId string goes to getPdtInfo. Otherwise the
	    	 // barcode from onCreate goes to getPdtInfoById.
	    	 if(from==0){
	    		 param = UrlManage.getPdtInfo(params[0]);
	    	 }else{
	    		 param = UrlManage.getPdtInfoById(params[0]);
	    	 }
	    	 Log.i("object", "params[0] is :"+params[0]);
	    	 // Each request's listener writes its outcome into state: 1 for complete, 2 for an IO
	    	 // exception, 3 for a service error. Later requests overwrite it, so onPostExecute
	    	 // sees the outcome of the last request that reported.
	    	 goodsDetail = lib.goodsDetails(param.getParamList(), new RequestListener(){

				@Override
				public void onComplete(int reqId, String response) {
					state = 1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = 2;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state = 3;
				}
	    		 
	    	 });
	    	 // If there is no product, the shop and price requests are skipped. onPostExecute then
	    	 // decides from whatever state the detail request left.
	    	 if(goodsDetail == null){
	    		 return null;
	    	 }
	    	 // This cursor is used only for its row count. A count of 0 triggers a server fetch of
	    	 // the shop list; otherwise the cached rows are read.
	    	 Cursor cursor = CosBuyerDB.getInstant(GoodsInfoActivity.this).getInfo();
	    	 int count = cursor.getCount();
	    	 cursor.close();
	    	 if(count==0){
	    		 ParamBuilder comParams = UrlManage.getComInfoParams();
		    	 cominfoList = lib.comInfo(comParams.getParamList(), new RequestListener(){

						@Override
						public void onComplete(int reqId, String response) {
							state = 1;
						}

						@Override
						public void onIOException(int reqId, Exception e) {
							state = 2;
						}

						@Override
						public void onWeiboError(int reqId, String e) {
							state = 3;
						}
			    		 
			    	 });
		    	 // state 4 makes onPostExecute show the "data load failed" dialog. The cached
		    	 // table is left untouched in this case.
		    	 if(cominfoList.size()==0){
		    		 state = 4;
		    		 return null;
		    	 }
		    	 // Old rows are cleared before the fresh list is inserted one row at a time, so
		    	 // the table holds only the latest server list.
		    	 CosBuyerDB.getInstant(GoodsInfoActivity.this).cleanTable("tablename");
		    	 for(int i = 0 ; i < cominfoList.size(); i++){
		    		 CosBuyerDB.getInstant(GoodsInfoActivity.this).addComInfo(cominfoList.get(i).toContentValues());	 
		    	 }
	    	 }else{
	    		 cominfoList = new ArrayList<ComInfo>();
	    		 Cursor cursor1 = CosBuyerDB.getInstant(GoodsInfoActivity.this).getInfo();
	    		 // moveToFirst is safe here because this branch runs only when count was non-zero.
	    		 // The loop reads rows until isLast, so each row is read once.
	    		 cursor1.moveToFirst();
	    		 do{
	    			cominfoList.add(new ComInfo(cursor1));
	    			if(cursor1.isLast()){
	    				break;
	    			}
	    			cursor1.moveToNext();
	    		 }while(true);    		 
	    		 cursor1.close();
	    	 }
	    	 Log.i("goods", cominfoList.size()+"");
	    	 // load hashmap
	    	 for(ComInfo info:cominfoList){
	    		 // Keyed by info.id so price rows can be matched to their shop by siteId.
	    		 cominfoHash.put(info.id, info);
	    	 }

	    	 // Price comparisons are requested for the id returned by the server, not the raw
	    	 // barcode or id from the intent.
	    	 ParamBuilder comParams = UrlManage.getPriceRelationsParams(goodsDetail.pdtId);
	    	 diffList = lib.priceDiff(comParams.getParamList(), new RequestListener(){

				@Override
				public void onComplete(int reqId, String response) {
					state = 1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = 2;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state = 3;
				}
	    		 
	    	 });
	    	 Log.i("goods", diffList.size()+"diffList");
	    	 // The header image is downloaded here, off the UI thread. It is displayed in showHead
	    	 // and recycled in onDestroy.
	    	 bitmap = lib.getBitmap(goodsDetail.pdtImg);

	         // The returned value is always null, and onPostExecute ignores its argument. All
	         // results travel through the activity fields set above.
	         return null;  
	     }  

	     @Override  
	     protected void onPostExecute(List<ComInfo> result) {  
	         // This runs on the UI thread. Only case 1 with a valid product builds the panels,
	         // closes the loading view and reveals the content and action buttons.
	         switch(state){
	         case 1:
	        	 // An empty pdtId counts as "not found" too. Pressing OK on that dialog finishes
	        	 // the activity.
	        	 if( goodsDetail == null || goodsDetail.pdtId.equals("")){
	        		 showConfirm("没有扫描到相关的商品！","提示",new AleterListener(){

							@Override
							public void onOK() {
								GoodsInfoActivity.this.finish();
							}

							@Override
							public void onCancle() {
							}
	        			 
	        		 });
	        		 break;
	        	 }
	    		Log.i("test", goodsDetail+"");
	    		// The "more models" button is shown only when the product lists other standards.
	    		// Its click passes the whole goodsDetail to MoreGoodsActivity.
	    		if(goodsDetail.standardsList.size()>0){
	    			goodsmore.setVisibility(View.VISIBLE);
	    		}
	    		goodsmore.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(GoodsInfoActivity.this,MoreGoodsActivity.class);
						intent.putExtra("goodsdetail", goodsDetail);
						startActivity(intent);
					}
	    			
	    		});
	    		//**** image 
	    		imageView.initView(initDataToString(goodsDetail),false);
	    		// **** difference 
	    		diffView.setLayoutParams(params_row);
	    		diffView.setCacheColorHint(0);
	    		diffView.setDivider(new ColorDrawable(0));
	    		diffView.setSelector(new ColorDrawable(0));
	    		diffView.setBackgroundColor(0);
	    		// The adapter gets both the price rows and the shop map so each row can show its
	    		// shop.
	    		CompareAdapter adapter = new CompareAdapter(GoodsInfoActivity.this, cominfoHash,diffList);
	    		diffView.setAdapter(adapter);
	    		diffView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
							long arg3) {
						// Rows with no price do nothing on tap. Otherwise ConfirmInfoActivity
						// receives the site id, its shop info (null if the map lacks that siteId),
						// the price row and the product.
						if(diffList.get(pos).price == null || diffList.get(pos).price.equals("")){
							return;
						}
						Intent intent;
						intent = new Intent(GoodsInfoActivity.this, ConfirmInfoActivity.class);
		        		intent.putExtra("siteid", diffList.get(pos).siteId);
		        		intent.putExtra("cominfo", cominfoHash.get(diffList.get(pos).siteId));
		        		intent.putExtra("diff", diffList.get(pos));
		        		intent.putExtra("detail", goodsDetail);
		        		startActivity(intent);
					}
	    			
	    		});
	    		
	    		// The comparison list is the default panel. viewstate stays -1, though, so no tab
	    		// is highlighted, and a tap on the comparison tab removes and re-adds the same
	    		// list.
	    		if(central.getChildCount()==0){
	        		central.addView(diffView, params_row);
	    		}
	     		// ** comment
	    		commentView.setLayoutParams(params);
	    		commentView.setCacheColorHint(0);
	    		// A transparent divider 10px high acts as spacing between comment rows.
	    		commentView.setDividerHeight(10);
	    		commentView.setDivider(new ColorDrawable(0));
	    		commentView.setSelector(new ColorDrawable(0));

	    		CommentAdapter commentAdapter = new CommentAdapter(GoodsInfoActivity.this,goodsDetail.commentsList);
	    		commentView.setAdapter(commentAdapter);
	    		
	    		// *** product detail ***********//
	    		TextView detailView1 = (TextView) goodView.findViewById(R.id.detail1);
	    		TextView detailView2 = (TextView) goodView.findViewById(R.id.detail2);
	    		detailView1.setText(goodsDetail.pdtInfo);
	    		detailView2.setText(goodsDetail.pdtInfoAll);
	    		
				closeLoading();
				showView();
				fenxiang.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {

						try {
							// The "商品名" placeholder in the default share text is replaced with the
							// product name.
							AppInfo.WeiboMessage = AppInfo.WeiboMessageDefault.replace("商品名",  goodsDetail.pdtName);
							// A snapshot of the goodsimage layout is saved under a fixed name. A
							// null snapshot is skipped, and an IOException is only logged, so the
							// share screen still opens.
							Bitmap savebmp = CommonUtils.getViewBitmap(GoodsInfoActivity.this.goodsImage);
							if(savebmp != null){
								CommonUtils.saveMyBitmap("momyer_cap_img", savebmp);
								Log.i("weibo", "image is not null");
							}
							
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The weibo4j consumer key and secret are set as system properties before
						// ToWeiBoActivity starts.
						OAuthConstant.initData();
						System.setProperty("weibo4j.oauth.consumerKey",  Weibo.CONSUMER_KEY);
						System.setProperty("weibo4j.oauth.consumerSecret",  Weibo.CONSUMER_SECRET);
						Intent intent = new Intent(GoodsInfoActivity.this,ToWeiBoActivity.class);
						startActivity(intent);
						
					}
					
				});
	    		// The header is filled last, after the panels are ready.
	    		showHead();
	    		break;
	         // Cases 2 and 3 share the same network-error dialog and both close the loading view;
	         // netException handles the dialog buttons.
	         case 2:
		    		String mes = getString(R.string.netexception);
		    		closeLoading();
		    		showConfirm(mes, "", netException);
		    		break;
        	case 3:
        		mes = getString(R.string.netexception);
        		closeLoading();
	    		showConfirm(mes, "", netException);
	    		break;
	         // The loading view is not closed in this case, and the dialog buttons do nothing.
	         case 4:
	        		showConfirm("数据加载失败", "提示", new AleterListener(){

						@Override
						public void onOK() {
						}

						@Override
						public void onCancle() {
						}
		        		 
		        	 });
	        	break;
	        // No outcome recorded (any other state) leaves the screen on the loading view.
	        default:
	        	break;
	         }
	      
	     }
	     
	     @Override  
	     protected void onCancelled() {  
	         super.onCancelled();  
	     }  
	 }
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
	 * as the activity. It listens for the add-to-cart and more-goods actions.
	 */
	public void registerBoradcastReceiver()
    {
        //注册广播    
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.wytl.android.buyer.addcar");
        myIntentFilter.addAction("com.wytl.android.buyer.moregoods");
        //注册广播        
        broadCast = new BroadCast(this);
        registerReceiver(broadCast, myIntentFilter);
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Must match the registerReceiver call in onCreate; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(broadCast);
		// The view lets go of the bitmap before it is recycled, so it never draws a recycled
		// bitmap.
		headImg.setImageBitmap(null);
		if(bitmap != null){
			bitmap.recycle();
		}
		if(imageView != null){
			imageView.onRealse();
		}
	}
}
