package com.valtero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.valtero.R;
import com.valtero.utils.MissionTabs;

/**
 * Tab listing the new jobs. It configures MissionBaseFragment through bundle keys; the list itself
 * is loaded by MissionBaseFragment's new-list call, not from layout_path.
 */
public class MissionNewJobFragment extends MissionBaseFragment {

    public MissionNewJobFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState == null) savedInstanceState = new Bundle();
        savedInstanceState.putInt("layout_fragment", R.layout.fragment_mission_list_jobs);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) savedInstanceState = new Bundle();
        // The base class stops loading when layout_path is null, also on the NEW tab, which never
        // reads it; so an empty path is given.
        savedInstanceState.putString("layout_path", "");
        savedInstanceState.putString("tab_type", MissionTabs.NEW.name());
        super.onCreate(savedInstanceState);
    }
}
