/*
 * A form for entering or changing a delivery address, started by SendActivity with an "action"
 * extra of ADD or EDIT. In EDIT mode the SendAddress passed in fills the fields first. The area
 * text is not typed but comes back from ProvinceActivity. The right button reads every field and
 * shows the isnull message when a required field is empty. Otherwise it returns the address under
 * "object" with RESULT_OK and leaves storage to the caller.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.SendAddress;

import java.util.Date;

public class SetAddressActivity extends BaseActivity {
	/**
	 * ADD and EDIT equal the request codes SendActivity uses (0 and 1). ADRE is the request code
	 * for the province picker.
	 */
	public static final int ADD = 0;
	public static final int EDIT = 1;
	public static final int ADRE = 5; // 选择省的activity

	Button right = null;
	EditText setName = null;
	EditText setStreet = null;
	EditText setPost = null;
	EditText setTel = null;
	RelativeLayout chooseArea = null;
	TextView setArea = null;

	/**
	 * Set from the "action" extra in onCreate. Bundle.getInt yields 0, which is ADD, when that key
	 * is absent.
	 */
	int action = ADD;

	SendAddress sendAddress = null;

	private String name;
	private String street;
	private String post;
	private String tel;
	private String area;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_send_address);

		Bundle bundle = getIntent().getExtras();
		action = bundle.getInt("action");
		if (action == EDIT) {
			// Read by the prefill in initViews and by the save button's EDIT branch, so an EDIT
			// launch must carry this extra.
			sendAddress = (SendAddress) bundle.getSerializable("object");
		}

		initViews();
	}

	public void initViews() {
		right = (Button) findViewById(R.id.righritem);
		setName = (EditText) findViewById(R.id.setname);
		setStreet = (EditText) findViewById(R.id.setstreet);
		setPost = (EditText) findViewById(R.id.setpost);
		setTel = (EditText) findViewById(R.id.settel);

		setArea = (TextView) findViewById(R.id.setarea);
		chooseArea = (RelativeLayout) findViewById(R.id.chooseArea);
		chooseArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SetAddressActivity.this, ProvinceActivity.class);
				// The chosen area comes back through onActivityResult.
				startActivityForResult(intent, ADRE);
			}

		});

		if (action == EDIT) {
			setName.setText(sendAddress.name);
			setStreet.setText(sendAddress.street);
			setPost.setText(sendAddress.post);
			setTel.setText(sendAddress.tel);
			setArea.setText(sendAddress.area);
		}

		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				name = setName.getText().toString();
				street = setStreet.getText().toString();
				post = setPost.getText().toString();
				tel = setTel.getText().toString();
				area = setArea.getText().toString();

				if (checkMessageOk()) {
					switch (action) {
					case ADD:
						Date date = new Date();
						// The new id is the current time in milliseconds, written as a decimal
						// string.
						String id = date.getTime() + "";
						sendAddress = new SendAddress(id, name, street, area, post, tel);

						Intent intent = new Intent(SetAddressActivity.this, SendActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("object", sendAddress);
						intent.putExtras(bundle);

						setResult(RESULT_OK, intent);
						finish();

						break;
					case EDIT:
						// The object received in onCreate is changed in place, so its id stays the
						// same and SendActivity can find the matching row.
						sendAddress.name = name;
						sendAddress.post = post;
						sendAddress.street = street;
						sendAddress.tel = tel;
						sendAddress.area = area;

						Intent modifyintent = new Intent(SetAddressActivity.this, SendActivity.class);
						Bundle modifybundle = new Bundle();
						modifybundle.putSerializable("object", sendAddress);
						modifyintent.putExtras(modifybundle);

						setResult(RESULT_OK, modifyintent);
						finish();

						break;
					}

				} else {
					String isnull = getString(R.string.isnull);
					showConfirm(isnull, "", null);
				}
			}
		});
	}

	/**
	 * Name, street, phone and area must be non-empty, but the postcode may be left blank. Text
	 * made only of spaces passes the check.
	 */
	public boolean checkMessageOk() {
		if (setName.getText().toString().equals("") || setStreet.getText().toString().equals("")
				|| setTel.getText().toString().equals("") || setArea.getText().toString().equals("")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so a successful child result is read as the province
		// picker's reply. Its "word" bundle carries the chosen area text under "mes".
		switch (resultCode) {
		case RESULT_OK:

			String addrmes = data.getBundleExtra("word").getString("mes");
			setArea.setText(addrmes);

			break;
		default:
			break;
		}
	}

}
