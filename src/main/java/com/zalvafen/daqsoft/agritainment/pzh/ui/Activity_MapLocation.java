/*
 * Reads the starting values from the intent, requests location permission when it is not held, and
 * then registers itself with LocationManager for the network and GPS providers. Every fix, cached
 * or new, overwrites lat and lng and their label; onClick returns whichever values are current,
 * and onDestroy unregisters the listener.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.BaseActivity;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.Locale;

/**
 * The merchant's position: starts from the "lat", "lng" and "address" it is given, follows the
 * device's location (network, then GPS) and lets the address be edited. "确定" returns RESULT_OK
 * with "lat", "lng" and "address"; back returns RESULT_CANCELED.
 */
@ContentView(R.layout.activity_map_location)
public class Activity_MapLocation extends BaseActivity implements View.OnClickListener, LocationListener {
    /**
     * Both permissions are requested, but only the fine one is checked before locating starts.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    @ViewInject(R.id.tv_location)
    private TextView tv_location;
    @ViewInject(R.id.et_address)
    private EditText et_address;
    private LocationManager locationManager;
    /**
     * These stay "" until the intent or a fix supplies them, so "确定" can return empty coordinates.
     */
    private String lat = "", lng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商家位置");
        text_other.setVisibility(View.VISIBLE);
        text_other.setText("确定");
        text_other.setOnClickListener(this);
        text_back.setOnClickListener(this);
        // The label is set only when both values are non-empty; otherwise it keeps the layout's
        // own text.
        if (Utils.isnotNull(getIntent().getStringExtra("lat")) && Utils.isnotNull(getIntent().getStringExtra("lng"))) {
            lat = getIntent().getStringExtra("lat");
            lng = getIntent().getStringExtra("lng");
            tv_location.setText("N" + lat + " E" + lng);
        }
        et_address.setText(getIntent().getStringExtra("address"));
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Without fine location, startLocation waits until onRequestPermissionsResult reports a
        // grant.
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    private void startLocation() {
        // GPS last, so that its more precise fix wins
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // The provider's cached fix is shown at once, before the first update arrives.
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                // Asks for updates at most every 2000 ms with no minimum distance, delivered on
                // the looper of this thread, the main one.
                locationManager.requestLocationUpdates(provider, 2000, 0, this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the fine permission, is checked; on refusal any intent
        // coordinates stay in lat and lng while the label changes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            tv_location.setText("定位权限未授权");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Locale.US keeps a dot as the decimal mark on any device; 30.1234567 becomes "30.123457"
        // after rounding to six places.
        lat = String.format(Locale.US, "%.6f", location.getLatitude());
        lng = String.format(Locale.US, "%.6f", location.getLongitude());
        tv_location.setText("N" + lat + " E" + lng);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onClick(View v) {
        // Only text_other sets a result; text_back goes straight to finish, which leaves the
        // default RESULT_CANCELED.
        if (v.getId() == R.id.text_other) {
            Intent data = new Intent();
            data.putExtra("lat", lat);
            data.putExtra("lng", lng);
            data.putExtra("address", et_address.getText().toString());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops callbacks to the destroyed activity, and runs even when updates were never
        // requested.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
