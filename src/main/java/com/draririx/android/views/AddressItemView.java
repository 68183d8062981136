/*
 * Shows one shipping address in an inflated row. onFinishInflate finds the child views, and
 * setShow copies a SendAddress into them and keeps it. Both click setters read that stored address
 * at tap time, so they report whichever address was shown last.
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
import com.draririx.android.datamodle.SendAddress;
import com.draririx.android.listener.OnDownClickListener;

public class AddressItemView extends LinearLayout {

	TextView name=null;

	TextView street=null;
	
	TextView area=null;
	TextView post=null;
	TextView tel=null;
	ImageView isCurrent=null;
	Button button=null;
	SendAddress address=null;
	/**
	 * Used by layout inflation; the view fields stay null until onFinishInflate runs, so setShow
	 * must come after it.
	 */
	public AddressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		name=(TextView)findViewById(R.id.nameview);
		street=(TextView)findViewById(R.id.streetview);
		area=(TextView)findViewById(R.id.areaview);
		post=(TextView)findViewById(R.id.postview);
		tel=(TextView)findViewById(R.id.phoneview);
		button=(Button)findViewById(R.id.button1);
		isCurrent=(ImageView)findViewById(R.id.iscurrent);
	}
	
	public void setShow(boolean crrent,final SendAddress address){
		this.address=address;
		name.setText(address.name);
		street.setText(address.street);
		area.setText(address.area);
		post.setText(address.post);
		tel.setText(address.tel);
		// Only turns the marker on; when crrent is false, its visibility stays as the layout or an
		// earlier call left it.
		if(crrent)
			isCurrent.setVisibility(View.VISIBLE);
	}
	/**
	 * The root of the skinId layout must be an AddressItemView, or the cast fails.
	 */
	public static AddressItemView inflate(Context context,int skinId ){
		return (AddressItemView) inflate(context, skinId, null);
	}

	public void setOnClick(final OnDownClickListener<SendAddress> listener) {
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.DownClick(address);
			}
		});
	}
	public void setOnItemClick(final OnDownClickListener<SendAddress> listener){
		this.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				listener.DownClick(address);
			}
		});
	}
}
