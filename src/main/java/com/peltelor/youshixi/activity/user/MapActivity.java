/*
 * Shows one location on an AMap 2D map. The launching intent supplies the position and the
 * marker's title and address, which PracticeCompanyActivity fills from the company record. One
 * draggable marker is added with a custom info window built from the title and snippet, and the
 * window is opened at once. The camera jumps to that point after the map loads. The hosting
 * activity's lifecycle events are passed on to the MapView.
 */
package com.peltelor.youshixi.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.view.TopBar;

/**
 * 高德展示地图
 */
public class MapActivity extends Activity implements AMap.OnMapLoadedListener {

	private MapView mapView;
	private TopBar topBar;
	private LatLng latLng;

	private AMap aMap;
	private MarkerOptions markerOption;
	private Marker marker;
	private String mapTitle;
	private String mapContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_map);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before initView calls getMap on it.
		mapView.onCreate(savedInstanceState);

		initView();

	}

	public void initView() {
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setText(R.id.tv_title, "地图");
		topBar.showView(R.id.iv_left);
		topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The intent must carry extras, because getExtras() is dereferenced directly. A missing
		// lat or lng key reads as 0.0, which puts the marker at 0,0.
		Double lat = this.getIntent().getExtras().getDouble("lat");
		Double lng = this.getIntent().getExtras().getDouble("lng");
		mapTitle = this.getIntent().getExtras().getString("mapTitle");
		mapContent = this.getIntent().getExtras().getString("mapContent");

		latLng = new LatLng(lat, lng);

		// The guard makes map setup, and so the marker, happen only once per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);
		aMap.setInfoWindowAdapter(infoWindowAdapter);
		// 在地图上添加marker
		addMarkersToMap();
	}

	/**
	 * Both callbacks return the same inflated layout, so the custom title and address view is used
	 * whichever hook the map asks for.
	 */
	AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
		@Override
		public View getInfoWindow(Marker marker) {
			return renderView(marker);
		}

		@Override
		public View getInfoContents(Marker marker) {
			return renderView(marker);
		}
	};

	/**
	 * Runs once the map has loaded. It centres on the marker's position at zoom level 20, a very
	 * close street-level view.
	 */
	@Override
	public void onMapLoaded() {
		// 设置所有maker显示在View中
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));
	}

	/**
	 * 往地图上添加marker
	 */
	private void addMarkersToMap() {
		markerOption = new MarkerOptions();
		markerOption.position(latLng);
		// An anchor of 0.5, 0.5 centres the marker icon on the coordinate instead of standing it
		// on its bottom edge.
		markerOption.anchor(0.5f, 0.5f);
		markerOption.period(10);
		markerOption.title(mapTitle).snippet(mapContent);
		markerOption.draggable(true);
		marker = aMap.addMarker(markerOption);
		// Opening the info window right away shows the title and address without the user tapping
		// the marker.
		marker.showInfoWindow();
	}

	/**
	 * Inflates a new view with no parent on every call and fills it from the marker's title and
	 * snippet.
	 */
	public View renderView(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.layout_map_marker, null);
		TextView tvMapTitle = (TextView) infoWindow
				.findViewById(R.id.tvMapTitle);
		tvMapTitle.setText(marker.getTitle());
		TextView tvMapContent = (TextView) infoWindow
				.findViewById(R.id.tvMapContent);
		tvMapContent.setText(marker.getSnippet());
		return infoWindow;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each remaining lifecycle override only forwards the event to the MapView after the
		// superclass call.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

}
