/*
 * Makes a JPEG copy of an image in the app's cache directory for upload, with the quality taken
 * from a stored preference.
 */
package com.dordazo.weiguanjia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * 按“上传图片质量”设置（tupian 中的 zhiliang：高/中/低，默认中）把图片压缩成 JPEG 另存一份，
	 * 返回副本的路径。副本由上传者用完后删除，原图不动。
	 */
	public static String getsaveimage(Context context, String path) throws IOException {
		String zhiliang = context.getSharedPreferences("tupian", Context.MODE_PRIVATE).getString("zhiliang", "中");
		// 中 and any unknown value keep 60, 高 gives 90 and 低 gives 30.
		int quality = 60;
		if (zhiliang.equals("高")) {
			quality = 90;
		} else if (zhiliang.equals("低")) {
			quality = 30;
		}
		// The whole image is decoded into memory; decodeFile gives null for a missing or
		// unreadable file, which is turned into an IOException.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			throw new IOException("不能读取图片 " + path);
		}
		File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		// The stream is closed even if compress throws.
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
