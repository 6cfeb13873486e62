/*
 * Decodes a QR or barcode from the picture whose Uri is the launching intent's data, then returns
 * at once. onCreate calls decode, packs the outcome into a result intent, sets it and finishes, so
 * the screen shows no layout of its own. The result code is RESULT_OK in both outcomes, so a
 * caller tells success from failure only by result_type. The static getZxingBitmap goes the other
 * way, drawing text as a QR bitmap, and shares nothing with the decoding path but the class.
 */
package com.gs.toolmall.zxing;

/*
 * Stand-in for the camera QR scanner: no camera can be had on the host, so this screen decodes the
 * QR/bar code of an image handed to it (the intent's data Uri) and answers its caller the way the
 * scanner does: extras "result_type" (1 = decoded, 2 = failed) and "result_string".
 */

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描二维码：返回 result_type（1 解析成功，2 解析失败）和 result_string
 */
public class ZxingActivity extends Activity {
	// 生成二维码的边长（像素）
	private static final int QR_SIZE = 400;

	public ZxingActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getData is null when the intent carries no Uri; decode then returns null and the failure
		// branch answers.
		String text = decode(getIntent().getData());
		Bundle bundle = new Bundle();
		if (text != null) {
			bundle.putInt("result_type", 1);
			bundle.putString("result_string", text);
		} else {
			bundle.putInt("result_type", 2);
			// An empty string is put rather than no extra, so a reader of result_string gets ""
			// instead of null on failure.
			bundle.putString("result_string", "");
		}
		Intent resultIntent = new Intent();
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		// Finishing inside onCreate ends the screen before it takes any input.
		finish();
	}

	/**
	 * 解析图片中的二维码/条码，失败返回 null
	 */
	private String decode(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			// decodeStream returns null for data that is not a picture, and the check below turns
			// that into a failed scan.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// The array holds one ARGB int per pixel, so a 400 by 300 picture needs 120000 ints.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
			// MultiFormatReader with no hints tries each supported format; when no code is found
			// it throws, and the catch turns that into null.
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 生成内容的二维码图片
	 */
	public static Bitmap getZxingBitmap(String content) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// UTF-8 is set so that text beyond ASCII is encoded and read back as the same
			// characters.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// The quiet border is one module wide instead of the writer's default.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			int[] pixels = new int[QR_SIZE * QR_SIZE];
			for (int y = 0; y < QR_SIZE; y++) {
				for (int x = 0; x < QR_SIZE; x++) {
					// The fill is row-major, so module (x=3, y=2) lands at index 2*400+3 = 803;
					// set modules become opaque black and the rest opaque white.
					pixels[y * QR_SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
