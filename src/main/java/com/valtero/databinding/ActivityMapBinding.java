/*
 * Binds a ConstraintLayout-rooted layout that holds a floating action button and a fragment
 * container, exposing both as final fields. The inflate methods inflate the layout and hand the
 * result to bind, which finds both children by ID or throws a NullPointerException naming the
 * first one absent.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valtero.R;

public final class ActivityMapBinding implements ViewBinding {
    public final FloatingActionButton fabBack;
    public final FragmentContainerView map;
    /**
     * The same object bind receives, cast to ConstraintLayout; getRoot returns it.
     */
    private final ConstraintLayout rootView;

    private ActivityMapBinding(ConstraintLayout rootView, FloatingActionButton fabBack, FragmentContainerView map) {
        this.rootView = rootView;
        this.fabBack = fabBack;
        this.map = map;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching is done explicitly below, so the
        // inflated root, not parent, reaches bind.
        View root = inflater.inflate(R.layout.activity_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMapBinding bind(View rootView) {
        // id tracks the lookup in progress, so if fab_back exists but map does not, id already
        // holds R.id.map when the error message is built.
        int id = R.id.fab_back;
        FloatingActionButton fabBack = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.fab_back);
        if (fabBack != null) {
            id = R.id.map;
            FragmentContainerView map = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.map);
            if (map != null) {
                // rootView is cast only after both children are found; a root that is not a
                // ConstraintLayout throws ClassCastException here.
                return new ActivityMapBinding((ConstraintLayout) rootView, fabBack, map);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
