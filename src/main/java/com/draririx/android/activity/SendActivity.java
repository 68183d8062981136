/*
 * Lets the user pick a delivery address for an order, add a new address, or edit an existing one.
 * onCreate reads every stored address from CosBuyerDB, builds one AddressItemView row per address,
 * and marks the row whose id matches the saved "currentid" value. Tapping a row returns that
 * address to the caller with RESULT_OK and stores its id as current. Tapping the row's edit
 * control opens SetAddressActivity in EDIT mode. onActivityResult writes the new or changed
 * address to the database and updates the row views, which hashView keys by address id, so ids
 * must be unique.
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
import com.draririx.android.datamodle.SendAddress;
import com.draririx.android.listener.OnDownClickListener;
import com.draririx.android.views.AddressItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendActivity extends BaseActivity {

	LinearLayout addressList = null;
	RelativeLayout add = null;

	List<SendAddress> list = null;

	HashMap<String, SendAddress> hash = new HashMap<String, SendAddress>();
	/**
	 * Maps each address id to its row view, so an edit result can redraw the matching row in
	 * place. Rows added after onCreate are registered here too.
	 */
	HashMap<String, AddressItemView> hashView = new HashMap<String, AddressItemView>();

	/**
	 * Chooses an address. The SendAddress goes back to the caller under "address", and saving its
	 * id under "currentid" makes that row show as current the next time this screen is built.
	 */
	OnDownClickListener<SendAddress> itemListener = new OnDownClickListener<SendAddress>() {
		public void DownClick(SendAddress address) {
			Intent intent = new Intent(SendActivity.this, OrderActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("address", address);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			savedata("currentid", address.id);
			finish();
		}
	};

	OnDownClickListener<SendAddress> editListener = new OnDownClickListener<SendAddress>() {

		@Override
		public void DownClick(SendAddress address) {
			Intent intent = new Intent(SendActivity.this, SetAddressActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("object", address);
			// Action EDIT with request code 1 makes onActivityResult update the existing row instead
			// of adding one.
			b.putInt("action", SetAddressActivity.EDIT);
			intent.putExtras(b);
			startActivityForResult(intent, 1);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_address_choose);

		addressList = (LinearLayout) findViewById(R.id.addresslist);
		add = (RelativeLayout) findViewById(R.id.addressAdd);

		// The cursor's row order becomes the order of the rows on screen.
		list = getSendAddressList();

		for (SendAddress address : list) {
			String currentAddressId = getData("currentid", "");
			// A row is drawn as current when its id equals the saved current id.
			boolean isCurrent = currentAddressId.equals(address.id);
			AddressItemView view = AddressItemView.inflate(this, R.layout.address_item);
			view.setShow(isCurrent, address);
			view.setOnItemClick(itemListener);
			view.setOnClick(editListener);
			hashView.put(address.id, view);
			addressList.addView(view);
		}

		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SendActivity.this, SetAddressActivity.class);
				Bundle b = new Bundle();
				b.putInt("action", SetAddressActivity.ADD);
				intent.putExtras(b);
				// Request code 0 and action ADD make the result handler insert a new address and
				// append its row.
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * Copies each row of the address cursor into a SendAddress and closes the cursor. The count
	 * check keeps an empty cursor out of the loop, because moveToFirst leaves no valid row there.
	 * isLast ends the loop after the final row, so three rows give three objects.
	 */
	private List<SendAddress> getSendAddressList() {
		List<SendAddress> addresses = new ArrayList<SendAddress>();
		Cursor cursor = CosBuyerDB.getInstant(this).getSendAddress();
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			do {
				SendAddress info = new SendAddress(cursor);
				addresses.add(info);
				if (cursor.isLast()) {
					break;
				}
				cursor.moveToNext();
			} while (true);
		}
		cursor.close();
		return addresses;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String currentAddressId;
		// Any result other than RESULT_OK, such as the user backing out, changes nothing here.
		switch (resultCode) {
			case RESULT_OK: {
				switch (requestCode) {
					// Request code 0 comes from the add button. The new address is inserted into
					// the database and gets a row appended at the end, with the same two listeners
					// as the rows built in onCreate.
					case 0:

						SendAddress address = (SendAddress) data.getExtras().getSerializable("object");
						CosBuyerDB.getInstant(this).addSendAddress(address.toContentValues());
						AddressItemView view = AddressItemView.inflate(this, R.layout.address_item);
						currentAddressId = getData("currentid", "");
						boolean isCurrent = currentAddressId.equals(address.id);
						view.setShow(isCurrent, address);
						view.setOnItemClick(itemListener);
						view.setOnClick(editListener);
						hashView.put(address.id, view);
						addressList.addView(view);
						break;
					// Request code 1 comes from an edit. The database row with that id is updated
					// and its existing view is redrawn with the new fields and current marker.
					// hashView must already hold the id for the view lookup to succeed.
					case 1:
						SendAddress sendAddress = (SendAddress) data.getExtras().getSerializable("object");
						currentAddressId = getData("currentid", "");

						if (currentAddressId.equals(sendAddress.id)) {

						}
						CosBuyerDB.getInstant(this).upDatSendAddress(sendAddress.id, sendAddress.toContentValues());
						boolean editedIsCurrent = currentAddressId.equals(sendAddress.id);
						AddressItemView editedView = hashView.get(sendAddress.id);
						editedView.setShow(editedIsCurrent, sendAddress);
						break;
					default:
						break;
				}
			}
				break;

			default:
				break;
		}

	}
}
