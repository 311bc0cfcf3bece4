/*
 * Draws an ImageView's content clipped to a rounded rectangle the size of the view, with corner
 * radii read from the roundWidth and roundHeight attributes.
 */
package com.dordazo.weiguanjia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dordazo.weiguanjia.R;

/**
 * 圆角图片：按 roundWidth/roundHeight（默认 5dp）裁掉四个角再画图。
 */
public class RoundAngleImageView extends ImageView {

	private float roundWidth;
	private float roundHeight;
	/**
	 * The path and the rectangle are reused on every draw instead of being allocated in onDraw.
	 */
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The default radius is 5 dp, truncated to pixels, e.g. density 1.5 gives 7.
		int dflt = (int) (5 * context.getResources().getDisplayMetrics().density);
		// When attrs is null, both radii take the default.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		roundWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, dflt);
		roundHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, dflt);
		// The typed array must be recycled once its values are read.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		// Rebuilt on every draw so the clip follows the current size; roundWidth and roundHeight
		// are the x and y radii of each corner.
		path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// Saving first lets restoreToCount remove the clip, so what is drawn after this view's
		// content is not clipped.
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
