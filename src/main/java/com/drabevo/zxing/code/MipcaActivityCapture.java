package com.drabevo.zxing.code;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.PhotoUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码扫描界面
 * The camera is a stand-in: the frame it sees is the image file named by the starting Intent's
 * extra EXTRA_IMAGE, which the host (or a test) gives. Each time the screen comes to the front the
 * frame is decoded with zxing; a QR code found ends the screen with RESULT_OK and the text under
 * "result" in the extras.
 */
public class MipcaActivityCapture extends BaseActivity {

	/** Intent extra: path of the image file used as the camera frame. */
	public static final String EXTRA_IMAGE = "image";

	@ViewInject(R.id.mipca_tv_hint)
	TextView hintTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mipca_activity_capture);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		scan();
	}

	/**
	 * Decodes the current frame; a result closes the screen, otherwise the hint says so.
	 */
	private void scan() {
		Bitmap frame = readFrame();
		if (frame == null) {
			return;
		}
		String result = decode(frame);
		if (result != null) {
			handleDecode(result);
		} else {
			hintTV.setText("未发现二维码");
		}
	}

	private Bitmap readFrame() {
		String image = getIntent().getStringExtra(EXTRA_IMAGE);
		return TextUtils.isEmpty(image) ? null : PhotoUtil.getSmallBitmap(image, 800, 800);
	}

	/**
	 * The text of the QR code in the bitmap, or null when none is found.
	 */
	private String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.QR_CODE);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(binaryBitmap, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/**
	 * 扫描成功，返回结果
	 */
	private void handleDecode(String result) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Event(type = View.OnClickListener.class, value = { R.id.mipca_btn_cancel })
	private void onClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
