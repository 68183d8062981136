/*
 * A one-field form for creating or renaming a Bill, using the same ADD/EDIT protocol as the
 * address form. The "action" extra picks the mode, and an EDIT launch passes the Bill under
 * "object". Saving returns the Bill under "object" with RESULT_OK. Once the views are bound, the
 * soft keyboard is asked to show and the name field takes focus.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.Bill;

import java.util.Date;

public class SetBillActivity extends BaseActivity {
	public static final int ADD = 0;
	public static final int EDIT = 1;
	public static final int ADRE = 5;

	Button right = null;
	EditText setName = null;
	EditText setStreet = null;
	EditText setPost = null;
	EditText setTel = null;
	RelativeLayout chooseArea = null;
	TextView setArea = null;

	int action = ADD;

	Bill bill = null;

	private String name;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_bill);

		Bundle bundle = getIntent().getExtras();
		action = bundle.getInt("action");
		if (action == EDIT) {
			bill = (Bill) bundle.getSerializable("object");
		}

		initViews();

		// Runs after initViews, so setName is already bound when it takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setName.requestFocus();
	}

	public void initViews() {

		right = (Button) findViewById(R.id.righritem);
		setName = (EditText) findViewById(R.id.setbill);

		if (action == EDIT) {
			setName.setText(bill.name);
		}

		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				name = setName.getText().toString();

				if (checkMessageOk()) {
					switch (action) {
					case ADD:
						Date date = new Date();
						// A new bill's id is the current time in milliseconds, written as a
						// decimal string.
						String id = date.getTime() + "";
						bill = new Bill(id, name);

						Intent intent = new Intent(SetBillActivity.this, BillChooseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("object", bill);
						intent.putExtras(bundle);

						setResult(RESULT_OK, intent);
						finish();

						break;
					case EDIT:
						// EDIT keeps the received Bill and its id, changing only the name.
						bill.name = name;

						Intent modifyintent = new Intent(SetBillActivity.this, BillChooseActivity.class);
						Bundle modifybundle = new Bundle();
						modifybundle.putSerializable("object", bill);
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
	 * A blank name blocks saving, and the click handler shows the isnull message instead.
	 */
	public boolean checkMessageOk() {
		if (setName.getText().toString().equals("")) {
			return false;
		} else {
			return true;
		}
	}

}
