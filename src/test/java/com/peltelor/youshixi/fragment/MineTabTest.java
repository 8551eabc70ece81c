/*
 * Robolectric tests of the mine tab and the screens reached from it: name and head image, photo
 * upload, advisers, feedback screenshots, password change, the about page and logging out. Photo
 * flows never run a real camera, gallery or cropper. The test registers a content provider for the
 * media authority, then answers each activity started for result with RESULT_OK and the data that
 * step would return. The displayed head image is measured by reading the image loader's rounded
 * drawable through reflection. Results of finished child screens are passed back to their parents
 * with returnResult.
 */
package com.peltelor.youshixi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltelor.youshixi.AppTest;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.LoginActivity;
import com.peltelor.youshixi.activity.user.AboutMeActivity;
import com.peltelor.youshixi.activity.user.AdviserActivity;
import com.peltelor.youshixi.activity.user.EditPassActivity;
import com.peltelor.youshixi.activity.user.FeedbackActivity;
import com.peltelor.youshixi.activity.user.FeedbackPhotoUploadActivity;
import com.peltelor.youshixi.activity.user.PhotoUploadActivity;
import com.peltelor.youshixi.activity.user.SettingActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mine tab and the screens it opens other than personal info, company and job. */
public class MineTabTest extends AppTest {

    /** Width of the picture the image loader put in the view, or 0 while it shows a placeholder. */
    private static float shownWidth(ImageView view) throws Exception {
        // Any other drawable, such as a placeholder, counts as width 0, so waitWidth keeps polling
        // until the loaded picture is drawn.
        if (!(view.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable)) return 0;
        // The rectangle is a private field of the rounded drawable, so reflection is needed; its
        // width is the width of the bitmap shown.
        Field f = RoundedBitmapDisplayer.RoundedDrawable.class.getDeclaredField("mBitmapRect");
        f.setAccessible(true);
        return ((RectF) f.get(view.getDrawable())).width();
    }

    private static void waitWidth(final ImageView view, final float width) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Comparing floats exactly works because the widths are whole pixel counts.
                return shownWidth(view) == width;
            }
        });
    }

    /** The camera, gallery or crop screen the activity started answers RESULT_OK with this data. */
    private static void answer(Activity a, Intent data) {
        // Each call answers the oldest request still pending, so calls must follow the order of
        // requests: camera or gallery first, then crop.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** Stand-in for the phone's media provider, which files the camera's picture when the camera is started. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Returns a file Uri for the path given as the argument, under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** On the photo screen: the gallery (or camera) step, the 240x240 crop, then "确定" on the prompt. */
    private static void choosePhoto(Activity photo, boolean camera) {
        // Storage must read as mounted for the camera path; the test without a card sets it to
        // removed instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        photo.findViewById(camera ? R.id.textview_dialog_take_picture : R.id.textview_dialog_album).performClick();
        // The camera step is answered with no data, while the gallery step returns a content Uri
        // of the picked image.
        answer(photo, camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop step returns a 240×240 bitmap under "data", the size the tests later expect to
        // see.
        answer(photo, new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        // texts() adds a newline after each text, so this matches the prompt's message and both
        // buttons exactly.
        assertEquals("确定要上传吗\n确定\n取消\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPromptLeft).performClick();
    }

    @Test
    public void nameAndHeadImage() throws Exception {
        MainActivity main = mine();
        assertEquals("李明\n", texts(main.findViewById(R.id.tvMineName)));
        // The head image loaded at start is 80 pixels wide, which tells it apart from the
        // 240-pixel cropped upload.
        waitWidth((ImageView) main.findViewById(R.id.ivMineHead), 80);
    }

    @Test
    public void changeHeadImage() throws Exception {
        MainActivity main = mine();
        ImageView head = (ImageView) main.findViewById(R.id.ivMineHead);
        waitWidth(head, 80);
        head.performClick();
        PhotoUploadActivity photo = follow(main, PhotoUploadActivity.class);
        choosePhoto(photo, false);
        waitGone(photo);
        returnResult(main, photo);
        // The head changes to the uploaded 240-pixel picture only after the photo screen's result
        // reaches the main activity.
        waitWidth(head, 240);
    }

    @Test
    public void guidanceTeachers() throws Exception {
        MainActivity main = mine();
        main.findViewById(R.id.rlMineAdviser).performClick();
        AdviserActivity adviser = follow(main, AdviserActivity.class);
        final ListView list = (ListView) adviser.findViewById(R.id.listAdviser);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for both adviser rows means the list has loaded.
                return list.getChildCount() == 2;
            }
        });
        assertEquals("王芳\n学校导师\n手机\n13700000001\n邮箱\nwangfang@example.edu\nQQ\n20002001\n微信\nwangfang_wx\n",
                texts(list.getChildAt(0)));
        View second = list.getChildAt(1);
        // The second adviser's back image is the bg_job_adviser mipmap.
        assertEquals(R.mipmap.bg_job_adviser,
                shadowOf(((ImageView) second.findViewById(R.id.ivAdviserBack)).getDrawable()).getCreatedFromResId());
        second.findViewById(R.id.tvAdviserMobile).performClick();
        // Tapping a mobile number starts a dial intent whose data is a tel: Uri.
        assertEquals("tel:13700000002", shadowOf(adviser).getNextStartedActivity().getDataString());
    }

    /** Attaches a screenshot through the photo screen that the view opens. */
    private static void attach(FeedbackActivity feedback, int id) throws Exception {
        feedback.findViewById(id).performClick();
        FeedbackPhotoUploadActivity photo = follow(feedback, FeedbackPhotoUploadActivity.class);
        choosePhoto(photo, true);
        // The photo screen finishes on its own once the upload is confirmed.
        assertTrue(photo.isFinishing());
        returnResult(feedback, photo);
    }

    /** Under native graphics, as the app starts (the thumbnail is read from the saved file). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackWithScreenshot() throws Exception {
        MainActivity main = mine();
        main.findViewById(R.id.rlMineFeedback).performClick();
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        attach(feedback, R.id.ivFeedbackImage);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.ivFeedbackImage1).getVisibility());
        // Under native graphics the thumbnail is decoded from the saved file, so its width of 240
        // shows the cropped image was written and read back.
        assertEquals(240, ((BitmapDrawable) ((ImageView) feedback.findViewById(R.id.ivFeedbackImage1)).getDrawable()).getBitmap().getWidth());
        // With one screenshot only the first slot shows; the second stays hidden.
        assertEquals(View.GONE, feedback.findViewById(R.id.ivFeedbackImage2).getVisibility());
        type(feedback, R.id.etFeedbackContent, "签到页面有时打不开");
        feedback.findViewById(R.id.tvFeedbackSubmit).performClick();
        waitGone(feedback);
        assertEquals("提交成功", toast());
    }

    private static SettingActivity setting() throws Exception {
        MainActivity main = mine();
        main.findViewById(R.id.rlMineSetting).performClick();
        return follow(main, SettingActivity.class);
    }

    @Test
    public void changePassword() throws Exception {
        SettingActivity setting = setting();
        setting.findViewById(R.id.rlSettingEditPass).performClick();
        EditPassActivity pass = follow(setting, EditPassActivity.class);
        type(pass, R.id.etEditPassOld, PASSWORD);
        type(pass, R.id.etEditPassNew, "abc123");
        pass.findViewById(R.id.tvEditPassSubmit).performClick();
        waitGone(pass);
        assertEquals("修改成功", toast());
    }

    @Test
    public void aboutPage() throws Exception {
        SettingActivity setting = setting();
        setting.findViewById(R.id.rlSettingAbout).performClick();
        AboutMeActivity about = follow(setting, AboutMeActivity.class);
        WebView web = (WebView) about.findViewById(R.id.webView);
        assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The \A delimiter makes next() return the whole asset at once.
        assertTrue(new Scanner(about.getAssets().open("about.html"), "UTF-8").useDelimiter("\\A").next().contains("<h2>关于我们</h2>"));
    }

    @Test
    public void logOut() throws Exception {
        MainActivity main = mine();
        main.findViewById(R.id.rlMineSetting).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);
        setting.findViewById(R.id.tvLogOut).performClick();
        assertTrue(setting.isFinishing());
        returnResult(main, setting);
        // The main activity finishes only after it receives the settings screen's result.
        assertTrue(main.isFinishing());
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        // After logging out, the login screen opens with the phone number still filled in.
        assertEquals(PHONE + "\n", texts(login.findViewById(R.id.etLoginPhone)));
        // Drains every intent the login screen started; none may open MainActivity, so no
        // automatic sign-in happens.
        for (Intent i = shadowOf(login).getNextStartedActivity(); i != null; i = shadowOf(login).getNextStartedActivity()) {
            assertFalse(MainActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    @Test
    public void photoScreenWithoutCardOrCancelled() throws Exception {
        MainActivity main = mine();
        main.findViewById(R.id.ivMineHead).performClick();
        PhotoUploadActivity photo = follow(main, PhotoUploadActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        photo.findViewById(R.id.textview_dialog_take_picture).performClick();
        assertEquals("未检测到内存卡", toast());
        // Without a card, a toast is shown and no camera is started.
        assertNull(shadowOf(photo).getNextStartedActivity());
        photo.findViewById(R.id.textview_dialog_cancel).performClick();
        assertTrue(photo.isFinishing());
        // Cancelling finishes the photo screen with result code 101.
        assertEquals(101, shadowOf(photo).getResultCode());
    }

    @Test
    public void feedbackNeedsTextAndTakesAtMostThreeScreenshots() throws Exception {
        MainActivity main = mine();
        main.findViewById(R.id.rlMineFeedback).performClick();
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        feedback.findViewById(R.id.tvFeedbackSubmit).performClick();
        assertEquals("请简要描述你的问题和意见", toast());
        attach(feedback, R.id.ivFeedbackImage);
        attach(feedback, R.id.ivFeedbackImage);
        attach(feedback, R.id.ivFeedbackImage);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.ivFeedbackImage3).getVisibility());
        while (shadowOf(feedback).getNextStartedActivity() != null) ;
        feedback.findViewById(R.id.ivFeedbackImage).performClick();
        assertEquals("最多上传三张截图", toast());
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }

    @Test
    public void passwordChecks() throws Exception {
        SettingActivity setting = setting();
        setting.findViewById(R.id.rlSettingEditPass).performClick();
        EditPassActivity pass = follow(setting, EditPassActivity.class);
        type(pass, R.id.etEditPassOld, PASSWORD);
        // The first submit uses a five-character new password and the next a five-character old
        // one; the single toast counted below shows that neither produced a toast.
        type(pass, R.id.etEditPassNew, "abc12");
        pass.findViewById(R.id.tvEditPassSubmit).performClick();
        type(pass, R.id.etEditPassOld, "12345");
        type(pass, R.id.etEditPassNew, "abc123");
        pass.findViewById(R.id.tvEditPassSubmit).performClick();
        type(pass, R.id.etEditPassOld, "654321");
        pass.findViewById(R.id.tvEditPassSubmit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "原密码错误".equals(toast());
            }
        });
        assertEquals(1, ShadowToast.shownToastCount());
        // After the wrong old password, the screen stays open.
        assertFalse(pass.isFinishing());
    }
}
