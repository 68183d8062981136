/*
 * Shows one bill's name with a marker for the current bill. setShow fills the row after
 * onFinishInflate has found the children. Both click setters hand the last shown Bill to an
 * OnDownClickListener, one for the button and one for the whole row.
 */
package com.draririx.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.Bill;
import com.draririx.android.listener.OnDownClickListener;

public class BillItemView extends LinearLayout {
	Context context=null;
	TextView billtext =null;
	Button button =null;
	ImageView iscurrentView=null;
	Bill bill=null;
	public BillItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		billtext =(TextView) findViewById(R.id.billtext);
		button =(Button) findViewById(R.id.button1);
		iscurrentView =(ImageView) findViewById(R.id.iscurrent);
	}
	/**
	 * The cast needs the root of the skinId layout to be a BillItemView.
	 */
	public static BillItemView inflate(Context context, int skinId) {
		return (BillItemView) inflate(context, skinId, null);
	}
	public void setShow(boolean iscurrent,final Bill bill){
		this.bill=bill;
		billtext.setText(bill.name);
		// Both branches set visibility, so a view shown again with another bill marks it only when
		// it is current.
		if(iscurrent)
			iscurrentView.setVisibility(View.VISIBLE);
		else{
			iscurrentView.setVisibility(View.GONE);
		}
	}
	public void setOnClick(final OnDownClickListener<Bill> listener ){
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				listener.DownClick(bill);
			}
		});
	}
	public void setOnItemClick(final OnDownClickListener<Bill> listener ){
		this.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				listener.DownClick(bill);
			}
		});
	}

}
