/*
 * Sends taps on clickable spans to those spans and leaves every other touch to the normal TextView
 * handling.
 */
package com.dordazo.weiguanjia.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 微博正文：点在链接、@、话题等 ClickableSpan 上时由该 span 处理，点在别处时交给列表行。
 * 不设 MovementMethod，所以整行的点击不会被 TextView 吃掉。
 */
public class TextViewFixTouchConsume extends TextView {

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		CharSequence text = getText();
		Layout layout = getLayout();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
				&& text instanceof Spanned && layout != null) {
			// Converts the touch into layout coordinates by removing the padding and adding the
			// scroll offset, as Layout expects.
			int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
			int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
			int line = layout.getLineForVertical(y);
			// A tap to the right of a line's text is not a hit, because getOffsetForHorizontal
			// would snap it to the line's last character.
			if (x <= layout.getLineRight(line)) {
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] links = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
				if (links.length > 0) {
					if (action == MotionEvent.ACTION_UP) {
						links[0].onClick(this);
					}
					// Consuming DOWN over a span makes the following UP arrive here too; only UP
					// fires the click, and only on the first span at that offset.
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
