/*
 * Order confirmation screen: it takes the cart list from the starting intent, lets the user pick a
 * delivery time, address and optional invoice on child screens, and then submits the order. Each
 * pick comes back through onActivityResult. It is saved under a key (time, currentid, currentbill)
 * and restored by initViews the next time the screen opens. Tapping buy checks the fields, then
 * runs OrderTask. OrderTask first asks the server whether every cart item can reach the chosen
 * area, and only then posts the order JSON built by getOrderJsonObject. The request listeners
 * write the shared state field, and onPostExecute reads that field before the returned code to
 * pick the outcome.
 */
package com.draririx.android.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.Bill;
import com.draririx.android.datamodle.Car;
import com.draririx.android.datamodle.CheckAddress;
import com.draririx.android.datamodle.PdtInfo;
import com.draririx.android.datamodle.SendAddress;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {
	RelativeLayout timeButton = null;
	RelativeLayout addressButton = null;
	RelativeLayout billButton = null;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
	 * child screen answered.
	 */
	public static final int REQUEST_TIME = 1001;
	public static final int REQUEST_ADDRESS = 1002;
	public static final int REQUEST_BILL = 1003;
	/**
	 * The result codes that OrderTask returns: 101 means the order was accepted, 102 means the
	 * check or submit failed, 103 means some item cannot be delivered to the chosen area.
	 */
	public static final int STATE_OK = 101;
	public static final int STATE_ERR = 102;
	public static final int STATE_CAN_NOT_GO = 103;
	
	TextView chooseName = null;
	TextView chooseStreet = null;
	TextView chooseTel = null;
	TextView chooseArea = null;
	TextView choosePost = null;
	
	TextView timeview = null;
	CheckBox checkView = null;
	TextView bill = null;
	LinearLayout loading = null;
	Button buyButton = null;
	
	/**
	 * The chosen delivery time text. It is sent as shipDate and passed to the time picker so that
	 * screen opens on the current choice.
	 */
	String time = "";
	/**
	 * Cart items handed in by the caller; each becomes one address-check entry and one element of
	 * orderList.
	 */
	ArrayList<Car> carList = null;
	
	OrderTask orderTask = null;
	WebApi lib = null;
	
	/**
	 * Filled by OrderTask on the worker thread when an item cannot be delivered, and read in
	 * onPostExecute for the dialog.
	 */
	String notArriveMes ="";
	int shipPrice = 0;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confrim);
		lib = new WebApi();
		// The launching intent must carry the cart list under "cars"; it is read once here and
		// never refreshed.
		carList = (ArrayList<Car>) getIntent().getExtras().getSerializable("cars");
		initViews();
		
		
	}
	
	public void initViews(){
		timeButton = (RelativeLayout) findViewById(R.id.clicktime);
		addressButton = (RelativeLayout) findViewById(R.id.clickaddress);
		billButton = (RelativeLayout) findViewById(R.id.clickbill);
		timeview = (TextView) findViewById(R.id.timeview);
		// Restore the last chosen time, or the nolimite string when none was saved; inPutOk later
		// requires this field to be non-empty.
		time = getData("time", getString(R.string.nolimite));
		timeview.setText(time);
		
		choosePost = (TextView) findViewById(R.id.choosepost);
		chooseArea = (TextView) findViewById(R.id.choosearea);
		chooseTel = (TextView) findViewById(R.id.choosetel);
		chooseName = (TextView) findViewById(R.id.choosename);
		chooseStreet = (TextView) findViewById(R.id.chooseaddress);
		buyButton = (Button) findViewById(R.id.addbutton);
		
		checkView = (CheckBox) findViewById(R.id.billcheck);
		bill = (TextView) findViewById(R.id.bill);
		loading = (LinearLayout) findViewById(R.id.loading);
		
		// The invoice row shows only while the box is checked. Unchecking hides it but keeps the
		// chosen text, which getOrderJsonObject then ignores.
		checkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					billButton.setVisibility(View.VISIBLE);
				}else{
					billButton.setVisibility(View.GONE);
				}

				
			}
		});
		
		
		// Restore the last chosen address by its saved id; if no row matches, the address fields
		// keep their layout text.
		String addressId = getData("currentid", "");
		if(!addressId.equals("")){
			Cursor cursor = CosBuyerDB.getInstant(OrderActivity.this).getSendAddress(addressId);
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				SendAddress address = new SendAddress(cursor);
				setAddressView(address);
			}
			cursor.close();
		}

		
		// Restoring a saved invoice also checks the box, which fires the listener above before
		// setBillView shows the row.
		String billid = getData("currentbill", "");
		if(!billid.equals("")){
			Cursor cursor = CosBuyerDB.getInstant(OrderActivity.this).getBill(billid);
			cursor.moveToFirst();
			if(cursor.getCount()>0){
				Bill bill = new Bill(cursor);
				checkView.setChecked(true);
				setBillView(bill);
				
			}
			cursor.close();
			
		}
		
		
		timeButton.setOnClickListener(new View.OnClickListener() {  //选择时间的点击事件
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderActivity.this,TimeActivity.class);
				Bundle b = new Bundle();
				b.putString("time", time);
				intent.putExtras(b);
				OrderActivity.this.startActivityForResult(intent, REQUEST_TIME);
				
			}
		});
		
		addressButton.setOnClickListener(new View.OnClickListener() {     //选择地址的点击事件
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderActivity.this,SendActivity.class);
				OrderActivity.this.startActivityForResult(intent, REQUEST_ADDRESS);
				
			}
		});

		billButton.setOnClickListener(new View.OnClickListener() {       //选择发票的点击事件
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderActivity.this,BillChooseActivity.class);
				OrderActivity.this.startActivityForResult(intent, REQUEST_BILL);
				
			}
		});
		
		buyButton.setOnClickListener(new View.OnClickListener() {          //添加按钮的点击事件
			
			@Override
			public void onClick(View v) {
				Log.i("test", checkView.isChecked()+" > "+bill.getText().toString());
				// A submit still running takes no second one.
				if(orderTask != null && orderTask.getStatus() != AsyncTask.Status.FINISHED){
					return;
				}

				 // The bill text becomes visible only through setBillView, so a checked box with
				 // no invoice picked yet stops here.
				 if(checkView.isChecked() && !bill.isShown()){
					 String mes = getString(R.string.billnull);   
					 showConfirm(mes, "", null);
					 //如果默认发票选择了发票  但是发票内容为空的时候  直接弹出提示
				 }else{
					 if(inPutOk()){
						 // A new task is created on a tap while no submit is running.
						 orderTask = new OrderTask(OrderActivity.this);                    //开始组装数据  准备上传服务器
						 orderTask.execute();										
					 }else{
						 String mes = getString(R.string.isnull);  
						 showConfirm(mes, "", null);
						 //如果有数据为空 直接弹出提示
					 }
				 }
				

				
				
				
			}
		});
		
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_TIME: 
				// The time screen returns its value inside a nested bundle, with both keys "time";
				// the choice is saved so initViews restores it next time.
				time = data.getBundleExtra("time").getString("time");
				savedata("time", time);
				timeview.setText(time);
				break;
			case REQUEST_ADDRESS:
				// Only the address id is saved, not the object; initViews reloads the full row
				// from the database by this id.
				SendAddress address = (SendAddress) data.getExtras().getSerializable("address");
				savedata("currentid", address.id);
				setAddressView(address);
				break;
			case REQUEST_BILL:
				Bill bill = (Bill) data.getExtras().getSerializable("bill");
				savedata("currentbill", bill.id);
				setBillView(bill);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
		
	

		
	}
	
	/**
	 * Fills the five address fields. inPutOk and getOrderJsonObject read these views back, so the
	 * views are the only copy of the chosen address.
	 */
	public void setAddressView(SendAddress address){
		choosePost.setText(address.post);
		chooseArea.setText(address.area);
		chooseTel.setText(address.tel);
		chooseName.setText(address.name);
		chooseStreet.setText(address.street);
		
	}
	
	/**
	 * Besides setting the name, makes the bill text visible, which is what the buy check tests,
	 * and shows the invoice row.
	 */
	public void setBillView(Bill chosenBill){
		bill.setText(chosenBill.name);
		bill.setVisibility(View.VISIBLE);
		billButton.setVisibility(View.VISIBLE);
	}
	
	public void showLoading(){
		loading.setVisibility(View.VISIBLE);
	}
	
	
    public void showLoadingClose(){
    	loading.setVisibility(View.GONE);
	}
	
	/**
	 * Runs two server calls in order: the area check, then the order submit. Each call gives a
	 * result code, but the request listeners also write state, and the submit's listener
	 * overwrites the value left by the check.
	 */
	private class OrderTask extends AsyncTask<String, Integer, Integer>{
    	//检测地址 并且生成生成订单
		
		Context context = null;
		OrderTask(Context context){  //传递一个context进来 为了执行success页面中 数据库的处理
			this.context = context;
		}
		

		@Override
		protected void onPreExecute() {
			// Starting at 5, a value no listener sets, means that if no callback fires,
			// onPostExecute falls to its default and only hides the loading view.
			state = 5;
			showLoading();       //进入正在加载状态 并显示动画
			
		}
		

		@Override
		protected Integer doInBackground(String... params) {
			
			List<PdtInfo> checkList = new ArrayList<PdtInfo>();
			for (Car car : carList) {
				checkList.add(new PdtInfo(car.id, car.pdtName, car.siteId));                  //准备需要检测的商品列表 用PdtInfo的list来保存 并且传入参数 （id，name，siteId）
			}
			CheckAddress address = new CheckAddress(chooseArea.getText().toString(), checkList);  //组装一个 CheckAddress 的对象  内容包括地址+要检查的list
			
			try {
				ParamBuilder param = UrlManage.getCheAddress(address);         //获取帖子中所带的参数
				List<CheckAddress> res = lib.checkAddress(param.getParamList(), new RequestListener() {
					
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
						state = STATE_ERR;
						
					}
				});
				// A null or empty reply is treated as failure (STATE_ERR) without trying the submit.
				if(res == null || res.size() ==0){     //加载失败 （网络获取异常）
					return new Integer(STATE_ERR);
				}else{
					// Only the first reply entry is read; its list holds one result per checked
					// item.
					CheckAddress checkResult = res.get(0);
					List<PdtInfo> noArriveList = new ArrayList<PdtInfo>();
					// Stops at the first item that cannot be delivered, so the message names only
					// that item. For example, items A (arrived 0) and B (arrived 1) give a message
					// about B alone, and no order is submitted.
					for (PdtInfo data : checkResult.list) {
						if(data.arrived != 0){//   如果arrived状态不等于0  说明这个商品不能到达 
							String mes = getString(R.string.notarrive); //检查" "里面的内容有没有 “xx” 如果有  替换成site name  如果没有放弃 
							notArriveMes = "【"+data.pdtName+"】 "+mes.replace("xx", data.siteName);
							return new Integer(STATE_CAN_NOT_GO);      //返回103 说明有到达不了的地址
						}
					}
				}
				    
			} catch (JSONException e) {
				e.printStackTrace();
				// Setting state to STATE_ERR makes onPostExecute show the network message whatever
				// code is returned.
				state = STATE_ERR;
				return new Integer(STATE_ERR);
			}
			
			JSONObject object = null;
			ParamBuilder orderParams = null;
			try {
				object = getOrderJsonObject();                                 //获取订单的相关数据  用JSON数据结构的形式保存
				// If building the JSON fails, nothing is sent and the failure is shown.
				orderParams = UrlManage.getOrderParams(object.toString()); //用订单相关数据和字符串组装成为服务器所需要的post数据
			} catch (JSONException e) {
				e.printStackTrace();
				state = STATE_ERR;
				return new Integer(STATE_ERR);
			} 

			
			
			
			// This listener overwrites the state left by the address check, so the outcome shown
			// follows the submit call.
			String orderResult = lib.orderNow(orderParams.getParamList(), new RequestListener() {
					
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
						state = STATE_ERR;
						
					}
				});
			Log.i("res", "orderResult"+orderResult);
			// Success is judged only by whether the raw reply contains "su" anywhere; no reply
			// (a network failure) is no success.
			if(orderResult != null && orderResult.contains("su")){   //如果包含su 说明提交订单成功
				return new Integer(STATE_OK);
			}else{
				return new Integer(STATE_ERR);
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			showLoadingClose();   //关闭正在加载状态 关闭动画
			// The listener state is checked first; the returned code matters only when the last
			// call completed (state 1). For example, a completed check followed by a reply
			// containing "su" gives state 1 and code 101, which takes the success path.
			switch (state) {
			case 1:  //正常获取数据
				switch (result) {
				case STATE_OK: //订单提交成功
					// Uses the context passed at creation to empty the cart table. The broadcasts
					// let other screens refresh before this screen closes.
					CosBuyerDB.getInstant(context).cleanCar();   //清空购物车
					Intent mIntent = new Intent("com.wytl.android.buyer.order");
					sendBroadcast(mIntent);                                    //发送刷新广播
					Intent numIntent = new Intent("com.wytl.android.buyer.carnum");
					sendBroadcast(numIntent);                                    //发送刷新数量的广播
					Intent intent = new Intent(OrderActivity.this,OrderSuccessActivity.class);
					startActivity(intent);
					finish();                                                     //启动订单提交成功的页面

					break; 
				case STATE_ERR://订单提交失败
					showConfirm("验证失败", "", netException); 
					break;
				case STATE_CAN_NOT_GO:
					// notArriveMes was filled in doInBackground before 103 was returned.
					showConfirm(notArriveMes, "提示", netException);
					break;
				default:
					break;
				}
				break;
				
			case 2://网络异常
				String mes = getString(R.string.netexception);   
				showConfirm(mes, "", netException);   //提示网络异常
				break;
			// STATE_ERR here is the value set by onWeiboError, not the returned code.
			case STATE_ERR:  
				mes = getString(R.string.netexception); 
				showConfirm(mes, "", netException);   //提示网络异常
				break;
				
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
     * Reads every value from the views, so it must run after the fields are filled; OrderTask
     * calls it from the worker thread. shipTel is always sent empty, and the shown phone number
     * goes as shipMobile. The invoice text is sent only while the box is checked and is an empty
     * string otherwise.
     */
    public JSONObject getOrderJsonObject() throws JSONException{  //获取订单中需要的所有数据
    	
    	JSONObject object = new JSONObject();
    	object.put("shipMan", chooseName.getText().toString());
    	object.put("shipPrice", shipPrice);
    	object.put("shipMobile", chooseTel.getText().toString());
    	object.put("shipTel", "");
    	object.put("shipZip", choosePost.getText().toString());
    	object.put("shipDistrict", chooseArea.getText().toString());
    	object.put("shipAddress", chooseStreet.getText().toString());
    	object.put("shipDate", time);
    	String billText = "";
    	if(checkView.isChecked()){
    		billText = bill.getText().toString();
    	}
    	object.put("invoice",  billText);
    	
    	JSONArray jsonArray = new JSONArray();
    	for (Car car : carList) {
    		jsonArray.put(car.toJsonObject());
		}
    	object.put("orderList", jsonArray);    	
    	return object;
    	
		
	}
    
    /**
     * The post code is not part of this check, so an empty post code still lets the order go.
     */
    public boolean inPutOk(){   //检查填入的内容有没有为空的
    	return !chooseName.getText().toString().equals("") &&
			   !chooseStreet.getText().toString().equals("") &&
			   !chooseTel.getText().toString().equals("") &&
			   !chooseArea.getText().toString().equals("") &&
			   !timeview.getText().toString().equals("");
    }
    
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A task cancelled here gets onCancelled instead of onPostExecute, so a submit still
		// running will not update or finish this destroyed screen.
		if(orderTask != null && !orderTask.isCancelled())
		{
			orderTask.cancel(true);
		}
	}
	
}
