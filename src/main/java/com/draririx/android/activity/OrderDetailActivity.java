/*
 * Shows one order's details. onCreate registers a receiver for cart changes, reads orderId from
 * the intent, and starts InitialDataLoader, which fetches the order through WebApi off the UI
 * thread. When the fetch completes, setShow fills the views, starts ImageLoader for the product
 * picture and enables the buy-again button. Both loaders read the shared state field set by the
 * request listener. onDestroy unregisters the receiver, cancels both tasks and frees the bitmap.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.broadcast.BroadCast;
import com.draririx.android.datamodle.OrderDetail;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
	TextView shipMan = null;
	TextView shipTel = null;
	TextView shipAddress = null;
	TextView shipTime = null;
	
	TextView shipState = null;
	TextView shipNo = null;
	TextView shipTrance = null;
	
	TextView hotLine = null;
	TextView hotLineTime = null;
	
	TextView goodsName = null;
	TextView goodsPrice = null;
	TextView goodsNum = null;
	TextView goodsAllPrice = null;
	TextView goodsFare = null;
	
	TextView goodsGift = null;
	TextView goodsSpecil = null;
	TextView goodsFull = null;
	
	LinearLayout loading = null;
	ImageView image = null;
	
	InitialDataLoader loader = null;
	ImageLoader imageLoader = null;
	
	WebApi lib = null;
	
	String orderId = "";
	
	/**
	 * Kept as a field so onDestroy can recycle it after detaching it from the view.
	 */
	public Bitmap bitmap = null;
	
	Button buyButton = null;
	
	BroadCast broadCast = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		registerBoradcastReceiver();
		orderId = getIntent().getStringExtra("orderId");
		Log.i("order", "orderid is : "+orderId);
		initViews();
		// lib must be set before the loader starts, since doInBackground uses it.
		lib = new WebApi();
		loader = new InitialDataLoader();
		loader.execute(orderId);
		
	}

	public void initViews() {

		shipMan = (TextView) findViewById(R.id.shipman);
		shipTel = (TextView) findViewById(R.id.shiptel);
		shipAddress = (TextView) findViewById(R.id.shipaddress);
		shipTime = (TextView) findViewById(R.id.shiptime);

		shipState = (TextView) findViewById(R.id.shipstate);
		shipNo = (TextView) findViewById(R.id.shipno);
		shipTrance = (TextView) findViewById(R.id.shiptrance);

		hotLine = (TextView) findViewById(R.id.hotline);

		goodsName = (TextView) findViewById(R.id.goodsname);
		goodsPrice = (TextView) findViewById(R.id.perprice);
		goodsNum = (TextView) findViewById(R.id.goodsnum);
		goodsAllPrice = (TextView) findViewById(R.id.allprice);
		goodsFare = (TextView) findViewById(R.id.shipfare);

		goodsGift = (TextView) findViewById(R.id.gift);
		goodsSpecil = (TextView) findViewById(R.id.specil);
		goodsFull = (TextView) findViewById(R.id.full);
		
		loading = (LinearLayout) findViewById(R.id.loading);
		
		buyButton = (Button) findViewById(R.id.buyagain);
		// Buy again stays inactive until setShow has a product id to open.
		buyButton.setClickable(false);
		
		image = (ImageView) findViewById(R.id.goodsimage);


	}

	public void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	public void showLoadingClose() {
		loading.setVisibility(View.GONE);
	}
	
	/**
	 * Runs on the UI thread after a successful fetch; it is the only place that starts the image
	 * load and arms the button.
	 */
	public void setShow(final OrderDetail detail){
		
		imageLoader = new ImageLoader();
		imageLoader.execute(detail.pdtUrl);
		
		// The price and count strings are parsed as decimal numbers. A blank or non-numeric value
		// throws NumberFormatException. For example, "12.5" × "3" shows 37.5, "0.10" × "3" 0.30.
		BigDecimal price = new BigDecimal(detail.price.trim()).multiply(new BigDecimal(detail.count.trim()));
		// Promotions arrive as one string separated by newlines; missing lines show empty.
		String[] pmt = Arrays.copyOf(detail.pmt.split("\n"), 3);
		shipMan.setText(detail.shipMan);
		shipTel.setText(detail.shipMobile);
		// District and street are joined with no separator.
		shipAddress.setText(detail.shipDistrict+detail.shipAdrress);
		shipTime.setText(detail.createTime);
		shipState.setText(detail.statusMsg);
		// A blank order number or tracking message leaves the layout's own text in place.
		if(!detail.orderNo.trim().equals("")){
			shipNo.setText(detail.orderNo);
		}
		if(!detail.orderMsg.trim().equals("")){
			shipTrance.setText(detail.orderMsg);
		}
		hotLine.setText(detail.hotline);
		goodsName.setText("《"+detail.pdtName+"》");
		goodsPrice.setText(detail.price);
		goodsNum.setText(detail.count);
		// Shows the BigDecimal product computed above, not the unit price.
		goodsAllPrice.setText(price+"");
		goodsFare.setText(detail.shipPrice);
		// The first three promotion lines fill gift, special and full in that order; any later
		// lines are not shown.
		goodsGift.setText(pmt[0]);
		goodsSpecil.setText(pmt[1]);
		goodsFull.setText(pmt[2]);
		
		buyButton.setClickable(true);
		buyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderDetailActivity.this,GoodsInfoActivity.class);
				intent.putExtra("pdtId", detail.pdtId);
				startActivity(intent);
				
			}
		});
		
	}
	
	public void registerBoradcastReceiver() {	//订阅改变购物车的广播 （用户添加商品时触发）		
		IntentFilter myIntentFilter = new IntentFilter();		
		myIntentFilter.addAction("com.wytl.android.buyer.addcar");		
		
		// Kept so that onDestroy unregisters it.
		broadCast = new BroadCast(this);
		registerReceiver(broadCast, myIntentFilter);		
	}
	
	private class InitialDataLoader extends AsyncTask<String, Integer, OrderDetail>{

		protected void onPreExecute(){
			
			showLoading();
		}
		@Override
		protected OrderDetail doInBackground(String... params) {
			
			// Only the first argument, the order id, is used. The first reply entry is taken, and
			// an empty or missing reply yields null.
			ParamBuilder param = UrlManage.getOrderDetailParams(params[0]);
			List<OrderDetail> list = lib.orderDetail(param.getParamList(), new RequestListener() {
				
				@Override
				public void onComplete(int reqId, String arg0) {
					state = 1;
					
					
				}
				
				@Override
				public void onIOException(int reqId, Exception arg1) {
					state = 2;
					
				}
				
				@Override
				public void onWeiboError(int reqId, String arg2) {
					state = 3;
					
					
				}
			});
			
			if(list!=null && list.size()>0){
				return list.get(0);
			}
			return null;
		}
		
		protected void onPostExecute(OrderDetail result){
			// With state 1 but no order returned, nothing is filled and only the loading view
			// hides; states 2 and 3 both show the network message.
			switch (state) {
			case 1:
				if(result!=null){
					setShow(result);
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

			default:
				break;
			}
			showLoadingClose();
		}
		protected void onCancelled(){
			super.onCancelled();
		}
	}
	
/**
 * Its onPostExecute reads the same state field, which InitialDataLoader left at 1 before setShow
 * started this task, so the picture is set only while state is still 1.
 */
private class ImageLoader extends AsyncTask<String, Integer, Bitmap>{
		
		
		protected void onPreExecute(){
			
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			
			String url = params[0];
			bitmap = lib.getBitmap(url);
			
			return bitmap;
		}
		
		protected void onPostExecute(Bitmap result){
			switch (state) {
			case 1:
				image.setImageBitmap(result);
				break;

			default:
				break;
			}
			
		}
		protected void onCancelled(){
			super.onCancelled();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerBoradcastReceiver in onCreate.
		unregisterReceiver(broadCast);
		if(imageLoader != null && !imageLoader.isCancelled()) 
		{
			imageLoader.cancel(true);
		}
		if(loader != null && !loader.isCancelled()) 
		{
			loader.cancel(true);
		}
		// The view is cleared before the bitmap is recycled so it does not draw a recycled bitmap.
		image.setImageBitmap(null);
		if(bitmap!=null){
			bitmap.recycle();
		}
	}

}
