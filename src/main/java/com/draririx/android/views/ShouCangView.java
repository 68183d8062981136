/*
 * Favourite-goods card showing price, baby age, name, a score with a star image and a comment
 * count, plus a delete overlay opened by a round badge. The attribute constructor loads the eleven
 * star drawables. onFinishInflate finds the children and sends clicks from the badge, the delete
 * button and the card itself to one listener that switches on the view id. A badge tap tells the
 * reset listener and flips the overlay, and a delete tap closes the overlay and passes the goods
 * item to the delete listener. Both listeners are called without null checks, so they must be set
 * before the user can tap.
 */
package com.draririx.android.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.GoodsInfo;
import com.draririx.android.listener.ShouCangListener;
import com.draririx.android.listener.ShouCangResetListener;

/**
 * 收藏进去的view
 * 
 */
public class ShouCangView extends RelativeLayout {

	public ImageView goodimg = null;
	private TextView mes1 = null;
	private TextView priceView = null;
	private TextView ageView = null;
	private TextView head = null;
	private ImageView star = null;
	private TextView scroetext = null;
	private TextView commentnum = null;
	private ImageView gift = null;
	private ImageView jian = null;
	private ImageView tejia = null;
	RelativeLayout delview = null;
	ImageView rount_del = null;
	Button del = null;
	Bitmap res = null;
	ShouCangListener listener = null;
	ShouCangResetListener resetListenr = null;
	/**
	 * Whether the delete overlay is currently shown; the badge click reads it to pick the next
	 * state.
	 */
	public boolean showDel = false;
	/**
	 * This array is static, so all cards share it and each constructed card refills it; index n
	 * shows n half stars, from zero up to five stars.
	 */
	static Drawable[] starDrawables = null;
	GoodsInfo goodsInfo = null;
	Animation hyperspaceJumpAnimationLeft = null;
	Animation hyperspaceJumpAnimationRight = null;

	private Context mContext;

	public ShouCangView(Context context) {
		super(context);

	}

	public ShouCangView(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		starDrawables = new Drawable[11];
		starDrawables[0] = mContext.getResources().getDrawable(
				R.drawable.zero_star);
		starDrawables[1] = mContext.getResources().getDrawable(
				R.drawable.half_star);
		starDrawables[2] = mContext.getResources().getDrawable(
				R.drawable.one_star);
		starDrawables[3] = mContext.getResources().getDrawable(
				R.drawable.one_half_star);
		starDrawables[4] = mContext.getResources().getDrawable(
				R.drawable.two_star);
		starDrawables[5] = mContext.getResources().getDrawable(
				R.drawable.two_half_star);
		starDrawables[6] = mContext.getResources().getDrawable(
				R.drawable.three_star);
		starDrawables[7] = mContext.getResources().getDrawable(
				R.drawable.three_half_star);
		starDrawables[8] = mContext.getResources().getDrawable(
				R.drawable.four_star);
		starDrawables[9] = mContext.getResources().getDrawable(
				R.drawable.four_half_star);
		starDrawables[10] = mContext.getResources().getDrawable(
				R.drawable.five_star);
	}

	public static ShouCangView inflate(final Context context, final int skinId) {

		return (ShouCangView) View.inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		goodimg = (ImageView) findViewById(R.id.img);
		mes1 = (TextView) findViewById(R.id.mes1);
		priceView = (TextView) findViewById(R.id.mes2);
		ageView = (TextView) findViewById(R.id.mes3);
		head = (TextView) findViewById(R.id.head);
		star = (ImageView) findViewById(R.id.star);
		scroetext = (TextView) findViewById(R.id.scoretext);
		commentnum = (TextView) findViewById(R.id.commentnum);
		gift = (ImageView) findViewById(R.id.imagegift);
		jian = (ImageView) findViewById(R.id.imagejian);
		tejia = (ImageView) findViewById(R.id.imagespecial);
		rount_del = (ImageView) findViewById(R.id.del);
		del = (Button) findViewById(R.id.delshoucang);
		delview = (RelativeLayout) findViewById(R.id.delview1);

		hyperspaceJumpAnimationLeft = AnimationUtils.loadAnimation(mContext,
				R.anim.rount_left);
		hyperspaceJumpAnimationRight = AnimationUtils.loadAnimation(mContext,
				R.anim.rount_right);

		OnWeiboActionClickListener listener = new OnWeiboActionClickListener();
		rount_del.setOnClickListener(listener);
		del.setOnClickListener(listener);
		// Clicks on the card itself reach the default branch and do nothing.
		setOnClickListener(listener);
	}

	public void setShow(GoodsInfo goods) {
		this.goodsInfo = goods;
		// Each label is read from resources and placed before its value, e.g. the price label
		// followed by goods.price.
		String babyAge = mContext.getResources().getString(R.string.babyage);
		String jiage = mContext.getResources().getString(R.string.price);
		String comments = mContext.getResources().getString(R.string.comments);
		priceView.setText(jiage + goods.price);
		ageView.setText(babyAge + goods.pdtAge);
		head.setText(goods.pdtName);
		scroetext.setText(goods.pdtScore);
		int score = 0;
		// The score (0 to 10) is truncated, e.g. "4.5" gives 4, two stars, and "10" five stars.
		// An empty score shows zero stars.
		if (goods.pdtScore.length() > 0) {
			score = (int) Float.parseFloat(goods.pdtScore);
		}
		star.setImageDrawable(starDrawables[score]);
		commentnum.setText(goods.pdtScoreNum + comments);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Logs each touch, then leaves handling to the default code so click listeners still fire.
		Log.i("touch", "onTouch >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>..");
		return super.onTouchEvent(event);

	}

	public void showDel(boolean show) {
		// The hidden state uses the bg_button_badge1 badge and the shown state the del_show badge;
		// the flag is updated last to match what is displayed.
		if (!show) {
			rount_del.setBackgroundResource(0);
			rount_del.setBackgroundResource(R.drawable.bg_button_badge1);
			delview.setVisibility(View.GONE);
		} else {
			rount_del.setBackgroundResource(0);
			rount_del.setBackgroundResource(R.drawable.del_show);
			delview.setVisibility(View.VISIBLE);
		}

		showDel = show;
	}

	public void setOnClickListner(ShouCangListener listener) {
		this.listener = listener;
	}

	public void setOnShouCangResetListner(ShouCangResetListener listener) {
		this.resetListenr = listener;
	}

	// 点击处理事件
	class OnWeiboActionClickListener implements OnClickListener {
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 切换删除按钮的显示
			case R.id.del:
				// The reset listener runs on every badge tap, before the toggle. Both branches
				// flip the overlay: one leaves through return and the other through break.
				resetListenr.OnClick(goodsInfo);
				if (showDel) {
					showDel(!showDel);
				} else {
					showDel(!showDel);
					return;
				}

				break;
			// 删除收藏
			case R.id.delshoucang:
				// The overlay closes before the listener receives the goods item.
				rount_del.setBackgroundResource(R.drawable.bg_button_badge1);
				delview.setVisibility(View.GONE);
				listener.OnClick(goodsInfo);

				break;

			default:
				break;
			}

		}
	}

	public void recycleBitmap() {
		// The image is cleared first, so the ImageView never draws a recycled bitmap.
		goodimg.setImageBitmap(null);
		if (res != null) {
			res.recycle();
		}
	}
}
