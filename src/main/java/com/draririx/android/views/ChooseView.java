/*
 * A row with a label set by setShow and a check mark toggled by showChoose and hideChoose. The
 * children are found in onFinishInflate, so those calls need an inflated view.
 */
package com.draririx.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.android.R;

public class ChooseView extends RelativeLayout {
	TextView textView =null;
	ImageView chooseView=null;
	protected Context mContext;

    public ChooseView(Context context) {
        super(context);
        mContext=context;
    }

    public ChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public static ChooseView inflate(Context context, int skinId) {
        return (ChooseView) inflate(context, skinId, null);
    }
    @Override
	protected void onFinishInflate() {
		textView =(TextView) findViewById(R.id.itemkind);
		chooseView =(ImageView) findViewById(R.id.choose);
		super.onFinishInflate();
	}
	public void showChoose(){
		chooseView.setVisibility(View.VISIBLE);
	}
	/**
	 * INVISIBLE rather than GONE keeps the mark's space, so the label does not shift when the
	 * choice moves.
	 */
	public void hideChoose(){
		chooseView.setVisibility(View.INVISIBLE);
	}
	public void setShow(String s){
		textView.setText(s);
	}

}
