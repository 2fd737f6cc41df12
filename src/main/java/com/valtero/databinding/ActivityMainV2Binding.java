/*
 * Wraps a layout whose root is a LinearLayout, giving typed, final references to twenty of its
 * views plus the root. Callers either inflate the layout through one of the two inflate methods or
 * hand an existing view tree to bind. Both paths end in bind, which looks up every required child
 * by ID and builds the object through the private constructor. Nothing is looked up again after
 * construction, so the fields keep pointing at the views found at bind time. If any required child
 * is missing, bind throws instead of returning a partly filled object.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.valtero.R;

/**
 * Implements ViewBinding so generic code can call getRoot without knowing the concrete layout
 * type. Every field is final and set once, so an instance never changes after bind returns it.
 */
public final class ActivityMainV2Binding implements ViewBinding {
    public final MaterialButton btnSendDocMore;
    public final DrawerLayout drawerLayout;
    public final ImageView ivCloseWarningCloseServer;
    public final ImageView ivSendDocMore;
    public final ImageView ivSettingMenu;
    public final FrameLayout layoutMenu;
    /**
     * Not a child lookup: bind fills this with the root view itself, so it is the same object that
     * getRoot returns.
     */
    public final LinearLayout layoutParent;
    public final LinearLayout layoutSendDocMore;
    public final LinearLayout layoutWarningCloseServer;
    public final NavigationView navigationView;
    public final RecyclerView rcvPromotion;
    public final SwitchMaterial switchForActionBar;
    public final TabLayout tabLayout;
    public final TextView textOff;
    public final TextView textOn;
    public final Toolbar toolbar;
    public final TextView tvSendDocMore;
    public final TextView tvWarningCloseServer;
    public final TextView txtBadge;
    public final ViewPager viewPager;
    /**
     * Kept private and exposed through getRoot, whose covariant return type gives callers a
     * LinearLayout rather than a plain View.
     */
    private final LinearLayout rootView;

    /**
     * Only bind calls this, and only after it has confirmed every view argument is non-null, so
     * the constructor just copies references without checks.
     */
    private ActivityMainV2Binding(LinearLayout rootView, MaterialButton btnSendDocMore, DrawerLayout drawerLayout, ImageView ivCloseWarningCloseServer, ImageView ivSendDocMore, ImageView ivSettingMenu, FrameLayout layoutMenu, LinearLayout layoutParent, LinearLayout layoutSendDocMore, LinearLayout layoutWarningCloseServer, NavigationView navigationView, RecyclerView rcvPromotion, SwitchMaterial switchForActionBar, TabLayout tabLayout, TextView textOff, TextView textOn, Toolbar toolbar, TextView tvSendDocMore, TextView tvWarningCloseServer, TextView txtBadge, ViewPager viewPager) {
        this.rootView = rootView;
        this.btnSendDocMore = btnSendDocMore;
        this.drawerLayout = drawerLayout;
        this.ivCloseWarningCloseServer = ivCloseWarningCloseServer;
        this.ivSendDocMore = ivSendDocMore;
        this.ivSettingMenu = ivSettingMenu;
        this.layoutMenu = layoutMenu;
        this.layoutParent = layoutParent;
        this.layoutSendDocMore = layoutSendDocMore;
        this.layoutWarningCloseServer = layoutWarningCloseServer;
        this.navigationView = navigationView;
        this.rcvPromotion = rcvPromotion;
        this.switchForActionBar = switchForActionBar;
        this.tabLayout = tabLayout;
        this.textOff = textOff;
        this.textOn = textOn;
        this.toolbar = toolbar;
        this.tvSendDocMore = tvSendDocMore;
        this.tvWarningCloseServer = tvWarningCloseServer;
        this.txtBadge = txtBadge;
        this.viewPager = viewPager;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * For callers with no container: passes a null parent and no attachment, so the returned root
     * gets no layout params from a parent and stays detached.
     */
    public static ActivityMainV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, optionally attaches, then binds. For example, inflate(inflater, frame, true)
     * inflates against frame, adds the root to frame and returns the binding, while
     * inflate(inflater, frame, false) uses frame only to build layout params and leaves the root
     * detached.
     */
    public static ActivityMainV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the return value is the layout's own
        // root rather than the parent, which bind needs in order to search its children and cast
        // it to LinearLayout.
        View root = inflater.inflate(R.layout.activity_main_v2, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; with a null parent this dereferences null and
            // throws a NullPointerException.
            parent.addView(root);
        }
        // Both inflate paths lead into bind, so the missing-view checks apply the same way to
        // freshly inflated trees and to trees supplied from outside.
        return bind(root);
    }

    /**
     * Looks up the required children in a fixed order, each nested inside the null check of the
     * one before, so the first missing view stops the search. Each found view is cast to its
     * declared type; a view of another class under that ID throws ClassCastException rather than
     * the missing-view exception.
     */
    public static ActivityMainV2Binding bind(View rootView) {
        // id always holds the ID currently being searched for, so when a lookup returns null the
        // failure path below can name exactly that view. Each step sets id before its lookup,
        // never after.
        int id = R.id.btn_send_doc_more;
        // ViewBindings.findChildViewById searches the views below rootView rather than rootView
        // itself, which is why the root is taken by a cast further down instead of by ID.
        MaterialButton btnSendDocMore = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_send_doc_more);
        if (btnSendDocMore != null) {
            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = (DrawerLayout) ViewBindings.findChildViewById(rootView, R.id.drawer_layout);
            if (drawerLayout != null) {
                id = R.id.iv_close_warning_close_server;
                ImageView ivCloseWarningCloseServer = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_close_warning_close_server);
                if (ivCloseWarningCloseServer != null) {
                    id = R.id.iv_send_doc_more;
                    ImageView ivSendDocMore = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_send_doc_more);
                    if (ivSendDocMore != null) {
                        id = R.id.iv_setting_menu;
                        ImageView ivSettingMenu = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_setting_menu);
                        if (ivSettingMenu != null) {
                            id = R.id.layout_menu;
                            FrameLayout layoutMenu = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layout_menu);
                            if (layoutMenu != null) {
                                // The root is assumed to be a LinearLayout; if bind is handed
                                // another root type this cast throws ClassCastException. No id
                                // update is needed because this step cannot yield a missing view.
                                LinearLayout layoutParent = (LinearLayout) rootView;
                                id = R.id.layout_send_doc_more;
                                LinearLayout layoutSendDocMore = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_send_doc_more);
                                if (layoutSendDocMore != null) {
                                    id = R.id.layout_warning_close_server;
                                    LinearLayout layoutWarningCloseServer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_warning_close_server);
                                    if (layoutWarningCloseServer != null) {
                                        id = R.id.navigation_view;
                                        NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(rootView, R.id.navigation_view);
                                        if (navigationView != null) {
                                            id = R.id.rcv_promotion;
                                            RecyclerView rcvPromotion = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rcv_promotion);
                                            if (rcvPromotion != null) {
                                                id = R.id.switchForActionBar;
                                                SwitchMaterial switchForActionBar = (SwitchMaterial) ViewBindings.findChildViewById(rootView, R.id.switchForActionBar);
                                                if (switchForActionBar != null) {
                                                    id = R.id.tab_layout;
                                                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tab_layout);
                                                    if (tabLayout != null) {
                                                        id = R.id.text_off;
                                                        TextView textOff = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_off);
                                                        if (textOff != null) {
                                                            id = R.id.text_on;
                                                            TextView textOn = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_on);
                                                            if (textOn != null) {
                                                                id = R.id.toolbar;
                                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                if (toolbar != null) {
                                                                    id = R.id.tv_send_doc_more;
                                                                    TextView tvSendDocMore = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_send_doc_more);
                                                                    if (tvSendDocMore != null) {
                                                                        id = R.id.tv_warning_close_server;
                                                                        TextView tvWarningCloseServer = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_warning_close_server);
                                                                        if (tvWarningCloseServer != null) {
                                                                            id = R.id.txt_badge;
                                                                            TextView txtBadge = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_badge);
                                                                            if (txtBadge != null) {
                                                                                id = R.id.view_pager;
                                                                                // Last lookup; only when viewPager is also found
                                                                                // does control reach the constructor, so the method
                                                                                // returns only fully populated bindings.
                                                                                ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.view_pager);
                                                                                if (viewPager != null) {
                                                                                    // layoutParent is passed twice, once as the root and
                                                                                    // once for the layoutParent field, so both refer to
                                                                                    // the same root LinearLayout.
                                                                                    return new ActivityMainV2Binding(layoutParent, btnSendDocMore, drawerLayout, ivCloseWarningCloseServer, ivSendDocMore, ivSettingMenu, layoutMenu, layoutParent, layoutSendDocMore, layoutWarningCloseServer, navigationView, rcvPromotion, switchForActionBar, tabLayout, textOff, textOn, toolbar, tvSendDocMore, tvWarningCloseServer, txtBadge, viewPager);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if btn_send_doc_more and
        // drawer_layout are found but iv_close_warning_close_server is not, id was last set to
        // R.id.iv_close_warning_close_server, so that name is resolved here in its full
        // package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so callers never see a binding with null fields; only
        // the first missing ID is reported even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
