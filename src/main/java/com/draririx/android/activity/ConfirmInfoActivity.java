/*
 * Shows one product's details for one site and adds the product to a local cart after the server
 * checks the delivery address. onCreate reads the product, site and price objects from the
 * launching Intent's extras. It then starts InitialDataLoader, which fetches promotion info and
 * the logo in the background, and its onPostExecute fills the views through setShow. The add
 * button runs CheckAddressTask, which asks the server whether the saved address can receive the
 * product and then inserts a cart row or increments its number. Both tasks and their request
 * listeners report through the inherited state field, which is set to 5 while a task runs so that
 * add clicks are ignored.
 */
package com.draririx.android.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.Car;
import com.draririx.android.datamodle.CheckAddress;
import com.draririx.android.datamodle.ComInfo;
import com.draririx.android.datamodle.GoodsDetail;
import com.draririx.android.datamodle.MiddleKind;
import com.draririx.android.datamodle.PdtInfo;
import com.draririx.android.datamodle.SiteDiff;
import com.draririx.android.datamodle.ZXInfo;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.AleterListener;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.uitl.CursorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ConfirmInfoActivity extends BaseActivity {
	ComInfo info = null;
	SiteDiff diff = null;
	GoodsDetail detail = null;
	String minprice = "";
	String siteId = "";
	Bitmap image = null;
	TextView shangpinName = null;
	ImageView logoimg = null;
	TextView mes1 = null;
	TextView mes2 = null;
	TextView mes3 = null;
	TextView priceView = null;
	TextView fareView = null;
	TextView cxInfoView = null;
	RelativeLayout sendButton = null;
	Button addbuton = null;
	TextView detailView = null;
	TextView address = null;
	LinearLayout loading = null;

	private WebApi lib;
	/**
	 * STATE_* values are the codes CheckAddressTask.doInBackground returns. The state field uses 1
	 * for a completed request, 2 for an IO failure, STATE_ERR for a server error and 5 while a
	 * task is busy.
	 */
	public static final int STATE_OK = 101;
	public static final int STATE_ERR = 102;
	public static final int STATE_CAN_NOT_GO = 103;
	public static final int STATE_NO_GOODS = 104;
	ZXInfo zxInfo = null;
	List<ZXInfo> zxList = null;
	InitialDataLoader loader = null;
	String addrmes = "";
	String cxInfo = "";
	String fare = "";
	CheckAddressTask checkAddressTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_good);
		// Restores the last chosen address. This must run before initViews, which copies addrmes
		// into the address view.
		addrmes = getData("saveaddress", "");
		initViews();
		Bundle bund = this.getIntent().getExtras();
		// This assumes the launching Intent carried extras, because a null bundle would throw
		// here.
		siteId = bund.getString("siteid");
		minprice = bund.getString("minprice");
		lib = new WebApi();
		this.info = (ComInfo) bund.getSerializable("cominfo");
		this.diff = (SiteDiff) bund.getSerializable("diff");
		this.detail = (GoodsDetail) bund.getSerializable("detail");
		loader = new InitialDataLoader();
		loader.execute();
	}

	private ParamBuilder getCXInfo(String pdtId, String siteId) {
		Log.i("info", "site id : " + siteId);

		ParamBuilder param = new ParamBuilder();
		param.clear();
		param.append("action", "searchPdtPmtInfo");
		param.append("deviceId", "abc");
		param.append("deviceType", "android");
		param.append("platForm", "android");
		param.append("from", "ios");
		param.append("appVersion", "ios1.1");
		param.append("pdtId", pdtId);
		param.append("siteId", siteId);

		return param;

	}

	private void setShow() {
		this.getString(R.string.country);
		String pricecomment = this.getString(R.string.priocecomment);
		String newprice = this.getString(R.string.newprice);
		String nozxinfo = this.getString(R.string.nozx);

		shangpinName.setText(this.detail.pdtName);
		if (image != null) {
			logoimg.setImageBitmap(image);
		}
		mes1.setText(info.detail_1);
		mes2.setText(info.detail_2);
		mes3.setText(info.detail_3);

		// Shipping is free only when the price is strictly above the threshold. For example, price
		// "￥120" and least "99" gives 120 > 99, so the fare is "￥0". A price equal to least keeps
		// info.fare. An unparseable price counts as 0.
		double price = priceToFloat(diff.price);
		double least = priceToFloat(info.least);
		if (price > least) {
			fare = "￥0";
		} else {
			fare = info.fare;
		}
		// 组合优惠信息
		if (zxInfo != null) {
			String priceSpl = "";
			if (zxInfo.getSpecial(this.siteId) != null) {
				priceSpl = zxInfo.getSpecial(this.siteId).priceSpecial;
			}
			// 如果网站有特价优惠，就把特价优惠的价格显示出来
			if (priceSpl != null && !priceSpl.equals(""))
				diff.price = priceSpl;
			String giftMes = zxInfo.getGift(this.siteId) == null ? ""
					: zxInfo.getGift(this.siteId).giftDesc;
			String speMes = zxInfo.getSpecial(this.siteId) == null ? ""
					: pricecomment + zxInfo.getSpecial(this.siteId).priceCommon
							+ newprice + zxInfo.getSpecial(this.siteId).priceSpecial;
			String priceCutMes = zxInfo.getPriceCut(this.siteId) == null ? ""
					: zxInfo.getPriceCut(this.siteId).derateDesc;
			// The three parts are joined with newlines, so trimming the result tests whether all
			// three are blank.
			String mes = giftMes + "\n" + speMes + "\n" + priceCutMes;
			if (mes.trim().equals("")) {
				cxInfo = nozxinfo;
			} else {
				// Sections are appended to cxInfo in the order special price, price cut, gift.
				// Each section gets its heading, and a newline goes between sections only when
				// cxInfo already holds text.
				if (!speMes.trim().equals("")) {
					cxInfo = cxInfo.equals("") ? ("特价信息:\n" + speMes) : cxInfo
							+ "\n" + "特价信息:\n" + speMes;
				}
				if (!priceCutMes.trim().equals("")) {
					cxInfo = cxInfo.equals("") ? ("满减信息:\n" + priceCutMes) : cxInfo
							+ "\n" + "满减信息:\n" + priceCutMes;
				}
				if (!giftMes.trim().equals("")) {
					cxInfo = cxInfo.equals("") ? ("赠品信息:\n" + giftMes) : cxInfo
							+ "\n" + "赠品信息:\n" + giftMes;
				}
			}
			cxInfoView.setText(cxInfo);
		} else
			cxInfoView.setText(nozxinfo);
		priceView.setText(diff.price);
		fareView.setText(fare);
		detailView.setText(this.info.about);
		addbuton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// State 5 means a loader or address check is still running, so the click does
				// nothing.
				if (state != 5) {
					// An empty address triggers an alert. OK opens the address picker, and cancel
					// runs the check with the empty address anyway.
					if (address.getText().toString().equals("")) {
						addressNullAlert(R.string.mesnull, R.string.warn,
								new AleterListener() {

									@Override
									public void onOK() {
										Intent intent = new Intent(
												ConfirmInfoActivity.this,
												ProvinceActivity.class);
										ConfirmInfoActivity.this
												.startActivityForResult(intent,
														0);
									}

									@Override
									public void onCancle() {
										checkAddressTask = new CheckAddressTask(ConfirmInfoActivity.this);
										checkAddressTask.execute();
									}
								});
					} else {
						checkAddressTask = new CheckAddressTask(ConfirmInfoActivity.this);
						checkAddressTask.execute();
					}
				}
			}

		});

		// The picker's result comes back through onActivityResult with request code 0.
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfirmInfoActivity.this,
						ProvinceActivity.class);
				ConfirmInfoActivity.this.startActivityForResult(intent, 0);
			}

		});
	}

	/**
	 * Strips one leading "￥" and parses the rest, so "￥12.50" gives 12.5. Text that fails to parse
	 * is logged and gives 0. A null price throws at startsWith.
	 */
	protected double priceToFloat(String price) {
		String re = "";
		if (price.startsWith("￥")) {
			re = price.substring(1, price.length());
		} else {
			re = price;
		}
		double result = 0;
		try {
			// new Double(String) throws NumberFormatException for non-numeric text, and the catch
			// below handles it.
			result = new Double(re);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("price", result+"");
		return result;
	}

	private void closeLoading() {
		loading.setVisibility(View.GONE);
	}

	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	public void initViews() {
		shangpinName = (TextView) this.findViewById(R.id.shangpinname);
		logoimg = (ImageView) this.findViewById(R.id.logoimg);
		mes1 = (TextView) this.findViewById(R.id.mes1);
		mes2 = (TextView) this.findViewById(R.id.mes2);
		mes3 = (TextView) this.findViewById(R.id.mes3);
		priceView = (TextView) this.findViewById(R.id.priceview);
		fareView = (TextView) this.findViewById(R.id.fareprice);
		cxInfoView = (TextView) this.findViewById(R.id.zxinfoview);
		sendButton = (RelativeLayout) this.findViewById(R.id.sendaddress);
		addbuton = (Button) this.findViewById(R.id.addbutton);
		detailView = (TextView) this.findViewById(R.id.comdetailview);
		loading = (LinearLayout) this.findViewById(R.id.loading);
		address = (TextView) this.findViewById(R.id.itemkind);
		// When no address is saved, the view keeps whatever text the layout gives it.
		if (!addrmes.equals("")) {
			address.setText(addrmes);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. The picker returns the address as "mes" inside the "word"
		// bundle, and it is persisted so the next launch restores it.
		switch (resultCode) {
		// 如果返回码是可以用的
		case RESULT_OK:
			Bundle bundle = data.getBundleExtra("word");
			addrmes = bundle.getString("mes");
			savedata("saveaddress", addrmes);
			address.setText(addrmes);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads promotion info and the logo off the UI thread. Results pass back through the zxInfo
	 * and image fields rather than through the task's return value.
	 */
	private class InitialDataLoader extends
			AsyncTask<String, Integer, List<MiddleKind>> {

		@Override
		protected void onPreExecute() {
			// Marks the screen busy until onPostExecute runs, so the add button ignores clicks.
			state = 5;
		}

		@Override
		protected List<MiddleKind> doInBackground(String... params) {
			ParamBuilder cxparams = UrlManage.getCxInfoParams(detail.pdtId,
					siteId);
			// The listener callback that runs decides the state. If no callback runs, state stays
			// 5 and onPostExecute shows nothing.
			zxInfo = lib.cxInfo(cxparams.getParamList(),
					new RequestListener() {

						@Override
						public void onWeiboError(int reqId, String e) {
							state = STATE_ERR;
						}

						@Override
						public void onIOException(int reqId, Exception e) {
							state = 2;
						}

						@Override
						public void onComplete(int reqId, String response) {
							state = 1;
						}
					});

			// The logo is fetched whatever the promotion request returned. A null bitmap leaves
			// the layout's default image.
			image = lib.getBitmap(info.logourl);
			return null;
		}

		@Override
		protected void onPostExecute(List<MiddleKind> result) {
			closeLoading();
			// Only state 1 fills the screen. States 2 and STATE_ERR show the network-error dialog,
			// and any other value leaves the screen without product content.
			switch (state) {
			// 正常
			case 1:
				setShow();
				break;
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case STATE_ERR:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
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
	 * Checks deliverability for the current product and site, then updates the cart. The task's
	 * return value and the state field are read together in onPostExecute.
	 */
	private class CheckAddressTask extends AsyncTask<String, Integer, Integer> {
		Context context = null;
		CheckAddressTask(Context context){
			this.context = context;
		}
		@Override
		protected void onPreExecute() {
			// Setting state to 5 again blocks repeated add clicks while this check runs.
			state = 5;
			showLoading();
		}
		@Override
		protected Integer doInBackground(String... params) {
			List<PdtInfo> checkList = new ArrayList<PdtInfo>();
			// The check sends a one-item list holding this product at this site together with the
			// saved address.
			checkList.add(new PdtInfo(detail.pdtId, detail.pdtName, siteId));
			CheckAddress address = new CheckAddress(addrmes,
					checkList);
			try {
				ParamBuilder param = UrlManage.getCheAddress(address);
				List<CheckAddress> listAdd = lib
						.checkAddress(param.getParamList(),
								new RequestListener() {

									@Override
									public void onComplete(int reqId,
											String response) {
										state = 1;
									}

									@Override
									public void onIOException(int reqId,
											Exception e) {
										state = 2;
									}

									@Override
									public void onWeiboError(int reqId,
											String e) {
										state = STATE_ERR;
									}
								});
				// Only the first returned address result is examined. Its first item with arrived
				// -2 or -3 gives STATE_CAN_NOT_GO, and -1 gives STATE_NO_GOODS. Other values fall
				// through to the cart update. A null or empty response gives STATE_ERR.
				if (listAdd != null && listAdd.size() != 0) {
					CheckAddress checkResult = listAdd.get(0);
					List<PdtInfo> list = checkResult.list;
					for (PdtInfo info : list) {
						if (info.arrived == -2 || info.arrived == -3) {
							return new Integer(STATE_CAN_NOT_GO);
						} else if (info.arrived == -1) {
							return new Integer(STATE_NO_GOODS);
						}
					}
				} else {
					return new Integer(STATE_ERR);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Setting state to STATE_ERR routes onPostExecute to the outer network-error
				// branch instead of the inner result switch.
				state = STATE_ERR;
				return new Integer(STATE_ERR);
			}
			// Cart rows are keyed by product id and site id. A new row starts with number "1" and
			// stores the current price, promotion text and fare. An existing row has its string
			// number incremented, for example "2" becomes "3".
			Cursor cursor = CosBuyerDB.getInstant(context).getCar(
					detail.pdtId, siteId);
			if (cursor.getCount() == 0) {
				Car car = new Car(detail.pdtId, detail.pdtName, diff.price, siteId,
						info.company, "1",detail.pdtImg, cxInfo, fare);
				CosBuyerDB.getInstant(context).addCar(car.toContentValues());
			} else {
				cursor.moveToFirst();
				int num = new Integer(
						CursorUtils.getStringColumn(cursor, "number")).intValue();
				num = num + 1;
				ContentValues values = new ContentValues();
				values.put("number", num + "");
				CosBuyerDB.getInstant(context).upDataCar(
						detail.pdtId, siteId, values);
			}
			cursor.close();

			return new Integer(STATE_OK);
		}

		@Override
		protected void onPostExecute(Integer result) {
			int res = result;
			closeLoading();
			// The outer switch uses the network callback's state. The inner switch uses the code
			// returned from doInBackground.
			switch (state) {
			case 1:
				switch(res){
				case STATE_OK:
				//成功跳转，更改东西
				Intent mIntent = new Intent("com.wytl.android.buyer.addcar");
				// Two broadcasts tell listeners that an item was added and that the cart count
				// changed, and then the screen closes.
				sendBroadcast(mIntent);
				Intent intent = new Intent("com.wytl.android.buyer.carnum");
				sendBroadcast(intent);
				ConfirmInfoActivity.this.finish();
				break;
				case STATE_ERR:
					showConfirm("验证失败", "", netException);
					break;
				case STATE_CAN_NOT_GO:
					// The "xx" placeholder in the message is replaced with the company name.
					String mes = getString(R.string.notarrive).replace("xx", info.company);
					showConfirm(mes, "", netException);
					break;
				case STATE_NO_GOODS:
					mes = getString(R.string.wuhuo).replace("xx", info.company);
					showConfirm(mes, "", netException);
					break;
					default:break;
				}
				break;
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case STATE_ERR:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			default:break;
			}
			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops onPostExecute from running after the activity is gone, so neither task
		// touches destroyed views.
		if (loader != null && !loader.isCancelled()) {
			loader.cancel(true);
		}
		if (checkAddressTask != null && !checkAddressTask.isCancelled()) {
			checkAddressTask.cancel(true);
		}
	}
}
