/*
 * Encodes text into a QR matrix with ZXing, paints it into a black-on-white ARGB bitmap of the
 * requested size, and writes it as a JPEG at quality 100. When a logo is given, addLogo first
 * stamps it at the centre, scaled to a fifth of the code's width. createQRImage reports any
 * failure as false rather than throwing, and it closes the stream on every path.
 */
package com.drabevo.zxing.code;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具类
 */
public class QRCodeUtil {

	/**
	 * 生成二维码图片（中间可带logo）并以JPEG保存到filePath
	 *
	 * @param content   二维码内容
	 * @param widthPix  图片宽度
	 * @param heightPix 图片高度
	 * @param logoBm    中间的logo，可为null
	 * @param filePath  保存路径
	 * @return 是否生成并保存成功
	 */
	public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
		// Empty text or a non-positive size returns false before any file is opened.
		if (TextUtils.isEmpty(content) || widthPix <= 0 || heightPix <= 0) {
			return false;
		}
		FileOutputStream out = null;
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// High error correction, so the code still reads with the logo over its centre.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 2);
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					// The fill is row-major. With a 400-pixel width, module (3, 2) lands at index
					// 2*400+3 = 803. Set modules are opaque black and the rest opaque white.
					pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

			if (logoBm != null) {
				bitmap = addLogo(bitmap, logoBm);
			}

			out = new FileOutputStream(filePath);
			return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 在二维码中间画logo，logo宽度为二维码宽度的1/5
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
			return src;
		}
		// Scales the logo so its width becomes a fifth of the code's. A 400-wide code and a
		// 100-wide logo give 0.8, so an 80-pixel logo; its height shrinks by the same factor.
		float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(src, 0, 0, null);
		// The canvas is scaled about its centre and the logo is drawn centred in unscaled
		// coordinates, so it stays centred after scaling.
		canvas.scale(scaleFactor, scaleFactor, srcWidth / 2f, srcHeight / 2f);
		canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
		return bitmap;
	}
}
