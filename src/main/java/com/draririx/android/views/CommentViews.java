/*
 * Shows comment text clipped to 90 characters, with an arrow that toggles between the clipped and
 * the full text. showView stores both versions and resets to the clipped state. The arrow's click
 * listener, set in onFinishInflate, uses isMore to swap the text and the arrow image.
 */
package com.draririx.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;

public class CommentViews extends LinearLayout {
	TextView commentView = null;

	ImageView more = null;

	String commentContent = "";
	
	String comment="";

	boolean isMore = false;

	public CommentViews(Context context) {
		super(context);
	}

	public CommentViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static CommentViews inflate(Context context, int skinId) {
		return (CommentViews) inflate(context, skinId, null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		commentView = (TextView) this.findViewById(R.id.content);
		more = (ImageView) this.findViewById(R.id.commentmore);
		more.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// isMore true means the full text is showing; a tap flips it and shows the other
				// version.
				if (isMore) {
					more.setBackgroundResource(R.drawable.bg_button_arrow_down);
					isMore = !isMore;
					commentView.setText(comment);
				} else {
					more.setBackgroundResource(R.drawable.bg_button_arrow_up);
					isMore = !isMore;
					commentView.setText(commentContent);

				}
			}
		});
	}
	public void showView(String comm) {
		commentContent = comm;
		isMore = false;
		// Example: a 100-character comment shows its first 90 characters plus "..." with the arrow
		// visible. A comment of 90 or fewer shows as is with the arrow hidden, so the toggle
		// cannot be reached.
		if (commentContent.length() > 90) {
			comment=commentContent.substring(0, 90) + "...";
			more.setVisibility(View.VISIBLE);
			commentView.setText(comment);
			more.setBackgroundResource(R.drawable.bg_button_arrow_down);
		} else {
			comment=commentContent;
			commentView.setText(commentContent);
			more.setVisibility(View.GONE);
			more.setBackgroundResource(R.drawable.bg_button_arrow_down);
		}
	}
}
