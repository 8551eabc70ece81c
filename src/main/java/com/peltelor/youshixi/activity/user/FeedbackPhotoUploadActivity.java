/*
 * Lets the user take a photo or pick one from the gallery, crops it to a 240x240 square, saves it
 * as a JPEG on external storage and hands it back to the calling screen. The choice buttons start
 * the camera (request 2) or the gallery picker (request 1), and onActivityResult sends either
 * image on to the crop activity (request 3). The crop result comes back to setPicToView, which
 * writes the file and asks for confirmation before returning the Base64 JPEG bytes under "data"
 * and the file path under "nativePath". Cancel, the empty area and the back key all return
 * RESULT_OK with both extras empty. takePicturePath and filePath carry state between these
 * asynchronous steps.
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
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.Base64;
import com.peltelor.youshixi.view.PromptDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FeedbackPhotoUploadActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextViewDialogTakePicture;
    private TextView mTextViewDialogAlbum;
    private TextView mTextViewDialogCancel;
    /**
     * Holds the camera output path from the moment the camera is launched until onActivityResult
     * case 2 reads it back, since the camera result itself is not used for the path.
     */
    private String takePicturePath;
    private LinearLayout operateLinear;

    private String updateType = "";

    /**
     * Root of external storage; camera captures and cropped JPEGs are both written directly into
     * it.
     */
    private String IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getPath();

    public static final int CAMERA_WITH_DATA = 3023;

    PromptDialog promptDialog;

    /**
     * Set by setPicToView and read later by the confirm dialog and by the HTTP success handler, so
     * it must be assigned before either of them runs.
     */
    private String filePath;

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
        // Tapping the empty area around the choices behaves exactly like cancel.
        findViewById(R.id.nullLinear).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // On success it returns RESULT_OK with filePath as "nativePath" and closes the screen; on
        // failure it only shows the server message and the screen stays open.
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                Intent intent = new Intent();
                intent.putExtra("nativePath", filePath);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                prompt(strMsg);
            }
        };
    }

    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_dialog_album:
                // The gallery returns the chosen image as a content Uri in the result intent's
                // data, which case 1 passes straight to the crop step.
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Overwrites the camera path with the caller's "data" extra; the album branch
                // itself never reads this field.
                takePicturePath = getIntent().getStringExtra("data");
                startActivityForResult(openAlbumIntent, 1);
                break;
            case R.id.textview_dialog_take_picture:
                // The capture is saved to external storage, so without mounted storage a toast is
                // shown and nothing is started.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this, "未检测到内存卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name is "IMG" plus the current milliseconds, for example
                // <root>/IMG1700000000000.jpg.
                takePicturePath = IMAGE_FILE_PATH + "/IMG" + System.currentTimeMillis() + ".jpg";
                // With EXTRA_OUTPUT the camera writes the image to this file, which is why case 2
                // rebuilds the Uri from takePicturePath instead of reading the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takePicturePath)));
                startActivityForResult(intent, 2);
                break;
            case R.id.textview_dialog_cancel:
                // Cancelling still reports RESULT_OK, so callers must treat empty "data" and
                // "nativePath" as no image.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("data", "");
                returnIntent.putExtra("nativePath", "");
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.nullLinear:
                Intent returnIntent1 = new Intent();
                returnIntent1.putExtra("data", "");
                returnIntent1.putExtra("nativePath", "");
                setResult(RESULT_OK, returnIntent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled; returning true stops the default
        // back handling, so the empty result set here is the one the caller gets.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("data", "");
            returnIntent.putExtra("nativePath", "");
            setResult(RESULT_OK, returnIntent);
            finish();

            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as leaving the camera, gallery or crop screen, is ignored
        // and the choice screen stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //打开相册后返回
                case 1:
                    try {
                        // If no result intent comes back, the exception is caught and logged and
                        // no crop starts.
                        Uri uri = data.getData();
                        startPhotoZoom(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //调用照相机返回
                case 2:
                    try {
                        File temp = new File(takePicturePath);
                        startPhotoZoom(Uri.fromFile(temp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The crop result carries the bitmap in its extras because startPhotoZoom asked
                // for return-data.
                case 3:
                    try {
                        Log.e(TAG, "裁剪后");
                        if (data != null) {
                            setPicToView(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        // Makes the crop activity return the cropped bitmap in the result extras under "data",
        // where setPicToView reads it, instead of only writing it somewhere.
        intent.putExtra("return-data", true);
        // The result comes back to onActivityResult as request 3.
        startActivityForResult(intent, 3);
    }

    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            //保存到本地。

            new File(IMAGE_FILE_PATH).mkdirs();

            // Named by the current milliseconds, for example <root>/1700000000000.jpg.
            filePath = IMAGE_FILE_PATH
                    + "/" + System.currentTimeMillis() + ".jpg";

            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(filePath);
                // 把数据写入文件，100表示不压缩
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // 记得要关闭流！
                    outStream.flush();
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is encoded again in memory instead of reading the saved file back, so the
            // returned bytes do not depend on the file write.
            final byte[] byteData = Bitmap2Bytes(bitmap);
            // Confirming returns the image to the caller and closes the screen; cancelling only
            // closes the dialog, leaving the saved file and the choice screen in place.
            promptDialog = new PromptDialog(mContext, "", "确定要上传吗", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptDialog.dismiss();
                    Intent returnIntent = new Intent();
                    // Base64 turns every 3 bytes into 4 characters, so a 30,000-byte JPEG becomes
                    // a 40,000-character string in the result intent.
                    String data = Base64.encodeBytes(byteData);
                    returnIntent.putExtra("data", data);
                    returnIntent.putExtra("nativePath", filePath);
                    setResult(RESULT_OK, returnIntent);

                    finish();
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

    /**
     * Encodes the bitmap as a JPEG at the highest quality setting into memory; it uses no instance
     * state.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
