package com.peltelor.youshixi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.peltelor.youshixi.AppTest;
import com.peltelor.youshixi.R;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherShowsLoginForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        assertTrue(activity.findViewById(R.id.etLoginPhone) instanceof EditText);
        assertTrue(activity.findViewById(R.id.etLoginPassCode) instanceof EditText);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLogin).getVisibility());
    }
}
