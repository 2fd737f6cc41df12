/*
 * Binds a ConstraintLayout-rooted layout with a frame container, a toolbar and a title text view.
 * Both inflate methods lead to bind, which resolves container, toolbar and tvTitle by ID in that
 * order and builds the object, or throws a NullPointerException naming the first ID it could not
 * find.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class ActivityMenuEditJobBinding implements ViewBinding {
    public final FrameLayout container;
    /**
     * Set from the root itself in bind, so it is the same object getRoot returns, not a separate
     * child.
     */
    public final ConstraintLayout layoutMain;
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;
    public final AppCompatTextView tvTitle;

    private ActivityMenuEditJobBinding(ConstraintLayout rootView, FrameLayout container, ConstraintLayout layoutMain, Toolbar toolbar, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.layoutMain = layoutMain;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMenuEditJobBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMenuEditJobBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's root; attaching, when asked
        // for, happens explicitly on the next lines and throws if parent is null.
        View root = inflater.inflate(R.layout.activity_menu_edit_job, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMenuEditJobBinding bind(View rootView) {
        int id = R.id.container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.container);
        if (container != null) {
            // Taken from rootView by cast, with no lookup and no null check, because the root
            // itself is the view bind was given.
            ConstraintLayout layoutMain = (ConstraintLayout) rootView;
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar != null) {
                id = R.id.tv_title;
                AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
                if (tvTitle != null) {
                    // The root is cast again here and passed alongside layoutMain, so two
                    // arguments carry the same view.
                    return new ActivityMenuEditJobBinding((ConstraintLayout) rootView, container, layoutMain, toolbar, tvTitle);
                }
            }
        }
        // For example, if container and toolbar are found but tv_title is missing, id is left at
        // R.id.tv_title, and that is the name placed in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
