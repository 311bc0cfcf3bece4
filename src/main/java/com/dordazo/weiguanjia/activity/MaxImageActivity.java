/*
 * Full-screen viewer that loads the image from the url extra into a single ImageView through
 * UrlImageViewHelper.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dordazo.weiguanjia.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * 查看大图：显示 extra "url" 的图片，点一下关闭。
 */
public class MaxImageActivity extends Activity {

	ImageView imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maximage);
		imageview = (ImageView) findViewById(R.id.imageview);
		UrlImageViewHelper.setUrlDrawable(imageview, getIntent().getStringExtra("url"));
		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any tap on the image closes the viewer and returns to the screen that launched
				// it.
				finish();
			}
		});
	}
}
