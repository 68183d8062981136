/*
 * A ViewFlipper that holds one MyImageWall per URL. Horizontal flings step back and forth without
 * wrapping, moveNext steps forward and wraps to the first page, and each change reports the new
 * index through lisener. A single tap reports the current index to clickListener. current mirrors
 * the shown child and must stay in step with showNext and showPrevious, and lisener must be set
 * before any fling or moveNext.
 */
package com.draririx.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.draririx.android.R;
import com.draririx.android.listener.OnDownClickListener;
import com.draririx.android.listener.OnFilpperListener;

import java.util.ArrayList;
import java.util.List;

public class MyViewFlipper extends ViewFlipper implements GestureDetector.OnGestureListener {

	Context context = null;

	private GestureDetector detector = null;

	int currentImage = 0;

	ArrayList<MyImageWall> imageWalls = new ArrayList<MyImageWall>();

	List<String> imageList = null;

	OnFilpperListener lisener = null;

	int current = 0;

	int number = 0;

	OnDownClickListener<Integer> clickListener = null;

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		detector = new GestureDetector(this);// 使用检测触摸事件的工具
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.i("json", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>json onfinish ok");
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * With auto_turn every page starts loading at once; otherwise only page 0 loads here, and
	 * later pages load when the change listener calls loadImageIndex.
	 */
	public void initView(List<String> images, boolean auto_turn) {
		this.imageList = images;
		number = images.size();
		current = 0;
		for (String url : imageList) {
			MyImageWall view = MyImageWall.inflate(context, R.layout.image_wall);
			addView(view);
			view.setData(url);
			imageWalls.add(view);
			if (auto_turn) {
				view.loadImage();
			}
		}
		if (!auto_turn) {
			loadImageIndex(0);
		}
	}

	public void setOnFilpperListener(OnFilpperListener listener) {
		lisener = listener;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isSrc = true;
		// Only a horizontal travel of more than 120 pixels counts: from x 400 to 250 (150) shows
		// the next page, while 400 to 300 (100) does nothing and returns false.
		if (e1.getX() - e2.getX() > 120) { // 展示下一张并且从右边进入
			// At either end the fling is still consumed, but the page stays where it is.
			if (current < number - 1) {
				setInAnimation(context, R.anim.from_right_in);
				setOutAnimation(context, R.anim.out_to_left);
				showNext();
				current++;
				lisener.onFilpperChange(current);
			}
		} else if (e1.getX() - e2.getX() < -120) { // 展示上一张并且从左边进入
			if (current > 0) {
				setInAnimation(context, R.anim.from_left_in);
				setOutAnimation(context, R.anim.out_to_right);
				showPrevious();
				current--;
				lisener.onFilpperChange(current);
			}
		} else {
			isSrc = false;
		}
		return isSrc;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		if (clickListener != null) {
			clickListener.DownClick(new Integer(current));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("touch", "onTouchEvent MyViewFlipper");
		detector.onTouchEvent(event); // 将触摸事件交给GestureDetector处理
		// Always returns true so the view keeps getting the whole gesture; because of this, onDown
		// returning false has no effect.
		return true;
	}

	/**
	 * index must be within the page list.
	 */
	public void loadImageIndex(int index) {
		if (imageWalls.size() > 0) {
			imageWalls.get(index).loadImage();
		}
	}

	public void moveNext() {
		setInAnimation(context, R.anim.from_right_in);
		setOutAnimation(context, R.anim.out_to_left);
		showNext();
		// With 3 pages, current 2 goes to 0, which matches showNext, since it wraps to the first
		// child.
		if (current == number - 1) {
			current = 0;
		} else {
			current++;
		}
		lisener.onFilpperChange(current);
	}

	public void setOnFilpperClick(OnDownClickListener<Integer> clickListener) {
		this.clickListener = clickListener;
	}

	public void onRealse() {
		for (MyImageWall view : imageWalls) {
			view.onRealese();
		}
	}

}
