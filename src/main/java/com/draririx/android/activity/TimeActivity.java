/*
 * Lets the user pick one of three time options and returns the choice to the activity that started
 * it. onCreate reads the current choice from the "time" extra, and initViews wires the three rows
 * to one shared click listener and shows the marker image of the row that matches it. A click
 * stores the chosen string in a Bundle, attaches that Bundle to the result intent under "time",
 * sets RESULT_OK and finishes.
 */
package com.draririx.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draririx.android.R;

/**
 * 选择时间并返回给订单页
 */
public class TimeActivity extends Activity{

	RelativeLayout workButton=null;
	RelativeLayout weekendButton=null;
	RelativeLayout nolimiteButton=null;
	ImageView imageWork=null;
	ImageView imageWeek=null;
	ImageView noLimite=null;
	String time="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_time);
		// The launching intent must carry extras with a "time" string. Without extras, getExtras()
		// returns null here. A missing key leaves time null, so the equals calls in initViews
		// throw.
		time=getIntent().getExtras().getString("time");
		initViews();
	}
	
	public void initViews(){
		workButton=(RelativeLayout)findViewById(R.id.workday);
		weekendButton=(RelativeLayout)findViewById(R.id.weekend);
		nolimiteButton=(RelativeLayout)findViewById(R.id.nolimite);
		imageWork=(ImageView)findViewById(R.id.imageworkday);
		imageWeek=(ImageView)findViewById(R.id.imageweekend);
		noLimite=(ImageView)findViewById(R.id.imagenolimite);
		workButton.setOnClickListener(listener);
		weekendButton.setOnClickListener(listener);
		nolimiteButton.setOnClickListener(listener);
		
		// The incoming value is compared with the localized resource strings, so a caller must
		// pass exactly one of them. Any other string makes no marker visible here.
		if(time.equals(getString(R.string.workday))){
			imageWork.setVisibility(View.VISIBLE);
		}else if(time.equals(getString(R.string.weekend))){
			imageWeek.setVisibility(View.VISIBLE);
		}else if(time.equals(getString(R.string.nolimite))){
			noLimite.setVisibility(View.VISIBLE);
		}
		
	}
	
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// With setResult, the target class launches nothing; only the extras reach the caller.
			// The caller must read a Bundle extra named "time" and then the "time" string inside
			// it, not a plain string extra.
			Intent intent=new Intent(TimeActivity.this, OrderActivity.class);
			switch (v.getId()) {
			case R.id.workday:
				time=getString(R.string.workday);
				Bundle workdayBundle=new Bundle();
				workdayBundle.putString("time", time);
				intent.putExtra("time", workdayBundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.weekend:
				time=getString(R.string.weekend);
				
				Bundle weekendBundle=new Bundle();
				weekendBundle.putString("time", time);
				intent.putExtra("time", weekendBundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.nolimite:
				time=getString(R.string.nolimite);
			
				Bundle nolimiteBundle=new Bundle();
				nolimiteBundle.putString("time", time);
				intent.putExtra("time", nolimiteBundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;

			default:
				break;
			}
		}
	};
}
