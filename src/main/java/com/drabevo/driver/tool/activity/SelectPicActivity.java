package com.drabevo.driver.tool.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.tool.FileTool;
import com.drabevo.driver.main.R;
import com.drabevo.driver.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择图片：take a photo or pick one from the gallery. Returns RESULT_OK with "photo_path", the
 * absolute path of an image file the caller can decode and whose extension it sends along.
 */
public class SelectPicActivity extends BaseActivity {

	@ViewInject(R.id.take_photo_layout)
	LinearLayout takePhotoLayout;
	@ViewInject(R.id.btn_pick_photo)
	FontButton pickPhotoBtn;
	@ViewInject(R.id.btn_cancel)
	FontButton cancelBtn;

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	/**
	 * The file the camera is asked to write to.
	 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
	}

	@Override
	protected void initViews() {

	}

	@Event(value = {R.id.take_photo_layout, R.id.btn_pick_photo, R.id.btn_cancel}, type = View.OnClickListener.class)
	private void onClick(View view) {
		switch (view.getId()) {
			case R.id.take_photo_layout:
				takePhoto();
				break;
			case R.id.btn_pick_photo:
				pickPhoto();
				break;
			case R.id.btn_cancel:
				finish();
				break;
		}
	}

	private void takePhoto() {
		photoFile = new File(FileTool.getFileRoot(this), System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes into the file through the FileProvider declared in the manifest.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery leaves this screen open to choose again.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case TAKE_PHOTO:
				// The camera wrote the photo into photoFile.
				if (photoFile != null && photoFile.exists()) {
					backWithPath(photoFile.getAbsolutePath());
				}
				break;
			case PICK_PHOTO:
				if (data != null && data.getData() != null) {
					String path = copyToFile(data.getData());
					if (path != null) {
						backWithPath(path);
					} else {
						ToastUtil.show(this, "图片读取失败！", 1);
					}
				}
				break;
		}
	}

	/**
	 * Copies the picked image (content or file Uri) into the photo folder and returns the copy's
	 * path, or null when it cannot be read. The copy is named .jpg, as every upload sends JPEG.
	 */
	private String copyToFile(Uri uri) {
		File file = new File(FileTool.getFileRoot(this), System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void backWithPath(String path) {
		Intent lastIntent = new Intent();
		lastIntent.putExtra("photo_path", path);
		setResult(RESULT_OK, lastIntent);
		finish();
	}
}
