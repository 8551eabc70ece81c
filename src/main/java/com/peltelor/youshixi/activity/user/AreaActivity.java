/*
 * Third step of region picking: lists the areas under the city whose ID arrives in the intent and
 * returns the chosen one. It holds the province and city names received from its opener and, on a
 * tap, sends all three names back with result code 103, which CityActivity passes up to its own
 * caller.
 */
package com.peltelor.youshixi.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltelor.youshixi.MyApplication;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.adapter.ProvinceCityAdapter;
import com.peltelor.youshixi.model.Region;
import com.peltelor.youshixi.view.TopBar;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class AreaActivity extends BaseActivity {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    @ViewInject(id = R.id.listUserProvinceCity)
    private ListView listUserProvinceCity;


    private ProvinceCityAdapter adapter;
    private String city;
    private String province;

    @Override
    protected int getContentView() {
        return R.layout.ac_user_province_city;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.area));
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

                // Result code 103 is what CityActivity checks for on request 100; the area name
                // comes from the tapped row.
                Intent intent = new Intent(mContext, EditUserIinfoActivity.class);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("area", adapter.getDataList().get(position).cityName);

                setResult(103, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Requires the opener to pass extras; CityActivity sets "ID", "province" and "city".
        final String id = getIntent().getExtras().getString("ID");
        province = getIntent().getExtras().getString("province");
        city = getIntent().getExtras().getString("city");
        // The child regions of this ID are taken from the app-wide region list through
        // Region.getCityList.
        final List<Region> regionList = new Region().getCityList(MyApplication.getAllRegionList(), id);

        adapter = new ProvinceCityAdapter(this, R.layout.item_province_city);
        listUserProvinceCity.setAdapter(adapter);
        // Replaces the adapter's contents with the child regions and redraws the list.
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
