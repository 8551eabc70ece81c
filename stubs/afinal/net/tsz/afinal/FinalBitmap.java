// Stand-in for the afinal library's FinalBitmap: shows a local image file in an ImageView.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FinalBitmap {

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    /**
     * Reads uri as a file path, where afinal also downloads URLs.
     */
    public void display(View imageView, String uri) {
        try (InputStream in = new FileInputStream(uri)) {
            ((ImageView) imageView).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            ((ImageView) imageView).setImageBitmap(null);
        }
    }
}
