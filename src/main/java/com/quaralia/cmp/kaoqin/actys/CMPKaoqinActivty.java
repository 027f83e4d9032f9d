/*
 * Attendance sign-in screen: it shows a Baidu map that follows the device, turns each location fix
 * into a list of nearby places, and lets the user pick one to sign in with. onCreate wires a
 * LocationClient reporting every 15 seconds to MyLocationListenner, which moves the map and asks
 * mSearch for a reverse geocode; MyOnGetGeoCoderResultListener rebuilds plist from that result.
 * plist is shared by ListAdapter and onItemClick, so list positions are plist indices. Confirming
 * a place runs a Task_Kaoqin whose Boolean result becomes a toast.
 */
package com.quaralia.cmp.kaoqin.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quaralia.cmp.kaoqin.model.PoiModel;
import com.quaralia.cmp.kaoqin.task.Task_Kaoqin;
import com.quaralia.frame.actys.FrmCaseContentActivity;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;

public class CMPKaoqinActivty extends MOABaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Assigned by the generated ViewInjector, which is why the field is not private.
	 */
	@InjectView(R.id.poiList) ListView poiList;
	ListAdapter adapter = new ListAdapter();
	
	/**
	 * Cleared and refilled in place on each geocode result, so the adapter always reads the same
	 * list object.
	 */
	List<PoiModel> plist = new ArrayList<PoiModel>();
	MyLocationListenner myLocationListenner = new MyLocationListenner();
	LocationClient mLocClient;
	MyOnGetGeoCoderResultListener myOnGetGeoCoderResultListener = new MyOnGetGeoCoderResultListener();
	MapView mMapView = null;
	BaiduMap mBaiduMap;
	boolean isFirstLoc = true;// 是否首次定位
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	GeoCoder mSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setLayout so the map SDK is ready when the layout holding bmapView is
		// inflated.
		SDKInitializer.initialize(getApplicationContext());
		setLayout(R.layout.cmp_kaoqin_activity);
		getNbBar().nbRightText.setText("今日记录");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		// poiList must already be injected at this point, since it is used right after setLayout.
		poiList.setOnItemClickListener(this);
		poiList.setAdapter(adapter);
		
		mMapView = (MapView)findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
        hideZoomControl(); 
        
        // Created before the location client starts because every location fix calls
        // mSearch.reverseGeoCode.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(myOnGetGeoCoderResultListener);
        
        mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myLocationListenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A fix every 15000 ms, so the place list is refreshed about every 15 seconds while the
		// screen is alive.
		option.setScanSpan(15000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		// mCurrentMarker is never assigned in this class, so null is passed as the marker.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));
	}
	
	@Override
	public void onNBRight() {
		super.onNBRight();
		Intent intent = new Intent(getActivity(), FrmCaseContentActivity.class);
		intent.putExtra("fragment","com.quaralia.cmp.kaoqin.frags.CMPKaoqinRecordFragment");
		intent.putExtra("viewtitle", "今日记录");
		startActivity(intent);
	}
	
	/**
	 * Hides the first direct child of mMapView that is a ZoomControls; the loop stops at the first
	 * match.
	 */
	public void hideZoomControl(){
		int childCount = mMapView.getChildCount();  
        View zoom = null; 
        for (int i = 0; i < childCount; i++) {  
            View child = mMapView.getChildAt(i);  
            if (child instanceof ZoomControls) {  
                zoom = child;  
                break;  
            }  
        }  
        zoom.setVisibility(View.GONE);    
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates stop first; setting mMapView to null below makes any late fix return
		// early in onReceiveLocation.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		mSearch.destroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's resume and pause forwarded to it.
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy is the fix radius, drawn as the circle around the location dot.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Only the first fix zooms to level 16 and centres the map; later fixes just move the
			// location dot, which FOLLOWING mode keeps in view.
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
				mBaiduMap.setMapStatus(u);
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(update);
			}
			
			// Every fix, the first included, triggers a reverse geocode, so plist follows the
			// user's movement.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	
	public class MyOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener{

		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		}

		@Override
		public void onGetReverseGeoCodeResult(
				ReverseGeoCodeResult reverseGeoCodeResult) {
			// A null result is ignored and the previous list stays on screen.
			if (reverseGeoCodeResult != null) {
				// The list is cleared before the branch check, so a result with neither places nor
				// address detail leaves it empty, and the adapter is notified of that.
				plist.clear();
				// Nearby places win when present; each becomes one entry with its address as
				// street and its name, or "" when the name is null.
				if(reverseGeoCodeResult.getPoiList()!=null&&reverseGeoCodeResult.getPoiList().size()>0){
					for(PoiInfo p:reverseGeoCodeResult.getPoiList()){
						PoiModel pm = new PoiModel();
						pm.street = p.address;
						pm.poiName = p.name==null?"":p.name;
						plist.add(pm);
					}
				}else if(reverseGeoCodeResult.getAddressDetail()!=null){
					PoiModel pm = new PoiModel();
					pm.street = "";
					pm.poiName = getNotNull(reverseGeoCodeResult.getAddressDetail().province)+
							getNotNull(reverseGeoCodeResult.getAddressDetail().city)+
							getNotNull(reverseGeoCodeResult.getAddressDetail().district)+
							getNotNull(reverseGeoCodeResult.getAddressDetail().street);
					plist.add(pm);
				}else{
					adapter.notifyDataSetChanged();
					return;
				}
				for(PoiModel pm:plist){
					Log.i("Poi",pm.poiName+":"+pm.street);
				}
				adapter.notifyDataSetChanged();
			}
		}
		
		/**
		 * Turns null into "" so missing address parts drop out of the joined name.
		 */
		public String getNotNull(String s){
			return s==null?"":s;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// position indexes plist directly, which holds because getCount returns plist.size().
		final PoiModel p =  plist.get(position);
		// The sign-in location is street, then name, then a "nearby" suffix; for an address-only
		// entry street is "", so it is the joined address plus the suffix.
		final String positionName = p.street+p.poiName+"附近";
		AlertDialog ad = new AlertDialog.Builder(getContext()).setTitle("位置").setMessage(positionName)
		.setPositiveButton("签到", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The loading indicator stays up until refresh hides it.
				showLoading();
				Task_Kaoqin task_kaoqin = new Task_Kaoqin();
				task_kaoqin.AttendLocation = positionName;
				task_kaoqin.refreshHandler = new BaseRequestor.RefreshHandler() {
					
					@Override
					public void refresh(Object obj) {
						hideLoading();
						// refresh expects obj to be a Boolean: true shows the success toast, false
						// the failure toast.
						boolean result = (Boolean)obj;
						if(result){
							EpointToast.showShort(getContext(), "签到成功");
						}else{
							EpointToast.showShort(getContext(), "签到失败");
						}
					}
				};
				// Started only after AttendLocation and refreshHandler are set, since the task
				// uses both.
				task_kaoqin.start();
			}
		})
		.setNegativeButton("取消", null).create();
		ad.show();
	}
	
	/**
	 * Reads plist directly; getItem returns null and getItemId 0, so item lookups go through plist
	 * by position instead.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return plist.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			// A new row inflates the layout and caches its two TextViews in the tag; a recycled
			// row reuses that holder and skips findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.cmp_carquery_adapter, null);
				viewHolder.tvDispName = (TextView) convertView
						.findViewById(R.id.tvDispName);
				viewHolder.tvCarNumber = (TextView) convertView.findViewById(R.id.tvCarNumber);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// tvDispName shows the place name and tvCarNumber the street.
			viewHolder.tvDispName.setText(plist.get(position).poiName);
			viewHolder.tvCarNumber.setText(plist.get(position).street);
			return convertView;
		}

		class ViewHolder {
			public TextView tvDispName;
			public TextView tvCarNumber;
		}
	}
}
