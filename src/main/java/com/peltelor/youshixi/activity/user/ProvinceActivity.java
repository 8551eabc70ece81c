/*
 * Fetches the full region list, caches it in MyApplication, and shows only its provinces. Tapping
 * a province looks up its cities in that cache. If there are cities, CityActivity is opened for a
 * result with the province's ID and name. If there are none, the province name alone is returned
 * to the caller at once. A city picked in CityActivity (result 102) is passed straight back to the
 * caller. Either way the caller receives result code 101.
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
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.Region;
import com.peltelor.youshixi.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 省份城市列表页面
 */
public class ProvinceActivity extends BaseActivity {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;
    @ViewInject(id = R.id.listUserProvinceCity)
    private ListView listUserProvinceCity;

    private ProvinceCityAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.ac_user_province_city;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.province));
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View imageView) {
                finish();
            }
        });

        adapter = new ProvinceCityAdapter(ProvinceActivity.this, R.layout.item_province_city);
        listUserProvinceCity.setAdapter(adapter);
        listUserProvinceCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, CityActivity.class);
                // This reads the cache that onSuccess saved before filling the list, so by the
                // time any row can be tapped the lookup has the full region list.
                List<Region> cityList = new Region().getCityList(MyApplication.getAllRegionList(), adapter.getDataList().get(position).id);
                if (cityList != null && cityList.size() > 0) {
                    intent.putExtra("ID", adapter.getDataList().get(position).id);
                    intent.putExtra("province", adapter.getDataList().get(position).cityName);
                    startActivityForResult(intent, 100);
                } else {
                    intent.putExtra("province", adapter.getDataList().get(position).cityName);
                    // A province without cities ends the selection here, and the result carries
                    // only "province", with no "ID" or city.
                    setResult(101, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a city pick (102) from the request made above closes this screen. Any other
        // outcome, such as backing out of CityActivity, leaves the province list open so another
        // province can be chosen.
        if (requestCode == 100 && resultCode == 102) {
            setResult(101, data);
            finish();
        }
    }

    @Override
    protected void initData() {
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus status) {
                super.onSuccess(status);
                // Missing data or a missing or empty cityList prompts an error and leaves the list
                // empty.
                if (status.data != null && status.data.optJSONArray("cityList") != null && status.data.optJSONArray("cityList").length() > 0) {
                    List<Region> list = new ArrayList<Region>();
                    for (int i = 0; i < status.data.optJSONArray("cityList").length(); i++) {
                        Region region = new Region();
                        region = region.parse(status.data.optJSONArray("cityList").optJSONObject(i));
                        list.add(region);
                    }

                    // The full list, cities included, is saved before refreshList. The item click
                    // handler later finds a province's cities in this saved copy, since the
                    // adapter only holds provinces.
                    MyApplication.saveRegionList(list);
                    refreshList(list);
                } else {
                    prompt("获取城市列表出错");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };
        new LHttpLib().getCityList(mContext, lHandler);

    }

    private void refreshList(final List<Region> list) {
        // The adapter's data is changed and notified inside runOnUiThread, so the list is updated
        // on the main thread whichever thread delivers the response.
        runOnUiThread(new Runnable() {
            public void run() {
                // Clearing first means a repeated load replaces the rows instead of adding a
                // second copy of every province.
                adapter.getDataList().clear();
                adapter.getDataList().addAll(new Region().getProvinceList(list));
                adapter.notifyDataSetChanged();
            }
        });
    }


}
