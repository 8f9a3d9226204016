/*
 * Starts a location service and waits for a fix that names a district, then saves it as the chosen
 * city through CityListHelper and stops. One instance lives in a static field; init must run
 * first, because getLocationHelper returns null until then, and each later init replaces it.
 * startLocation and stopLocation use the same listener object, so stopping removes exactly the
 * listener that starting added.
 */
package com.valletia.common.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.valletia.common.utils.LogUtil;
import com.valletia.doctors.mobile.shared.helper.CityListHelper;

public class LocationHelper {
	
    private static LocationHelper mLocationHelper;
	private LocationService locationService;
    
    private LocationHelper(Context context) {
    	locationService = new LocationService(context);
    }
    
    public static void init(Context context) {
    	mLocationHelper = new LocationHelper(context);
    }
    
	public static LocationHelper getLocationHelper() {
		return mLocationHelper;
	}

	public void startLocation() {
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.start();
	}
	
	public void stopLocation() {
		locationService.unregisterListener(mListener);
		locationService.stop();
	}
	
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null ) {
				// Fixes flagged as server errors are skipped, and the service keeps running.
				if (location.getLocType() != BDLocation.TypeServerError) {
					LogUtil.d("LocationHelper",
							"location.getAddress():" + location.getAddrStr());
					LocationModel locationModel = LocationModel
							.getLocationModel(location);
					// 定位到区县后保存定位城市并停止定位
					if (locationModel.getDistrict() != null) {
						CityListHelper.initLocationChooseCity(locationModel);
						stopLocation();
					}
				}
			}
			
		}
	};
}
