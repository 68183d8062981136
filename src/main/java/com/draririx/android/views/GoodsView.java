/*
 * Shows one product: name, size, age and price with string-resource prefixes, plus a comment
 * count, a score, a star image and three badges. The constructor loads eleven star drawables, from
 * zero stars to five in half-star steps, and setShow picks one by the integer part of the score.
 * Only the attribute constructor exists and the child views are bound in onFinishInflate, so the
 * view must be built from a layout before setShow is called.
 */
package com.draririx.android.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.GoodsInfo;

public class GoodsView extends LinearLayout {
	
	Context context = null;
	/**
	 * Public and never set by setShow; callers fill this image themselves.
	 */
	public ImageView headImageView = null;
	
	private TextView goodsName = null;
	
	private TextView guiGe = null;
	
	private TextView chanDi = null;
	private TextView price = null;
	
	private TextView commentNum = null;
	
	private TextView score = null;
	
	private ImageView star = null;
	
	private ImageView gift = null;
	private ImageView specl = null;
	private ImageView full = null;
	
	Drawable star_0 = null;
	Drawable star_1 = null;
	Drawable star_2 = null;
	Drawable star_3 = null;
	Drawable star_4 = null;
	Drawable star_5 = null;
	Drawable star_6 = null;
	Drawable star_7 = null;
	Drawable star_8 = null;
	Drawable star_9 = null;
	Drawable star_10 =null;
	
	
	public GoodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// star_n holds n half stars: star_0 is empty, star_7 is three and a half and star_10 is
		// five. The switch in setShow relies on this order.
		star_0 = context.getResources().getDrawable(R.drawable.zero_star);
		star_1 = context.getResources().getDrawable(R.drawable.half_star);
		star_2 = context.getResources().getDrawable(R.drawable.one_star);
		star_3 = context.getResources().getDrawable(R.drawable.one_half_star);
		star_4 = context.getResources().getDrawable(R.drawable.two_star);
		star_5 = context.getResources().getDrawable(R.drawable.two_half_star);
		star_6 = context.getResources().getDrawable(R.drawable.three_star);
		star_7 = context.getResources().getDrawable(R.drawable.three_half_star);
		star_8 = context.getResources().getDrawable(R.drawable.four_star);
		star_9 = context.getResources().getDrawable(R.drawable.four_half_star);
		star_10 = context.getResources().getDrawable(R.drawable.five_star);
	}
	
	
	public static GoodsView inflate(Context context,int skinId)
	{
		return (GoodsView)inflate(context,skinId, null);
	}


	protected void onFinishInflate() {
		super.onFinishInflate();
		headImageView = (ImageView) findViewById(R.id.head);
		goodsName = (TextView) findViewById(R.id.goodname);
		guiGe = (TextView) findViewById(R.id.guige);
		chanDi = (TextView) findViewById(R.id.chandi);
		price = (TextView) findViewById(R.id.price);
		commentNum = (TextView) findViewById(R.id.commentnum);
		score = (TextView) findViewById(R.id.score);
		star = (ImageView) findViewById(R.id.star);
		gift = (ImageView) findViewById(R.id.gift);
		specl = (ImageView) findViewById(R.id.specil);
		full = (ImageView) findViewById(R.id.full);
	}
	public void setShow(GoodsInfo info)
	{
		String nu = "0";
		int n = 0;
		// An empty count shows as "0"; pdtScoreNum itself must not be null.
		if(info.pdtScoreNum.equals(""))
		{
			nu = "0";
		}else
		{
			nu = info.pdtScoreNum;
		}
		goodsName.setText(info.pdtName);
		guiGe.setText(context.getString(R.string.guige)+info.pdtSize);
		chanDi.setText(context.getString(R.string.babyage)+info.pdtAge);
		price.setText(context.getString(R.string.jiage)+info.price);
		// Every "X" in the commentnum string is replaced by the count, so a count of "12" fills
		// each such slot with 12.
		commentNum.setText(context.getString(R.string.commentnum).replace("X", nu));
		score.setText(info.pdtScore);
		Log.i("goods", "setShow         "+info.hasGift);
		// Null flags are checked here, unlike in CompareItemView; a badge shows only when its flag
		// contains "y".
		if((info.hasGift!=null)&&info.hasGift.contains("y"))
		{
			gift.setVisibility(View.VISIBLE);
		}else
		{
			gift.setVisibility(View.INVISIBLE);
		}
		
		if((info.hasSpecial!=null)&&info.hasSpecial.contains("y"))
		{
			specl.setVisibility(View.VISIBLE);
		}else
		{
			specl.setVisibility(View.INVISIBLE);
		}
		
		if((info.hasFullMinus!=null)&&info.hasFullMinus.contains("y"))
		{
			full.setVisibility(View.VISIBLE);
		}else
		{
			full.setVisibility(View.INVISIBLE);
		}
		
		try
		{
			// Parses the score and truncates it toward zero: "7.8" gives 7 and so three_half_star.
			// A null or unparseable score throws, the exception is caught, and n stays 0, which
			// shows zero_star.
			n = (int) new Float(info.pdtScore).floatValue();
			
		}catch(Exception e)
		{}
		// A value outside 0 to 10, e.g. "12" or "-1", matches no case and leaves the star image as
		// it was.
		switch(n)
		{
			case 0: star.setImageDrawable(star_0);break;
			case 1: star.setImageDrawable(star_1);break;
			case 2: star.setImageDrawable(star_2);break;
			case 3: star.setImageDrawable(star_3);break;
			case 4: star.setImageDrawable(star_4);break;
			case 5: star.setImageDrawable(star_5);break;
			case 6: star.setImageDrawable(star_6);break;
			case 7: star.setImageDrawable(star_7);break;
			case 8: star.setImageDrawable(star_8);break;
			case 9: star.setImageDrawable(star_9);break;
			case 10: star.setImageDrawable(star_10);break;	
		}
	}
}
