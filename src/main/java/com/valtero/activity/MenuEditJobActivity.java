/*
 * Hosts MenuEditJobFragment under a toolbar whose title comes from MenuEditJobViewModel, and draws
 * it edge to edge. Callers create the launch intent with build, which sets the called_customer
 * flag. onCreate copies that flag into the activity-scoped view model before any views are set up.
 * When the flag is absent it defaults to true.
 */
package com.valtero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valtero.R;
import com.valtero.base.BaseActivity;
import com.valtero.fragment.MenuEditJobFragment;
import com.valtero.viewmodel.MenuEditJobViewModel;

public class MenuEditJobActivity extends BaseActivity {

    private MenuEditJobViewModel viewModel;
    private TextView tvTitle;

    /**
     * Writes the flag into the caller's intent and returns that same intent, so it can be chained
     * when starting the activity.
     */
    public static Intent build(Intent intent, boolean isCalledCustomer) {
        intent.putExtra("called_customer", isCalledCustomer);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_edit_job);
        final Intent intent = getIntent();

        viewModel = new ViewModelProvider(this).get(MenuEditJobViewModel.class);
        // Defaults to true when the intent carries no called_customer extra.
        viewModel.isCalledCustomer = intent.getBooleanExtra("called_customer", true);
        // The toolbar is set up first because it observes the view model's title.
        initToolbar();
        initView();
    }

    private void initView() {
        final View container = findViewById(R.id.container);
        // Content is drawn behind the system bars. Passing false to setAppearanceLightStatusBars
        // gives light status bar icons, meant for a dark background.
        EdgeToEdge.enable(this);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout_main), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsetsCompat) {
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                // The top, left and right bar insets pad the main layout, keeping its own bottom
                // padding, while the bottom inset pads only the fragment container.
                view.setPadding(insets.left, insets.top, insets.right, view.getPaddingBottom());
                container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), insets.bottom);
                // Returning CONSUMED stops the insets reaching child views, so they are not
                // applied a second time.
                return WindowInsetsCompat.CONSUMED;
            }
        });
        // Runs on every onCreate, including after recreation, so a new MenuEditJobFragment
        // replaces whatever the FragmentManager restored. The commit is asynchronous.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, MenuEditJobFragment.newInstance());
        transaction.commit();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tv_title);

        viewModel.getTitle().observe(this, s -> {
            // Null or empty titles leave the current text unchanged.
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

        // Up navigation goes through the back dispatcher, matching the system back key.
        toolbar.setNavigationOnClickListener((view) -> {
            getOnBackPressedDispatcher().onBackPressed();
        });
    }
}
