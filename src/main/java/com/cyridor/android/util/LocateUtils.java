/*
 * Reads the device's last known location, preferring GPS and falling back to the network provider,
 * and turns it into a short "province city district" text through Geocoder. No new fix is
 * requested; only fixes that LocationManager already holds are read, so the result can be null
 * even when providers are on. Every failure is logged and reported as null instead of being
 * thrown.
 */
package com.cyridor.android.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.cyridor.android.manager.AppLogger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocateUtils {

    private static String TAG = "Locate-Unit";

    /**
     * Returns null when the location service is missing, both providers are off, neither provider
     * has a cached fix, a permission is missing, or any other exception occurs.
     */
    public static Location getUserLocation(Context context) {
        Location location = null;
        try {
            // 创建LocationManager
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                AppLogger.e(TAG, "LocationManager is null");
                return location;
            }

            // 检查定位是否可用
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // When both providers are off, the method returns before querying either one.
            if (!gpsEnabled && !networkEnabled) {
                AppLogger.e(TAG, "GPS 和网络定位都未开启");
                return location;
            }

            // 获取位置
            if (gpsEnabled) {
                try {
                    AppLogger.d(TAG, "GPS定位启用:");
                    // A missing location permission throws SecurityException; it is caught per
                    // provider so that the network provider can still be tried.
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } catch (SecurityException securityException) {
                    AppLogger.e(TAG, "GPS定位启用但是定位失败", securityException);
                }
            }

            // The network provider is queried only when GPS gave nothing, so a GPS fix wins
            // however old it is.
            if (location == null && networkEnabled) {
                try {
                    AppLogger.d(TAG, "网络定位启用:");
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                } catch (SecurityException securityException) {
                    AppLogger.e(TAG, "网络定位启用但是失败", securityException);
                }
            }

            if (location != null) {
                AppLogger.d(TAG, "Location obtained - Latitude: " + location.getLatitude() + ", Longitude: " + location.getLongitude());
            } else {
                AppLogger.e(TAG, "全都定位失败");
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "定位失败", e);
        }
        return location;
    }

    /**
     * Returns null when there is no location, no address, or a geocoder I/O error. It returns an
     * empty string when the address has none of the three parts.
     */
    public static String getUserLocationAddress(Context context) {
        Location location = getUserLocation(context);
        if (location == null) {
            AppLogger.e(TAG, "获取位置失败");
            return null;
        }

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // The lookup runs synchronously on the calling thread and asks for at most one result,
            // so only the first address is used.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String province = address.getAdminArea(); // 省
                String city = address.getLocality();       // 市
                String district = address.getSubLocality(); // 区

                // 拼接省份、城市、区
                StringBuilder fullAddress = new StringBuilder();
                if (province != null) fullAddress.append(province);
                // The city is skipped when it equals the province, e.g. province "Beijing", city
                // "Beijing" and district "Chaoyang" give "Beijing Chaoyang".
                if (city != null && !city.equals(province)) fullAddress.append(" ").append(city);
                if (district != null) fullAddress.append(" ").append(district);

                // trim removes the leading space left when the province is null, e.g. only a city
                // "X" builds " X" and returns "X".
                String resultAddress = fullAddress.toString().trim(); // 返回拼接后的地址信息
                AppLogger.d(TAG, "获取到的地址信息: " + resultAddress);
                return resultAddress;
            }
        } catch (IOException e) {
            AppLogger.e(TAG, "获取地址信息失败", e);
        }
        return null;
    }
}
