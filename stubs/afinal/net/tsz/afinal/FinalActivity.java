// Stand-in for the afinal library's FinalActivity: setContentView(int) fills the @ViewInject fields.
package net.tsz.afinal;

import android.app.Activity;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;

public abstract class FinalActivity extends Activity {

    /**
     * Only this overload injects here; afinal also injects after both setContentView(View...)
     * overloads.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // 只注入当前类自己声明的字段
        for (Field field : getClass().getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject != null) {
                field.setAccessible(true);
                try {
                    field.set(this, findViewById(viewInject.id()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
