/*
 * Lists the stored bills and lets the user pick one, add a new one or edit one. onCreate reads
 * every bill row through getBillList and inflates a BillItemView for each bill. It marks the bill
 * whose id matches the saved "currentbill" value and keeps each view in hashView by bill id. Add
 * and edit both open SetBillActivity, with request codes 0 and 1. onActivityResult writes the
 * returned Bill to the database, then appends a new row or refreshes the mapped one. Picking a row
 * saves its id as current and returns the bill with RESULT_OK.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draririx.android.R;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.Bill;
import com.draririx.android.listener.OnDownClickListener;
import com.draririx.android.views.BillItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于用户选择、添加和编辑 Bill 列表
 */
public class BillChooseActivity extends BaseActivity {

	LinearLayout addressList = null;

	RelativeLayout add = null;

	List<Bill> list = null;

	/**
	 * Maps each bill id to its row view so an edit result can update the right row in place; a
	 * repeated id replaces the earlier mapping.
	 */
	HashMap<String, BillItemView> hashView = new HashMap<String, BillItemView>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_choose);
		addressList = (LinearLayout) findViewById(R.id.addresslist);
		add = (RelativeLayout) findViewById(R.id.addressAdd);
		list = getBillList();
		for (Bill bill : list) {
			// The saved id is compared with each bill's id to decide which row is shown as
			// current.
			String currentBillId = getData("currentbill", "");
			boolean isCurrent = currentBillId.equals(bill.id);
			BillItemView view = BillItemView.inflate(this, R.layout.bill_item);
			view.setShow(isCurrent, bill);
			view.setOnItemClick(itemListener);
			view.setOnClick(editListener);
			hashView.put(bill.id, view);
			addressList.addView(view);
		}
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BillChooseActivity.this,
						SetBillActivity.class);
				Bundle b = new Bundle();
				b.putInt("action", SetBillActivity.ADD);
				intent.putExtras(b);
				BillChooseActivity.this.startActivityForResult(intent, 0);

			}
		});
	}

	/**
	 * Opens SetBillActivity with the tapped bill and EDIT under request code 1, which
	 * onActivityResult uses to tell an edit from an add.
	 */
	OnDownClickListener<Bill> editListener = new OnDownClickListener<Bill>() {

		@Override
		public void DownClick(Bill bill) {
			Intent intent = new Intent(BillChooseActivity.this,
					SetBillActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("object", bill);
			b.putInt("action", SetBillActivity.EDIT);
			intent.putExtras(b);
			BillChooseActivity.this.startActivityForResult(intent, 1);
		}
	};

	/**
	 * Picking a bill returns it under "bill" and stores its id as current, so that row is marked
	 * the next time this screen opens.
	 */
	OnDownClickListener<Bill> itemListener = new OnDownClickListener<Bill>() {

		@Override
		public void DownClick(Bill bill) {
			Intent intent = new Intent(BillChooseActivity.this,
					OrderActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("bill", bill);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			savedata("currentbill", bill.id);
			finish();
		}
	};

	/**
	 * Builds one Bill per row from the first row through the last; for example, three rows give
	 * three bills. A cursor with no rows gives an empty list.
	 */
	private List<Bill> getBillList() {
		List<Bill> bills = new ArrayList<Bill>();
		Cursor cursor = CosBuyerDB.getInstant(this).getBill();
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			while (true) {
				Bill bill = new Bill(cursor);
				bills.add(bill);
				if (cursor.isLast()) {
					break;
				} else {
					cursor.moveToNext();
				}
			}
		}
		cursor.close();
		return bills;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled add or edit changes nothing.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 0:
				Bill bill = (Bill) data.getExtras().getSerializable("object");
				// The new bill is saved before its row is added, so the stored bills and the shown
				// list stay in step.
				CosBuyerDB.getInstant(this).addBill(bill.toContentValues());
				BillItemView view = BillItemView.inflate(this, R.layout.bill_item);
				String currentBillId = getData("currentbill", "");
				view.setShow(currentBillId.equals(bill.id),bill);
				view.setOnItemClick(itemListener);
				view.setOnClick(editListener);
				hashView.put(bill.id, view);
				addressList.addView(view);
				break;
			case 1:
				Bill editedBill = (Bill) data.getExtras().getSerializable("object");
				CosBuyerDB.getInstant(this).upDataBill(editedBill.id,
						editedBill.toContentValues());
				String currentId = getData("currentbill", "");
				boolean isCurrent = currentId.equals(editedBill.id);
				// Relies on the edited bill's id already being in hashView, which holds for each
				// row made in onCreate or by an add.
				BillItemView editedView = hashView.get(editedBill.id);
				editedView.setShow(isCurrent, editedBill);
				break;
			}
			break;
		default:
			break;
		}
	}
}
