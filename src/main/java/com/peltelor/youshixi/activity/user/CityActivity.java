/*
 * Second step of region picking: lists the cities under a province and returns the chosen place to
 * the screen that opened it. Tapping a city that has child regions opens AreaActivity for request
 * 100, while a city without children is returned at once with result code 102. When AreaActivity
 * answers with 103, its intent is forwarded upward, also as 102. The opener therefore gets 102 for
 * any selection, whether or not an area level was shown.
 */
package com.peltelor.youshixi.activity.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltelor.youshixi.MyApplication;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.adapter.ProvinceCityAdapter;
import com.peltelor.youshixi.model.Region;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class CityActivity extends BaseActivity {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    @ViewInject(id = R.id.listUserProvinceCity)
    private ListView listUserProvinceCity;


    private ProvinceCityAdapter adapter;
    /**
     * Province name from the opener, passed on unchanged in the result or to AreaActivity.
     */
    private String province;

    @Override
    protected int getContentView() {
        return R.layout.ac_user_province_city;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.city));
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listUserProvinceCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Looks up the tapped city's children in the region list to decide whether an area
                // level exists.
                final List<Region> regionList = new Region().getCityList(MyApplication.getAllRegionList(),
                        adapter.getDataList().get(position).id);

                // A null or empty child list means the city is the final choice and is returned at
                // once; otherwise the user picks an area first.
                if (regionList != null && regionList.size() > 0) {

                    Intent intent = new Intent(mContext, AreaActivity.class);
                    intent.putExtra("ID", adapter.getDataList().get(position).id);
                    intent.putExtra("province", province);
                    intent.putExtra("city", adapter.getDataList().get(position).cityName);
                    // This screen stays open and finishes only when the area result comes back in
                    // onActivityResult.
                    startActivityForResult(intent, 100);

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("province", province);
                    intent.putExtra("city", adapter.getDataList().get(position).cityName);
                    setResult(102, intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            // Any other result, such as the user backing out of AreaActivity, leaves this screen
            // open on the city list.
            if (resultCode == 103) {

                // These locals only feed the log line; the received intent itself is what gets
                // passed on.
                String province = "";
                if (!StringUtils.isBlank(data.getExtras().getString("province"))) {
                    province = data.getExtras().getString("province");
                }
                String city = "";
                if (!StringUtils.isBlank(data.getExtras().getString("city"))) {
                    city = data.getExtras().getString("city");
                }
                String area = "";
                if (!StringUtils.isBlank(data.getExtras().getString("area"))) {
                    area = data.getExtras().getString("area");
                }
                Log.e(TAG, "province + " + province + "city + " + city + "area + " + area);

                // Forwards AreaActivity's intent, with its province, city and area extras, under
                // code 102.
                setResult(102, data);
                finish();
            }
        }


    }

    @Override
    protected void initData() {
        // Requires the opener to pass extras holding "ID" and "province".
        final String id = getIntent().getExtras().getString("ID");
        province = getIntent().getExtras().getString("province");
        final List<Region> regionList = new Region().getCityList(MyApplication.getAllRegionList(), id);

        adapter = new ProvinceCityAdapter(this, R.layout.item_province_city);
        listUserProvinceCity.setAdapter(adapter);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(regionList);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
