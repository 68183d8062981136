/*
 * Shows the shopping car grouped by site and checks prices before moving to the order screen.
 * InitialDataLoader reads every car row from the local database in the background. It fills a flat
 * list, a per-site map with each site's logo url, and a lookup keyed by product and site. Back on
 * the UI thread, it adds one site view per group. The buy button runs CheckPriceTask, which sends
 * the grouped cars to the server, writes any new price to the database and to the car, then either
 * opens the order screen or shows the changes. Both tasks report through the shared state field,
 * and onDestroy cancels them.
 */
package com.draririx.android.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.Car;
import com.draririx.android.datamodle.CheckItem;
import com.draririx.android.datamodle.SiteDiff;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.AleterListener;
import com.draririx.android.listener.CarDelListener;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.uitl.CursorUtils;
import com.draririx.android.views.CarItemBottmView;
import com.draririx.android.views.CarItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CarActivity extends BaseActivity{
	
	public LinearLayout carview = null;
	public LinearLayout carlistView = null;
	public LinearLayout loading = null;
	public TextView loadingmes = null;
	Button button = null;
	/**
	 * Every loaded car in cursor order; this is the list sent to the order screen, and deletes
	 * remove from it.
	 */
	ArrayList<Car> cars = new ArrayList<Car>();
	/**
	 * Cars grouped by siteId; this map builds the site views and the price check request.
	 */
	HashMap<String, List<Car>> carhash = new HashMap<String, List<Car>>();
	/**
	 * siteId to that site's logourl, read once per site when its first car is loaded.
	 */
	HashMap<String, String> sitehash = new HashMap<String, String>();
	List<SiteDiff> newPriceList = new ArrayList<SiteDiff>();
	
	/**
	 * Finds the car for a price reply by product id and site id; lookups with a fresh CheckItem
	 * depend on CheckItem's equality.
	 */
	HashMap<CheckItem, Car> carByItem = new HashMap<CheckItem, Car>();
	/**
	 * True until a check finds a changed price; each check starts it afresh.
	 */
	boolean pricecheck = true;
	/**
	 * The changes found by the last check, started afresh by each check.
	 */
	String diffrent = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_activity);
		initViews();
		button.requestFocus();
	}
	InitialDataLoader loader = null;
	CheckPriceTask checkLoader = null;
	public void initViews()
	{
		carview = (LinearLayout)findViewById(R.id.carscroll);
		carlistView = (LinearLayout)findViewById(R.id.carlist);
		button = (Button)this.findViewById(R.id.buy);
		loading =(LinearLayout)findViewById(R.id.loadingcar);
		loadingmes = (TextView)findViewById(R.id.loadingmes);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setCarNumber runs on each site view before the price check reads the car data.
				setCarFocusable();
				WebApi api = new WebApi();
				// A notice is sent before the check starts; its result is not used here.
				api.optTypeSend("ckPayOff", "");

				checkLoader = new CheckPriceTask(CarActivity.this);
				checkLoader.execute(new String[]{});
			}
		});
		loader = new InitialDataLoader(this);
		loader.execute(new String[]{});
		
	}
	public void initData()
	{
		CosBuyerDB db = CosBuyerDB.getInstant(this);
		Cursor c = db.getCars();
		c.moveToFirst();
		// The count test keeps an empty cursor from being read; the loop reads a row, then breaks
		// on the last row or moves on. For three rows, positions 0, 1 and 2 are read, then it
		// stops.
		if(c.getCount()>0)
		{
			for(;;)
			{
				Car car = new Car(c);
				String siteid = car.siteId;
				// The first car of a site creates its list and looks up the site's logo url; later
				// cars of that site only join the list.
				if(carhash.containsKey(siteid))
				{
					carhash.get(siteid).add(car);
				}
				else
				{
					ArrayList<Car> pcars = new ArrayList<Car>();
					pcars.add(car);
					Cursor addCursor = CosBuyerDB.getInstant(this).getInfo(siteid);
					// The cursor must be moved to its first row before the column can be read.
					addCursor.moveToFirst();
					String siteurl = CursorUtils.getStringColumn(addCursor, "logourl");
					addCursor.close();
					sitehash.put(siteid, siteurl);
					carhash.put(siteid, pcars);
				}
				cars.add(car);
				carByItem.put(new CheckItem(car.id, car.siteId), car);
				if(c.isLast())
				{
					break;
				}
				else
				{
					c.moveToNext();
				}
			}
		}
		c.close();
	}
	public void showLoadingClose(){
		// Re-enables the button that showLoading and showCheckPrice disable, so a second check
		// cannot start while one runs.
		button.setClickable(true);
		loading.setVisibility(View.GONE);
	}
	public void showLoading(){
		button.setClickable(false);
		loadingmes.setText(getString(R.string.loading));
		loading.setVisibility(View.VISIBLE);
	}
	public void showCheckPrice(){
		button.setClickable(false);
		loadingmes.setText(getString(R.string.checkprice));
		loading.setVisibility(View.VISIBLE);
	}
	public void hideList(){
		carview.setVisibility(View.INVISIBLE);
	}
	public void showList(){
		carview.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			showAlert(R.string.exit, R.string.exittitel,new AleterListener() {
				
				@Override
				public void onOK() {
					CarActivity.this.onDestroy();
					System.exit(0);
				}
				
				@Override
				public void onCancle() {
					
				}
			});
			// The prompt alone decides; the default back handling would close the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels only tasks that exist and are not already cancelled; with cancel(true),
		// onPostExecute is not run afterwards.
		if(loader!=null&&!loader.isCancelled()){
			loader.cancel(true);
		}
		if(checkLoader!=null&&!checkLoader.isCancelled()){
			checkLoader.cancel(true);
		}
	}
	public void setCarFocusable()
	{
		int i = 0;
		for(;;)
		{
			if(i>=carlistView.getChildCount())
			{
				break;
			}
			// Every child of carlistView is cast to CarItemBottmView, so only site views may be
			// added there.
			CarItemBottmView cibv = (CarItemBottmView)carlistView.getChildAt(i);
			cibv.setCarNumber();
			i++;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("event", "onTouchEvent");
		// Any touch reaching the activity also applies setCarNumber on each site view.
		setCarFocusable();
		return super.onTouchEvent(event);
	}
	private class InitialDataLoader  extends AsyncTask<String, Integer, String>{
		Context context = null;
		InitialDataLoader(Context context)
		{
			this.context = context;
		}
		@Override
		protected void onPreExecute() {
			// state is 5 while loading; doInBackground sets it to 1 once initData returns.
			state = 5;
			
		}
		@Override
		protected String doInBackground(String... params) {
			initData();
			state =1;
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			Set<String> siteIds = carhash.keySet();
			Iterator<String> is = siteIds.iterator();
			while(is.hasNext())
			{
				String s = is.next();
				List<Car> listCar = carhash.get(s);
				String siteUrl = sitehash.get(s);
				// One site view is inflated per siteId, given that site's logo url and cars, and
				// added to carlistView in HashMap key order.
				CarItemBottmView buttom = CarItemBottmView.inflate(context, R.layout.site_bottm);
				buttom.setShow(siteUrl, listCar,CarActivity.this,s);
				carlistView.addView(buttom);
				buttom.setOnCarDelListener(new CarDelListener() {
					
					@Override
					public void DownClick(Car entity,CarItemView carItemView) {
						// Removes from the list sent to the order screen; the site view has already
						// dropped it from its carhash list, and carByItem keeps it.
						if(cars!=null&&cars.size()>0){
							cars.remove(entity);
						}
					}
				});
			}
			// The car area is made visible only when at least one site was loaded.
			if(siteIds.size()>0)
			{
				carview.setVisibility(View.VISIBLE);
			}
			showLoadingClose();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		
		
	}
	private class CheckPriceTask extends AsyncTask<String, Integer, String>{
		
		Context context = null;
		CheckPriceTask(Context context)
		{
			this.context = context;
		}
		@Override
		protected void onPreExecute() {
			showCheckPrice();
			state = 5;
		}
		@Override
		protected String doInBackground(String... params) {
			// The request is built from carhash, so a car already dropped from its site list is
			// not checked.
			ParamBuilder  param = UrlManage.getCheckPriceParam(carhash);
			state = 5;
			// state, pricecheck and diffrent are reset on each run, so a result never carries over
			// from an earlier check.
			pricecheck = true;
			diffrent = "";
			// The listener sets state to 1 on completion, 2 on an IO exception, and 3 on the other
			// error; if none is called, state stays 5 and onPostExecute shows nothing.
			newPriceList = new WebApi().checkPrice(param.getParamList(),new RequestListener() {
				
				@Override
				public void onWeiboError(int id, String resultCode) {
					state = 3;
				}
				
				@Override
				public void onIOException(int id, Exception e) {
					state = 2;
				}
				
				@Override
				public void onComplete(int id, String result) {
					state =1;
				}
			});
			Iterator<SiteDiff> is = newPriceList.iterator();
			while(is.hasNext())
			{
				SiteDiff cosDiff  = is.next();
				Car car = carByItem.get(new CheckItem(cosDiff.pdtId, cosDiff.siteId));
				// A reply for a product that was not loaded gives null and is skipped. Prices are
				// compared as strings, so a reply of "10.0" against a stored "10" counts as a
				// change.
				if(car!=null&&!cosDiff.price.equals(car.price))
				{
					pricecheck = false;
					diffrent += car.siteName+"  "+car.pdtName+context.getString(R.string.pricechange)+cosDiff.price;
					ContentValues con = new ContentValues();
					con.put("price", cosDiff.price);
					// The new price goes to both the database row and the in-memory car, so the
					// order screen receives it and a second check finds no change.
					CosBuyerDB.getInstant(context).upDataCar(cosDiff.pdtId, cosDiff.siteId, con);
					car.price = cosDiff.price;
				}
			}
			// This closing text is appended even when nothing changed, but diffrent is shown only
			// when pricecheck is false.
			diffrent +=context.getString(R.string.priceupdata);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			String error = "";
			// The order screen opens only when the request completed and every returned price
			// matched; state 2 or 3 shows the network message instead.
			switch(state)
			{
			case 1:
				if(pricecheck)
				{
					Intent i = new Intent(CarActivity.this,OrderActivity.class);
					i.putExtra("cars", cars);
					startActivity(i);
				}
				else
				{
					showConfirm(diffrent,"",netException);
				}
				break;
			case 2:
				error = context.getString(R.string.netexception);
				showConfirm(error,"",netException);
				break;
			case 3:
				error = context.getString(R.string.netexception);
				showConfirm(error,"",netException);
				break;
			}
			showLoadingClose();
			
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
