/*
 * Static helpers for Activity navigation, broadcasts, toasts, bitmap scaling and file reading. The
 * navigation and broadcast helpers copy a HashMap into Intent extras by one rule: Integer values
 * stay ints and everything else becomes its String.valueOf text, except that startActivity also
 * keeps Parcelable and ArrayList values. Receivers must therefore read such extras with
 * getStringExtra. A null or empty map adds no extras.
 */
package com.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.Toast;

import com.App;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CommonUtil {

	static CommonUtil cu;

	/**
	 * 获取实例
	 */
	public static CommonUtil getInstance() {
		// Created on the first call and reused afterwards.
		if (cu == null) {
			cu = new CommonUtil();
		}
		return cu;
	}

	public static void showToastShort(Context context, String msg) {
		Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
	}

	/**
	 * 开启activity
	 */
	public static void startActivity(Activity from, Class<?> to, HashMap<String, Object> hm, boolean finishCurrent) {
		Intent intent = new Intent(from, to);
		if (hm != null && hm.size() > 0) {
			Iterator<String> keySet = hm.keySet().iterator();
			while (keySet.hasNext()) {
				String key = keySet.next();
				Object value = hm.get(key);
				if (value instanceof Integer) {
					intent.putExtra(key, Integer.valueOf(value.toString()));
				} else if (value instanceof Parcelable) {
					intent.putExtra(key, (Parcelable) value);
				} else if (value instanceof ArrayList) {
					// Any ArrayList is assumed to hold Parcelables, and the unchecked cast does
					// not verify it.
					@SuppressWarnings("unchecked")
					ArrayList<Parcelable> list = (ArrayList<Parcelable>) value;
					intent.putParcelableArrayListExtra(key, list);
				} else {
					// A null value becomes the four-character string "null" rather than a missing
					// extra.
					intent.putExtra(key, String.valueOf(value));
				}
			}
		}
		from.startActivity(intent);
		// The new activity is started before this one finishes, so the back stack never goes empty
		// in between.
		if (finishCurrent) {
			from.finish();
		}
	}

	public static void startActivityClearTop(Activity from, Class<?> to, HashMap<String, Object> hm) {
		Intent intent = new Intent(from, to);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (hm != null && hm.size() > 0) {
			for (String key : hm.keySet()) {
				Object value = hm.get(key);
				if (value instanceof Integer) {
					intent.putExtra(key, Integer.valueOf(value.toString()));
				} else {
					intent.putExtra(key, String.valueOf(value));
				}
			}
		}
		from.startActivity(intent);
	}
	/**
	 * 開啟activity
	 *
	 * @param from
	 *            來源activity
	 * @param to
	 *            到的activity class
	 * @param hm
	 *            消息集合
	 * @param requestCode
	 *            requstCode
	 */
	public static void startActivityForResult(Activity from, Class<?> to, HashMap<String, Object> hm, int requestCode) {
		Intent intent = new Intent(from, to);
		if (hm != null && hm.size() > 0) {
			Iterator<String> keySet = hm.keySet().iterator();
			while (keySet.hasNext()) {
				String key = keySet.next();
				Object value = hm.get(key);
				if (value instanceof Integer) {
					intent.putExtra(key, Integer.valueOf(value.toString()));
				} else {
					intent.putExtra(key, String.valueOf(value));
				}
			}
		}
		// The requestCode comes back in the caller's onActivityResult; WapActivity uses 10 for
		// scans.
		from.startActivityForResult(intent, requestCode);
	}

	/**
	 * 返回到上个activity
	 *
	 * @param from
	 *            當前activity
	 * @param hm
	 *            回调參數
	 */
	public static void setResult(Activity from, HashMap<String, Object> hm) {
		Intent intent = new Intent();
		if (hm != null && hm.size() > 0) {
			Iterator<String> keySet = hm.keySet().iterator();
			while (keySet.hasNext()) {
				String key = keySet.next();
				Object value = hm.get(key);
				if (value instanceof Integer) {
					intent.putExtra(key, Integer.valueOf(value.toString()));
				} else {
					intent.putExtra(key, String.valueOf(value));
				}
			}
		}
		// Always reports RESULT_CANCELED, so callers must tell outcomes apart by the extras, not
		// by resultCode.
		from.setResult(Activity.RESULT_CANCELED, intent);
		from.finish();
	}

	public static void sendBroast(Context context, HashMap<String, Object> hm, String action) {
		Intent intent = new Intent();
		// Sent as an implicit broadcast by action only, so any receiver registered for that action
		// gets it, for example PlayBroadcast for PLAY_ACTION with a "content" extra.
		intent.setAction(action);
		if (hm != null && hm.size() > 0) {
			Iterator<String> keySet = hm.keySet().iterator();
			while (keySet.hasNext()) {
				String key = keySet.next();
				Object value = hm.get(key);
				if (value instanceof Integer) {
					intent.putExtra(key, Integer.valueOf(value.toString()));
				} else {
					intent.putExtra(key, String.valueOf(value));
				}
			}
		}
		context.sendBroadcast(intent);
	}

	public static BitmapFactory.Options getOptions(String pathName) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass fills only outWidth and outHeight and decodes no
		// pixels.
		BitmapFactory.decodeFile(pathName, opts);
		int outHeight = opts.outHeight;
		int outWidth = opts.outWidth;
		outWidth = outWidth / 2;
		// Keeps the aspect ratio at half size: a 400x300 image gives outWidth 200 and outHeight
		// 300*200/400 = 150.
		outHeight = outHeight * outWidth / opts.outWidth;
		opts.outHeight = outHeight;
		opts.outWidth = outWidth;
		opts.inSampleSize = 2; // out 字段不影响解码，由 inSampleSize 缩为一半
		opts.inJustDecodeBounds = false;
		return opts;
	}

	public static Bitmap compressBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix m = new Matrix();
			// Each axis is scaled on its own, so aspect is not kept: 200x100 to 100x100 scales x
			// by 0.5 and y by 1.0.
			m.postScale(newWidth / (float) width, newHeight / (float) height);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
		}
		return bitmap;
	}
	/**
	 * 拉伸
	 *
	 * @param bmp
	 * @param imgwidth
	 * @param imgheight
	 * @return Bitmap
	 */
	public static Bitmap zoomBitmap(Bitmap bmp, int imgwidth, int imgheight) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		float scale = 0;
		int wClip = 0;
		int hClip = 0;
		// Compares aspect ratios by cross-multiplying. For a 400x200 source and a 100x100 target,
		// 40000 > 20000, so scale = 100/200 = 0.5 and wClip = (400 - 100*200/100)/2 = 100. The
		// result is a 200x200 centre crop scaled to 100x100.
		if (width * imgheight > height * imgwidth) { // 比目标更宽，裁左右
			scale = (float) imgheight / height;
			wClip = (width - imgwidth * height / imgheight) / 2;
		} else if (width * imgheight < height * imgwidth) { // 比目标更高，裁上下
			scale = (float) imgwidth / width;
			hClip = (height - imgheight * width / imgwidth) / 2;
		} else {
			scale = (float) imgwidth / width;
		}

		// 缩放图片动作
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		try {
			return Bitmap.createBitmap(bmp, wClip, hClip, width - 2 * wClip, height - 2 * hClip,
					matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when createBitmap throws, so callers must handle null.
		return null;
	}

	public static Bitmap getViewByUri(Uri uri, Context context) {
		ContentResolver resolver = context.getContentResolver();
		Bitmap bitmap = null;
		try {
			// Either failure is logged and null is returned in place of a bitmap.
			bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获取字节
	 * @param path
	 * @return 文件内容，读取失败时为null
	 */
	public static byte[] getByteByPath(String path) {
		try {
			FileInputStream input = new FileInputStream(path);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int numBytesRead = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((numBytesRead = input.read(buf)) > 0) {
				output.write(buf, 0, numBytesRead);
			}
			input.close();
			return output.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}


	}

    /**
     * 退出
     *
     * @param activity
     */
    public static void exit(Activity activity) {
        App application = (App) activity.getApplication();
        // Finishes every activity held in the application's acts collection.
        for (Activity act : application.acts) {
            act.finish();
        }
    }
}
