/*
 * Shows the device's position on a map and publishes it to a view model shared with the host
 * activity. Once the map is ready it asks for a fix. After a one-second delay it observes a
 * location LiveData and takes its first non-null value. A usable fix places or moves a single
 * marker and is stored in the shared model. Any other fix clears the marker and the stored
 * location and shows a toast. The reload button repeats the same request and is hidden while one
 * is pending.
 */
package com.valtero.fragment;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valtero.R;
import com.valtero.services.LocationService;
import com.valtero.utils.extensions.GeneralExtension;
import com.valtero.viewmodel.MenuEditJobViewModel;

public class CurrentLocationFragment extends Fragment implements OnMapReadyCallback {

  /**
   * Shared with other fragments of the activity; its location field holds the last usable fix or
   * null, and the point editor refuses to submit while it is null.
   */
  private MenuEditJobViewModel sharedViewModel;

  private GoogleMap googleMap;
  /**
   * Null whenever the map has been cleared, so setMarker knows to create rather than move it.
   */
  private Marker driverMarker;

  private Button btnReloadLocation;

  public CurrentLocationFragment() {
    // Required empty public constructor
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    SupportMapFragment mMapFragment =
        (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
    if (mMapFragment != null) {
      // onMapReady, and so the first location request, runs only if the layout holds a map
      // fragment with this id.
      mMapFragment.getMapAsync(this);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_current_location, container, false);

    if (getActivity() != null) {
      sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
    }

    initView(view);
    return view;
  }

  private void initView(View view) {
    btnReloadLocation = view.findViewById(R.id.btn_restart_location);
    btnReloadLocation.setOnClickListener(v -> getLocation());
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;
    if (getContext() == null) return;

    GeneralExtension.setupDarkTheme(googleMap, getContext());
    getLocation();
  }

  private void getLocation() {
    clearMarker();
    // Stays hidden until a result arrives, so no second request starts while one is waiting.
    btnReloadLocation.setVisibility(View.INVISIBLE);

    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      public void run() {
        LiveData<Location> liveData = LocationService.getInstance(getContext());

        try {
          // getViewLifecycleOwner throws IllegalStateException if the view is gone when the
          // delayed task runs; the catch below drops the request then.
          liveData.observe(getViewLifecycleOwner(), new Observer<Location>() {
            @Override
            public void onChanged(@Nullable Location location) {
              // Null emissions are ignored and keep the observer attached until a real value
              // arrives.
              if (location != null) {
                if (!"fail".equalsIgnoreCase(location.getProvider())) {
                  LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                  // A fix with either coordinate at 1 or below is unusable; for example, latitude
                  // 0.5 goes to canNotGetGps.
                  if (currentLocation.longitude > 1 && currentLocation.latitude > 1) {
                    setMarker(currentLocation);
                    sharedViewModel.location = location;
                  } else {
                    canNotGetGps();
                  }
                } else {
                  canNotGetGps();
                }

                btnReloadLocation.setVisibility(View.VISIBLE);
                // Removing itself makes each request consume exactly one non-null location.
                liveData.removeObserver(this);
              }
            }
          });
        } catch (IllegalStateException ignoredException) {
        }
      }
    }, 1000);
  }

  private void canNotGetGps() {
    clearMarker();
    // Cleared so a position from an earlier request is not submitted.
    sharedViewModel.location = null;
    Toast.makeText(getContext(), getString(R.string.error_get_location), Toast.LENGTH_SHORT).show();
  }

  private void setMarker(LatLng latLng) {
    if (googleMap != null) {
      if (driverMarker == null) {
        MarkerOptions driverMarkerOption = new MarkerOptions()
            .position(latLng)
            .title(getString(R.string.driver_current));
        driverMarker = googleMap.addMarker(driverMarkerOption);
      } else {
        // Marker is exist.
        driverMarker.setPosition(latLng);
      }

      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(driverMarker.getPosition(), 16f));
    }
  }

  private void clearMarker() {
    if (googleMap != null) {
      // clear removes every overlay, so the marker reference must be dropped too.
      googleMap.clear();
      driverMarker = null;
    }
  }
}
