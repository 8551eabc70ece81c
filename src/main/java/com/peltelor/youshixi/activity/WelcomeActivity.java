/*
 * Shows a three-page introductory slider and stores the "isFirst" preference as true when it
 * opens. initData inflates the three pages once into viewList, and the PagerAdapter serves them by
 * position. Each page's text image slides in when that page is selected. Tapping the third page or
 * its button closes the activity.
 */
package com.peltelor.youshixi.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.util.AnimationController;
import com.peltelor.youshixi.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity {

	private ImageView ivWelcomeText1;

	private ImageView ivWelcomeText2;

	private ImageView ivWelcomeText3;

	private List<View>viewList;

	@ViewInject(id = R.id.viewPager)
	private ViewPager viewPager;

	private AnimationController controller;

	@Override
	protected int getContentView() {
		return R.layout.ac_welcome;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		// Written every time this page opens, before any view is built.
		PreferencesUtils.putBoolean(mContext, "isFirst", true);

		controller = new AnimationController();

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View view1 = layoutInflater.inflate(R.layout.item_welcome1, null);
		ivWelcomeText1 = (ImageView) view1.findViewById(R.id.ivWelcomeText);
		// Started here because the page listener is attached only after page 0 is already current,
		// so it never reports the first page at start.
		controller.slideIn(ivWelcomeText1, 1500, 0);

		View view2 = layoutInflater.inflate(R.layout.item_welcome2, null);
		ivWelcomeText2 = (ImageView) view2.findViewById(R.id.ivWelcomeText);

		View view3 = layoutInflater.inflate(R.layout.item_welcome3, null);
		// The button and the whole third page both close the activity through the shared finish
		// listener.
		view3.findViewById(R.id.tvWelcome).setOnClickListener(finish);
		view3.setOnClickListener(finish);
		ivWelcomeText3 = (ImageView) view3.findViewById(R.id.ivWelcomeText);

		viewList = new ArrayList<View>(3);
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			// Attaches the stored view and returns that same view as the key, which
			// isViewFromObject then matches by identity; destroyItem detaches it again.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		viewPager.setCurrentItem(0);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0)
					controller.slideIn(ivWelcomeText1, 1500, 0);
				if (position == 1) {
					controller.slideIn(ivWelcomeText2, 1500, 0);
				}
				if (position == 2) {
					controller.slideIn(ivWelcomeText3, 1500, 0);
				}
			}
		});
	}

	/**
	 * Shared by the third page and its button to close the welcome screen.
	 */
	View.OnClickListener finish = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
