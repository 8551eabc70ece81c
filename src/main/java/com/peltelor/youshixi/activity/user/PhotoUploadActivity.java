/*
 * Lets the user choose a new avatar from the camera or the album and uploads it. onClick starts a
 * capture (request 2) or a gallery pick (request 1). onActivityResult sends both kinds of image to
 * startPhotoZoom, which asks for a square crop (request 3). setPicToView then saves the crop as a
 * JPEG, asks for confirmation and submits it as Base64 through LHttpLib.uploadHeadFace. The
 * activity always returns result code 101. A successful upload puts the saved file path in
 * "nativePath". Cancel, a tap outside the panel and the back key return empty "data" and
 * "nativePath" values instead. The takePicturePath and filePath fields carry state between these
 * separate callbacks.
 */
package com.peltelor.youshixi.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.Base64;
import com.peltelor.youshixi.view.PromptDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传用户头像
 *
 */
public class PhotoUploadActivity extends BaseActivity implements
		View.OnClickListener {
	public static final int CAMERA_WITH_DATA = 3023;

	/**
	 * Images are written straight into the root of external storage. This covers both the camera
	 * original and the saved crop.
	 */
	private String IMAGE_FILE_PATH = Environment.getExternalStorageDirectory()
			.getPath();

	private LinearLayout operateLinear; // 管理操作
	private TextView mTextViewDialogTakePicture;
	private TextView mTextViewDialogAlbum;
	private TextView mTextViewDialogCancel;
	private String takePicturePath; // 拍照完成保存的图片路径
	private String filePath;
	private String updateType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateType = getIntent().getStringExtra("type");

	}

	@Override
	protected int getContentView() {
		return R.layout.dialog_upload_photo_choose;
	}

	@Override
	protected void initView() {
		operateLinear = (LinearLayout) findViewById(R.id.operateLinear);
		mTextViewDialogTakePicture = (TextView) findViewById(R.id.textview_dialog_take_picture);
		mTextViewDialogAlbum = (TextView) findViewById(R.id.textview_dialog_album);
		mTextViewDialogCancel = (TextView) findViewById(R.id.textview_dialog_cancel);

		mTextViewDialogTakePicture.setOnClickListener(this);
		mTextViewDialogAlbum.setOnClickListener(this);
		mTextViewDialogCancel.setOnClickListener(this);
		findViewById(R.id.nullLinear).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// This replaces the lHandler inherited from BaseActivity, which submitImgData later passes
		// to the upload. On success, filePath already holds the crop that setPicToView saved.
		lHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				Intent intent = new Intent();
				intent.putExtra("nativePath", filePath);
				PhotoUploadActivity.this.setResult(101, intent);
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				prompt(strMsg);
			}
		};
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_dialog_take_picture: // 拍照
			// 判断是否挂载了SD卡
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "未检测到内存卡", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The name is built from the current time in milliseconds, for example IMG1234.jpg
			// under the storage root, so each capture gets a new file.
			takePicturePath = IMAGE_FILE_PATH + "/IMG"
					+ System.currentTimeMillis() + ".jpg";
			// With EXTRA_OUTPUT set, the camera writes the picture to this file. That is why
			// request case 2 rebuilds the Uri from takePicturePath and does not read the result
			// intent.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(takePicturePath)));
			startActivityForResult(takePictureIntent, 2);
			break;
		case R.id.textview_dialog_album:
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
			openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// The album result is read from the Uri in the returned intent. Request case 1 never
			// reads this field.
			takePicturePath = getIntent().getStringExtra("data");
			startActivityForResult(openAlbumIntent, 1);
			break;
		// Cancelling returns the same empty result as a tap outside or the back key, so the caller
		// can treat all three as "no change".
		case R.id.textview_dialog_cancel:
			Intent cancelIntent = new Intent();
			cancelIntent.putExtra("data", "");
			cancelIntent.putExtra("nativePath", "");
			setResult(101, cancelIntent);
			finish();
			break;
		case R.id.nullLinear:
			Intent outsideIntent = new Intent();
			outsideIntent.putExtra("data", "");
			outsideIntent.putExtra("nativePath", "");
			setResult(101, outsideIntent);
			finish();
			break;
		default:
			break;
		}
	}

	/** 拦截返回键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, not auto-repeats. Returning true consumes it
		// so the default finish does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent backIntent = new Intent();
			backIntent.putExtra("data", "");
			backIntent.putExtra("nativePath", "");
			setResult(101, backIntent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Request codes: 1 is an album pick, 2 is a camera capture and 3 is a crop. Only results with
	 * RESULT_OK are handled. An exception in any step is printed and the flow stops there.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed sub-activity is ignored, and the chooser panel stays open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					startPhotoZoom(data.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					File temp = new File(takePicturePath);
					startPhotoZoom(Uri.fromFile(temp));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					Log.e(TAG, "裁剪后");
					// The crop screen can return without an intent. In that case nothing is saved
					// or uploaded.
					if (data != null) {
						setPicToView(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	public void startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop scaled to 240 by 240 px. Because return-data is true, the cropped
		// Bitmap comes back in the "data" extra of the result, which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// 宽高 按比例
		int aspectX = 1;
		int aspectY = 1;
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);

		// 高宽 px
		int width = 240;
		int height = 240;
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * The prompt dialog is held in a field so its own button listeners can dismiss it.
	 */
	PromptDialog promptDialog;

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {

		Bundle extras = picdata.getExtras();
		if (extras != null) {
			final Bitmap photo = extras.getParcelable("data");

			// 创建文件夹
			new File(IMAGE_FILE_PATH).mkdirs(); // 创建照片的存储目录

			// The crop gets its own millisecond-based name with no IMG prefix, separate from the
			// camera original.
			filePath = IMAGE_FILE_PATH + "/" + System.currentTimeMillis()
					+ ".jpg";
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(filePath);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					outStream.flush();
					outStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The same Bitmap is compressed again in memory for the upload. Because this is in
				// the finally block, the confirm dialog appears even if writing the file failed.
				final byte[] byteData = Bitmap2Bytes(photo);

				promptDialog = new PromptDialog(mContext, "", "确定要上传吗", "确定",
						"取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								promptDialog.dismiss();
								// Only the confirm button uploads. Cancel just closes the dialog
								// and leaves this activity open.
								submitImgData(Base64.encodeBytes(byteData));
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								promptDialog.dismiss();
							}
						});
				promptDialog.show();
			}
		}
	}

	/**
	 * Encodes the bitmap as a quality-100 JPEG into a byte array; nothing is written to disk.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	private void submitImgData(String bitmapStr) {

		// The reply goes to the handler built in initData, which either finishes with the path or
		// shows the error message.
		new LHttpLib().uploadHeadFace(mContext, bitmapStr, lHandler);

	}
}
