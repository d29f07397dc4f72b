/*
 * Location picker that shows a map, lets the user tap a point and returns its coordinates as the
 * "lat2" and "lon2" extras. The start point comes from the "lat1"/"lon1" extras. Once getMapAsync
 * delivers the map, onMapReady applies the layer chosen in the spinner, turns on the my-location
 * layer if ACCESS_FINE_LOCATION is granted and moves the camera to the point. Each tap replaces
 * the single marker and updates lat and lon, which the done action sends back. Location updates
 * come through a GoogleApiClient that is built only once permission is held and is disconnected in
 * onDestroy.
 */
package img.medical_guide.Doctor.Add;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import img.medical_guide.R;

import java.util.HashMap;

/**
 * An activity that shows a map with selectable layers, lets the user pick
 * a location by tapping it and returns the chosen coordinates.
 */
public class addGPSdoc extends AppCompatActivity implements
       OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, AdapterView.OnItemSelectedListener  {
    private static final String TAG = "Add_Doc";
    /**
     * Built only when fine location permission is held and stays null otherwise, which onPause and
     * onDestroy check for.
     */
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 22;

    /**
     * lat/lon hold the chosen point. They start from the "lat1"/"lon1" extras (0 when absent) and
     * follow each map tap; onSaveInstanceState keeps them across a rotation.
     */
    double lat=0,lon;
    SupportMapFragment mMap;
    GoogleMap Map;
    /**
     * Maps marker ids to image Uris; only addMarker fills it.
     */
    HashMap<String, Uri> mImages = new HashMap<>();
    Context conx;
    Spinner maplayersSpn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_gps);
        setTitle(getResources().getText(R.string.title_palac));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        conx=this;

        lat=getIntent().getDoubleExtra("lat1",0);
        lon=getIntent().getDoubleExtra("lon1",0);
        // After a rotation the point tapped so far is kept.
        if (savedInstanceState != null) {
            lat = savedInstanceState.getDouble("lat2");
            lon = savedInstanceState.getDouble("lon2");
        }
        // The fragment comes from the layout; getMapAsync calls onMapReady later, so Map stays
        // null until then.
        mMap =   (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map2);
        mMap.getMapAsync(this);
        maplayersSpn=findViewById(R.id.maplayers_spin);
        ArrayAdapter<CharSequence> maplayersSpn_adapter = ArrayAdapter.createFromResource(this, R.array.layers_array, android.R.layout.simple_spinner_item);
        maplayersSpn_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maplayersSpn.setAdapter(maplayersSpn_adapter);
        maplayersSpn.setOnItemSelectedListener(this);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result is set before leaving, so the caller gets the last tapped point, or the start
        // point if nothing was tapped.
        if(item.getItemId() == R.id.action_done){
            Intent resultIntent=new Intent();
            resultIntent.putExtra("lat2", lat);
            resultIntent.putExtra("lon2", lon);
            setResult(RESULT_OK,resultIntent);
            onBackPressed();
            return true;
        }
        // Up closes the screen without setting a result.
        if(item.getItemId()==android.R.id.home){
           finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_time_menu,menu);
        return true;
    }
    /**
     * Adds a marker to the map
     */
    private void addMarker(GoogleMap map, double lat, double lon,
                           String title, String snippet, String imageName ) {
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
                .title(title)
                .snippet(snippet));
        // The marker is always added, but a Uri is stored for it only when an image name is given.
        if (!(imageName==null))
            mImages.put(marker.getId(), Uri.parse("http://www.ok/map/"+imageName));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted: start location updates and
                    // show the my-location layer.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // A client is built here only if none exists yet.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        // Map is non-null here because the permission request is made only from
                        // onMapReady, after Map has been assigned.
                        Map.setMyLocationEnabled(true);
                    }
                } else {

                    // permission denied
                    Toast.makeText(this, "permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
    /**
     * Called when the map is ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
       Map=googleMap;
       // Applies the spinner's current layer, which updateMapType skipped while Map was null.
       updateMapType();
       // on get perm
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                Map.setMyLocationEnabled(true);
            }else {
                checkLocationPermission();
            }
        }
        else{
            buildGoogleApiClient();
            Map.setMyLocationEnabled(true);
        }
        Map.getUiSettings().setMyLocationButtonEnabled(true   );
        Map.setBuildingsEnabled(true);
        Map.getUiSettings().setZoomControlsEnabled(true);
        Map.getUiSettings().setRotateGesturesEnabled(true);
        Map.getUiSettings().isMapToolbarEnabled();
        // Updates the location and zoom of the MapView
        LatLng lll=new LatLng(lat, lon);
        // Centres on the start point at zoom 5; with no extras that is latitude 0, longitude 0.
        Map.moveCamera(CameraUpdateFactory.newLatLngZoom(lll,5));

        Map.setOnMapClickListener(
                new GoogleMap.OnMapClickListener(){
                    @Override
                    public void onMapClick(LatLng point) {
                        Map.clear();
                        // keep a single marker at the tapped position
                        Map.addMarker(new MarkerOptions()
                                .position(point));
                        // These values become the result on done and are saved by
                        // onSaveInstanceState.
                        lat=point.latitude;
                        lon=point.longitude;
                    }
                }
        );
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for updates every 1000 ms, and no faster, at balanced power accuracy; the request
        // is sent only while fine location is still granted.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Called when an InfoWindow belonging to a marker is clicked.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

        Toast.makeText(this, marker.getTitle(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lifecycle calls are passed on to the map fragment here and in onResume, onPause and
        // onDestroy.
        mMap.onLowMemory();
    }



    /**
     * Each call replaces mGoogleApiClient with a new client for the LocationServices API, with
     * this activity as both listeners, and connects it; onConnected then asks for updates.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }
    /**
     * Asks only when the permission is missing; the answer comes back to
     * onRequestPermissionsResult under code 99.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }
    /**
     * Picks the map type by comparing the spinner text with string resources, so the entries of
     * layers_array must equal those strings; a name that matches none is only logged. It returns
     * early while Map is null, because the spinner can report a selection before the map is ready.
     */
    private void updateMapType() {
        if (Map==null) {
            return;
        }
        String layerName = (String) maplayersSpn.getSelectedItem();
        if (layerName.equals(getString(R.string.normal))) {
            Map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        else if(layerName.equals(getString(R.string.satellite))) {
            Map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if(layerName.equals(getString(R.string.hybrid))) {
            Map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if(layerName.equals(getString(R.string.terrain))) {
            Map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if(layerName.equals(getString(R.string.none_map))) {
            Map.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
        else {
            Log.i("LDA", "Error setting layer with name " + layerName);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each new layer choice goes straight to the map, or onMapReady applies it later.
        updateMapType();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mMap!=null){
            mMap.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates are removed only if a client was built, which happens only once permission is
        // granted, and has connected: the updates are requested in onConnected.
        if(mGoogleApiClient!=null && mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mMap.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A client is disconnected only if one was built.
        if(mGoogleApiClient!=null)
            mGoogleApiClient.disconnect();
        mMap.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the keys onCreate reads back, so the tapped point survives recreation.
        outState.putDouble("lat2", lat);
        outState.putDouble("lon2", lon);
    }

}
