/*
 * Hosts four tab fragments declared in the layout and switches among them by hiding all of them
 * and showing one, driven by the BottomBar's indicator callback. onCreate finds the fragments
 * before any transaction uses them, shows the first tab, shows the SOS button only while the
 * stored plan status equals Constants.PLAN_BEGINNING, and asks Umeng for an update check. Back
 * presses go through a two-step exit: a second press within two seconds finishes every activity in
 * ActivityStackManager and ends the process.
 */
package com.peltelor.youshixi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.UmengUpdateListener;
import com.peltelor.youshixi.activity.SOSActivity;
import com.peltelor.youshixi.util.ActivityStackManager;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.PreferencesUtils;
import com.peltelor.youshixi.view.BottomBar;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity {
	private boolean isQuit = false;
	/**
	 * A single timer is shared by all back presses; each first press schedules a task that clears
	 * isQuit after 2000 ms.
	 */
	private Timer timer = new Timer();

	private RelativeLayout rlMainFragMain, rlMainFragSign, rlMainFragWeekly,
			rlMainFragActive;
	private TextView tvMainSos;
	/**
	 * The four tabs' fragments, set in onCreate.
	 */
	public Fragment[] fragments = new Fragment[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main);
		// Registering here lets Key_Down's finishAll close this activity along with the others on
		// the stack.
		ActivityStackManager.getActivityManager().push(this);

		// 添加fragment
		fragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.main_frag_sign);
		fragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.main_frag_weekly);
		fragments[2] = getSupportFragmentManager().findFragmentById(
				R.id.main_frag_interactive);
		fragments[3] = getSupportFragmentManager().findFragmentById(
				R.id.main_frag_mine);
		// This starting state matches what setBottomBar(0) below produces: only the first fragment
		// is visible.
		getSupportFragmentManager().beginTransaction().show(fragments[0])
				.hide(fragments[1]).hide(fragments[2]).hide(fragments[3])
				.commit();

		rlMainFragMain = (RelativeLayout) findViewById(R.id.rlMainFragMain);
		rlMainFragSign = (RelativeLayout) findViewById(R.id.rlMainFragSign);
		rlMainFragWeekly = (RelativeLayout) findViewById(R.id.rlMainFragWeekly);
		rlMainFragActive = (RelativeLayout) findViewById(R.id.rlMainFragActive);
		tvMainSos = (TextView) findViewById(R.id.tvMainSos);
		tvMainSos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sos();
			}
		});
		// The SOS entry is visible only when the stored plan status equals
		// Constants.PLAN_BEGINNING; any other stored value hides it.
		if (PreferencesUtils.getInt(MainActivity.this, Constants.PLAN_STATUS) == Constants.PLAN_BEGINNING)
			tvMainSos.setVisibility(View.VISIBLE);
		else
			tvMainSos.setVisibility(View.GONE);

		setBottomBar(0);
		BottomBar indicator = (BottomBar) findViewById(R.id.bottom);
		indicator.setOnIndicateListener(new BottomBar.OnIndicateListener() {
			@Override
			public void onIndicate(View v, int position) {
				setBottomBar(position);
			}
		});

		// 友盟更新
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener(this, false));
		UmengUpdateAgent.update(this);
	}

	/**
	 * Indexes 0 to 2 also show one of three header layouts and hide the other two. For index 3 no
	 * switch branch runs, so the headers keep their previous visibility, while the transaction
	 * still shows fragments[3]. An index outside 0 to 3 throws at the array access.
	 */
	private void setBottomBar(int index) {
		switch (index) {
		case 0:
			rlMainFragSign.setVisibility(View.VISIBLE);
			rlMainFragWeekly.setVisibility(View.GONE);
			rlMainFragActive.setVisibility(View.GONE);
			break;
		case 1:
			rlMainFragSign.setVisibility(View.GONE);
			rlMainFragWeekly.setVisibility(View.VISIBLE);
			rlMainFragActive.setVisibility(View.GONE);
			break;
		case 2:
			rlMainFragSign.setVisibility(View.GONE);
			rlMainFragWeekly.setVisibility(View.GONE);
			rlMainFragActive.setVisibility(View.VISIBLE);
			break;
		}
		// Keeps the bottom bar's highlighted item in step with the fragment that is shown.
		BottomBar.setIndicator(index);
		getSupportFragmentManager().beginTransaction().hide(fragments[0])
				.hide(fragments[1]).hide(fragments[2]).hide(fragments[3])
				.show(fragments[index]).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking for the activity as a whole, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return Key_Down(keyCode, event);
	}

	/**
	 * First back press arms a two-second window; a second press inside it finishes every stacked
	 * activity and exits the process. A back press returns true, so the first one is consumed.
	 */
	public boolean Key_Down(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isQuit) {
				isQuit = true;
				Toast.makeText(getBaseContext(), "再按一次返回键退出程序",
						Toast.LENGTH_SHORT).show();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				ActivityStackManager.getActivityManager().finishAll();
				System.exit(0);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK && isQuit;
	}

	/**
	 * Opens SOSActivity; it is reached from the SOS text view, which is visible only at plan
	 * start.
	 */
	public void sos() {
		Intent intent = new Intent(this, SOSActivity.class);
		startActivity(intent);
	}
}
