/*
 * Hosts FullTimeCalendarFragment under a toolbar whose title is supplied through the
 * activity-scoped FullTimeCalendarViewModel.
 */
package com.valtero.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.valtero.R;
import com.valtero.base.BaseActivity;
import com.valtero.fragment.FullTimeCalendarFragment;
import com.valtero.viewmodel.FullTimeCalendarViewModel;

public class FullTimeActivity extends BaseActivity {

    private FullTimeCalendarViewModel sharedViewModel;

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_time);

        // Created before initToolbar, which observes its title.
        sharedViewModel = new ViewModelProvider(this).get(FullTimeCalendarViewModel.class);

        initToolbar();

        // Only on first creation; after recreation the FragmentManager restores the fragment
        // itself. commitNow adds it synchronously before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FullTimeCalendarFragment.newInstance())
                    .commitNow();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tv_title);

        sharedViewModel.getTitle().observe(this, s -> {
            // Null or empty titles are ignored, so the previous text stays.
            if (!TextUtils.isEmpty(s)) {
                tvTitle.setText(s);
            }
        });

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The up arrow goes through the back dispatcher, so it acts exactly like the system back
        // key.
        toolbar.setNavigationOnClickListener((view) -> {
            getOnBackPressedDispatcher().onBackPressed();
        });
    }
}
