/*
 * Shows the user's stored zones as coloured polygons on a Google map and in a list, and recolours
 * the polygons as location updates arrive. initView loads the zones and requests the map
 * asynchronously. onMapReady then stores the map, applies the dark style and the location layer,
 * and draws one polygon per zone point list into polygonZoneList, each starting red. Between
 * onStart and onStop the activity is bound to LocationUpdatesService, and once connected it asks
 * the service for updates. Each LocationEvent moves a driver marker, follows it with the camera
 * and turns every polygon green or red. Tapping a list row either animates the map to that zone or
 * passes the zone's centre to an external map.
 */
package com.valtero.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.PolyUtil;
import com.valtero.R;
import com.valtero.ValteroApp;
import com.valtero.adapter.ZoneAdapter;
import com.valtero.base.BaseActivity;
import com.valtero.eventbus.LocationEvent;
import com.valtero.model.Zone;
import com.valtero.preferences.UserPreference;
import com.valtero.services.background.LocationUpdatesService;
import com.valtero.utils.Utils;
import com.valtero.utils.extensions.GeneralExtension;

import java.util.Optional;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

public class ZoneDetailActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Stays empty until onMapReady runs. Every map use checks for presence, so list taps and
     * location events that arrive earlier are ignored.
     */
    private Optional<GoogleMap> map = Optional.empty();
    /**
     * Loaded once in initView from the stored user. The same list feeds both the adapter rows and
     * the polygons drawn in initZone.
     */
    private List<Zone> zones;
    /**
     * parseColor reads these as #AARRGGBB, so both fills are translucent: red for zones the
     * location is outside, green for zones it is inside. Strokes use the opaque Color.RED and
     * Color.GREEN instead.
     */
    private final int COLOR_NOT_IN_ZONE = Color.parseColor("#65FF0000");
    private final int COLOR_IN_ZONE = Color.parseColor("#6600FF00");

    /**
     * Polygons are kept in drawing order. Adapter positions and updateZone look them up by this
     * index.
     */
    private final List<Polygon> polygonZoneList = new ArrayList<>();
    /**
     * Null until the first event with a location arrives, and reset to null when an event carries
     * none.
     */
    private Marker driverMarker;
    private final Lazy<UserPreference> userPreference = KoinJavaComponent.inject(UserPreference.class);

    /**
     * Set only between onServiceConnected and onServiceDisconnected; null at every other time.
     */
    private LocationUpdatesService mLocationUpdatesService = null;

    private ZoneAdapter zoneAdapter;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Get service instance
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            // The cast assumes the bound service hands back its LocalBinder, as a same-process
            // bound service does.
            mLocationUpdatesService = binder.getService();

            // Request location updates when connected & bound to a LocationUpdatesService
            mLocationUpdatesService.requestLocationUpdates();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mLocationUpdatesService = null;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Bind to the location service
        bindService(new Intent(this, LocationUpdatesService.class), mServiceConnection,
                    Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        // Unbind from the location service
        unbindService(mServiceConnection);

        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_detail);

        initToolbar();
        // initView also asks for the map, so polygons appear only later, once onMapReady is called
        // back.
        initView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // ofNullable keeps map empty if a null map is passed, and every later map step then
        // becomes a no-op.
        map = Optional.ofNullable(googleMap);
        setupMap();
        // This must run after map is set, because drawZone returns without drawing anything while
        // map is empty.
        initZone();
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.nav_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        ivBack.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        });
        tvTitle.setText(R.string.zone);
    }

    private void initView() {
        EdgeToEdge.enable(this);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Passing false gives light status bar icons, suited to a dark background now that content
        // draws behind the bars.
        windowInsetsController.setAppearanceLightStatusBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout_main), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Padding the root by the system bar sizes keeps the toolbar and list out from
                // under the status and navigation bars.
                v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
                // Returning CONSUMED stops the insets reaching child views, so no child adds the
                // same padding a second time.
                return WindowInsetsCompat.CONSUMED;
            }
        });

        zones = userPreference.getValue().load().getZones();
        // If the layout has no map fragment, getMapAsync is never called. The map then stays empty
        // and zone taps do nothing.
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        final RecyclerView rcvZone = findViewById(R.id.rcv_zone);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvZone.setLayoutManager(layoutManager);
        rcvZone.setHasFixedSize(true);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rcvZone.addItemDecoration(itemDecoration);
        // Both callbacks return null because the adapter's callback type expects a return value;
        // nothing uses that value.
        zoneAdapter = new ZoneAdapter(
                zones,
                position -> {
                    onMoveToZone(position);
                    return null;
                },
                position -> {
                    onNavigateToZone(position);
                    return null;
                }
        );
        rcvZone.setAdapter(zoneAdapter);
    }

    private void onNavigateToZone(int position) {
        // Polygons exist only after the map is ready, so before that the list is empty and every
        // tap is dropped here.
        if (position >= polygonZoneList.size()) {
            return;
        }
        // This takes the centre of the bounding box, not the polygon's centroid. For example, a
        // square from (0,0) to (2,2) gives (1,1).
        final LatLngBounds bounds = buildLatLngBounds(polygonZoneList.get(position).getPoints());
        final LatLng center = bounds.getCenter();
        Utils.openGoogleMap(this, center.latitude, center.longitude);
    }

    private void onMoveToZone(int position) {
        if (position >= polygonZoneList.size()) {
            return;
        }
        final LatLngBounds bounds = buildLatLngBounds(polygonZoneList.get(position).getPoints());
        // The 14 is padding in pixels around the bounds, not a zoom level. The animation runs only
        // if a map is present.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 14);
        map.ifPresent(googleMap -> googleMap.animateCamera(cameraUpdate));
    }

    private void initZone() {
        // Each point list from parseLatLngByZones becomes one polygon. drawZone skips null lists.
        final List<List<LatLng>> latLngZones = ValteroApp.app.parseLatLngByZones(zones);
        for(int j=0; j < latLngZones.size(); j++) {
            drawZone(latLngZones.get(j));
        }
    }

    private void drawZone(final List<LatLng> latLngs) {
        if (latLngs == null || !map.isPresent()) {
            return;
        }

        final PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngs);
        // Stroke width is in screen pixels. The colours are set afterwards by updateColorZone.
        polygonOptions.strokeWidth(4);

        Polygon polygon = map.get().addPolygon(polygonOptions);
        polygonZoneList.add(polygon);

        // Every zone starts as outside (red) until the first location event recolours it.
        updateColorZone(polygon, false);
    }

    private void setupMap() {
        // Setup Map
        map.ifPresent(googleMap -> GeneralExtension.setupDarkTheme(googleMap, this));
        // The My Location layer needs fine or coarse location permission. When neither is granted
        // the method returns early instead of calling setMyLocationEnabled without it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
               PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.ifPresent(googleMap -> googleMap.setMyLocationEnabled(true));
    }

    /**
     * Delivered on the main thread, which the map, marker and polygon calls below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChange(final LocationEvent event) {
        if(!map.isPresent()) {
            return;
        }

        if (event.getLocation() != null) {
            // The first fix creates the marker, and later fixes move that same marker instead of
            // adding new ones.
            if (driverMarker == null) {
                final MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude()))
                        .title(getString(R.string.driver_current));
                driverMarker = map.get().addMarker(options);
            } else {
                driverMarker.setPosition(new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude()));
            }
            // The camera recentres on the driver at zoom 14 on every update, replacing any view
            // chosen earlier by a zone tap.
            map.get().animateCamera(CameraUpdateFactory.newLatLngZoom(driverMarker.getPosition(), 14.0f));
            updateZone(event.getLocation());
        } else {
            // A null location removes the marker but leaves the polygon colours as the last fix
            // set them.
            clearMarker();
        }
    }

    private void updateZone(final Location location) {
        for (int i = 0; i < polygonZoneList.size(); i++) {
            // With geodesic true, edges are treated as great-circle segments. For example, a fix
            // inside zone 0 only turns zone 0 green and leaves the others red.
            final boolean isIn = PolyUtil.containsLocation(
                    new LatLng(
                            location.getLatitude(),
                            location.getLongitude()),
                    polygonZoneList.get(i).getPoints(),
                    true
            );
            updateColorZone(polygonZoneList.get(i), isIn);
        }
    }

    /**
     * LatLngBounds.Builder.build throws IllegalStateException if no point was included, so a
     * polygon needs at least one point.
     */
    private LatLngBounds buildLatLngBounds(final List<LatLng> latLngs) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < latLngs.size(); i++) {
            builder.include(latLngs.get(i));
        }

        return  builder.build();
    }

    private void updateColorZone(final Polygon polygonZone, boolean isIn) {
        polygonZone.setStrokeColor(isIn ? Color.GREEN: Color.RED);
        polygonZone.setFillColor(isIn ? COLOR_IN_ZONE : COLOR_NOT_IN_ZONE);
    }

    /**
     * Safe to call repeatedly: after the first call driverMarker is null, so later calls do
     * nothing.
     */
    private void clearMarker() {
        if (driverMarker != null) {
            driverMarker.remove();
            driverMarker = null;
        }
    }
}
