// Stand-in for the afinal library's FinalBitmap: shows a local image file in an ImageView.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

public class FinalBitmap {

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void display(View imageView, String uri) {
        ((ImageView) imageView).setImageBitmap(BitmapFactory.decodeFile(uri));
    }
}
