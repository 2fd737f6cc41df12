// Stand-in for the Google Maps SDK (play-services-maps) SupportMapFragment. Used because the real
// SDK needs Google Play services and a map renderer, which Robolectric lacks. It shows a plain light
// view in place of the map tiles and hands out a GoogleMap once that view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private static final int MAP_BACKGROUND = 0xFFE8E8E8;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        map = new GoogleMap(requireContext(), view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> waiting = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : waiting) {
            postReady(callback);
        }
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.detach();
            map = null;
        }
        super.onDestroyView();
    }

    /** Calls back on the main looper once the map view exists (at once if it already does). */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        if (map != null && getView() != null) {
            postReady(callback);
        } else {
            pending.add(callback);
        }
    }

    private void postReady(OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            GoogleMap current = map;
            if (current != null && getView() != null) {
                callback.onMapReady(current);
            } else {
                pending.add(callback);
            }
        });
    }
}
