/*
 * Offers three buttons: take a photo into a new file in the external cache dir, pick one from the
 * gallery, or cancel. onActivityResult turns either result into a file path and returns it under
 * photo_path. If the result is cancelled, or no path can be found, this screen stays open so the
 * user can choose again.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dordazo.weiguanjia.R;

import java.io.File;

/**
 * 选择图片：拍照或从相册选取，成功时以 RESULT_OK 返回，图片文件路径在 photo_path 中；取消不返回数据
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

	static final int TAKE_PHOTO = 1;
	static final int PICK_PHOTO = 2;
	/** 拍照时照片存放的文件 */
	File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// The millisecond timestamp gives each capture its own file name.
			photoFile = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(camera, TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, PICK_PHOTO);
			break;
		// btn_cancel, and any other view, finishes without setting a result.
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// For the camera, the path is the file chosen before the capture, because with
		// EXTRA_OUTPUT the photo is written there and no data is needed back.
		if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO) {
			path = photoFile.getPath();
		} else if (resultCode == RESULT_OK && requestCode == PICK_PHOTO && data != null && data.getData() != null) {
			path = getPath(data.getData());
		}
		if (path != null) {
			Intent result = new Intent();
			result.putExtra("photo_path", path);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	/** 相册返回的地址换成文件路径 */
	private String getPath(Uri uri) {
		// A file: URI already holds the path. Other URIs, such as the gallery's content URIs, are
		// resolved through MediaStore's DATA column. The method returns null when the cursor is
		// null or has no rows.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
