/*
 * Shows the active-jobs tab of the mission list by passing its layout, list endpoint and tab type
 * ACTIVE to the base fragment through the Bundles given to onCreate and onCreateView. It pads the
 * list above the system bar when the stored user has no driver promotions. A result with request
 * code 104 and RESULT_OK reloads the list.
 */
package com.valtero.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.valtero.R;
import com.valtero.api.API;
import com.valtero.model.User;
import com.valtero.utils.MissionTabs;
import com.valtero.utils.extensions.PrimitiveDataExtension;

public class MissionActiveJobFragment extends MissionBaseFragment {

    public static MissionActiveJobFragment newInstance(int pageIndex) {
        MissionActiveJobFragment fragment = new MissionActiveJobFragment();
        fragment.setPageIndex(pageIndex);
        return fragment;
    }

    public MissionActiveJobFragment() {

    }

    /**
     * Request code 104, separate from the accepted tab's 103; only this code with RESULT_OK
     * triggers a reload.
     */
    private final int INTENT_REFRESH = 104;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id reaches the base onCreateView under layout_fragment, so a Bundle is
        // created when none was saved.
        if (savedInstanceState == null) savedInstanceState = new Bundle();
        savedInstanceState.putInt("layout_fragment", R.layout.fragment_mission_list_jobs);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) savedInstanceState = new Bundle();
        // Set before super.onCreate so the base sees this tab's endpoint and type when it runs.
        savedInstanceState.putString("layout_path", API.getRealUrl("https://www.courier.example/ws_prod_v2/android_ws/getActiveList/"));
        savedInstanceState.putString("tab_type", MissionTabs.ACTIVE.name());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View recyclerView = view.findViewById(R.id.recycler_view);
        // The bottom padding becomes the system-bar inset plus getPx(16), applied only when there
        // is no user or no driver promotions. Setting it replaces the old value rather than adding
        // to it.
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets bar = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                User user = userPreference.getValue().load();
                if (user == null || user.getDriverPromotions() == null || user.getDriverPromotions().isEmpty()) {
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bar.bottom + PrimitiveDataExtension.getPx(16));
                }
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code, or a cancelled result, leaves the list as it is.
        if (requestCode == INTENT_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                initCallMissionListAPI();
            }
        }
    }

}
