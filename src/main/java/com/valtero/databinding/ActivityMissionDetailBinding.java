/*
 * Binds a layout whose root is a ConstraintLayout holding a toolbar, a list, a loading overlay, a
 * set of buttons and four constraint Groups, exposing each as a final field. Both inflate methods
 * inflate the layout and call bind. bind resolves twenty-two children by ID in a fixed order, each
 * lookup nested in the previous success, and only after all are found calls the private
 * constructor. A missing child ends the chain and throws a NullPointerException carrying that
 * child's resource name. Fields are never reassigned, so a different view tree needs a new
 * binding.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.valtero.R;

/**
 * Holds references only; it adds no listeners and sets no state on the views it wraps.
 */
public final class ActivityMissionDetailBinding implements ViewBinding {
    /**
     * A constraint Barrier is a helper used for positioning other views, but it is still a View
     * found by ID, so a missing barrier4 fails bind like any visible widget.
     */
    public final Barrier barrier4;
    public final MaterialButton btnAcceptMission;
    public final MaterialButton btnAddPoint;
    public final MaterialButton btnCallAdmin;
    public final MaterialButton btnCompleteMission;
    public final MaterialButton btnIgnore;
    public final MaterialButton btnMap;
    public final MaterialButton btnMapAccept;
    public final MaterialButton btnProblemAccept;
    public final MaterialButton btnProblemActive;
    public final MaterialButton btnStartMission;
    /**
     * ConstraintLayout Groups apply visibility to the views they reference, so changing one of
     * these four can affect several widgets at once. The groups themselves are required by bind
     * like any other child.
     */
    public final Group groupAccept;
    public final Group groupActive;
    public final Group groupFullDayActive;
    public final Group groupNew;
    public final ConstraintLayout layoutContent;
    public final FrameLayout layoutLoading;
    public final ProgressBar loadProgress;
    public final RecyclerView rcvMissionDetail;
    /**
     * Not looked up by ID: bind casts the view it was given, and getRoot returns it.
     */
    private final ConstraintLayout rootView;
    public final MaterialToolbar toolbar;
    public final TextView tvBanner;
    public final TextView tvTitle;

    /**
     * Argument order must match the call in bind exactly, since many parameters share a type;
     * swapping two MaterialButton arguments would still compile but wire the wrong buttons to the
     * fields.
     */
    private ActivityMissionDetailBinding(ConstraintLayout rootView, Barrier barrier4, MaterialButton btnAcceptMission, MaterialButton btnAddPoint, MaterialButton btnCallAdmin, MaterialButton btnCompleteMission, MaterialButton btnIgnore, MaterialButton btnMap, MaterialButton btnMapAccept, MaterialButton btnProblemAccept, MaterialButton btnProblemActive, MaterialButton btnStartMission, Group groupAccept, Group groupActive, Group groupFullDayActive, Group groupNew, ConstraintLayout layoutContent, FrameLayout layoutLoading, ProgressBar loadProgress, RecyclerView rcvMissionDetail, MaterialToolbar toolbar, TextView tvBanner, TextView tvTitle) {
        this.rootView = rootView;
        this.barrier4 = barrier4;
        this.btnAcceptMission = btnAcceptMission;
        this.btnAddPoint = btnAddPoint;
        this.btnCallAdmin = btnCallAdmin;
        this.btnCompleteMission = btnCompleteMission;
        this.btnIgnore = btnIgnore;
        this.btnMap = btnMap;
        this.btnMapAccept = btnMapAccept;
        this.btnProblemAccept = btnProblemAccept;
        this.btnProblemActive = btnProblemActive;
        this.btnStartMission = btnStartMission;
        this.groupAccept = groupAccept;
        this.groupActive = groupActive;
        this.groupFullDayActive = groupFullDayActive;
        this.groupNew = groupNew;
        this.layoutContent = layoutContent;
        this.layoutLoading = layoutLoading;
        this.loadProgress = loadProgress;
        this.rcvMissionDetail = rcvMissionDetail;
        this.toolbar = toolbar;
        this.tvBanner = tvBanner;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses no parent, so the root gets no container layout params and stays detached.
     */
    public static ActivityMissionDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes attachToRoot false so the inflater returns the root itself; when
     * attachToParent is true the root is added afterwards, which throws if parent is null.
     */
    public static ActivityMissionDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mission_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order from barrier4 to tvTitle, and a failure at any step skips the
     * rest. A view found under an ID but of another class raises ClassCastException, not the
     * missing-view exception.
     */
    public static ActivityMissionDetailBinding bind(View rootView) {
        // id must be updated before each lookup, because the failure path reads it to know which
        // view was missing.
        int id = R.id.barrier4;
        Barrier barrier4 = (Barrier) ViewBindings.findChildViewById(rootView, R.id.barrier4);
        if (barrier4 != null) {
            id = R.id.btn_accept_mission;
            MaterialButton btnAcceptMission = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_accept_mission);
            if (btnAcceptMission != null) {
                id = R.id.btn_add_point;
                MaterialButton btnAddPoint = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_add_point);
                if (btnAddPoint != null) {
                    id = R.id.btn_call_admin;
                    MaterialButton btnCallAdmin = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_call_admin);
                    if (btnCallAdmin != null) {
                        id = R.id.btn_complete_mission;
                        MaterialButton btnCompleteMission = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_complete_mission);
                        if (btnCompleteMission != null) {
                            id = R.id.btn_ignore;
                            MaterialButton btnIgnore = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_ignore);
                            if (btnIgnore != null) {
                                id = R.id.btn_map;
                                MaterialButton btnMap = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_map);
                                if (btnMap != null) {
                                    id = R.id.btn_map_accept;
                                    MaterialButton btnMapAccept = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_map_accept);
                                    if (btnMapAccept != null) {
                                        id = R.id.btn_problem_accept;
                                        MaterialButton btnProblemAccept = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_problem_accept);
                                        if (btnProblemAccept != null) {
                                            id = R.id.btn_problem_active;
                                            MaterialButton btnProblemActive = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_problem_active);
                                            if (btnProblemActive != null) {
                                                id = R.id.btn_start_mission;
                                                MaterialButton btnStartMission = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_start_mission);
                                                if (btnStartMission != null) {
                                                    // The four Group lookups come after the eleven
                                                    // buttons, so a missing group is reported only if
                                                    // every button was found.
                                                    id = R.id.group_accept;
                                                    Group groupAccept = (Group) ViewBindings.findChildViewById(rootView, R.id.group_accept);
                                                    if (groupAccept != null) {
                                                        id = R.id.group_active;
                                                        Group groupActive = (Group) ViewBindings.findChildViewById(rootView, R.id.group_active);
                                                        if (groupActive != null) {
                                                            id = R.id.group_full_day_active;
                                                            Group groupFullDayActive = (Group) ViewBindings.findChildViewById(rootView, R.id.group_full_day_active);
                                                            if (groupFullDayActive != null) {
                                                                id = R.id.group_new;
                                                                Group groupNew = (Group) ViewBindings.findChildViewById(rootView, R.id.group_new);
                                                                if (groupNew != null) {
                                                                    // layoutContent is a ConstraintLayout found by ID
                                                                    // among the children, distinct from the root
                                                                    // ConstraintLayout passed as rootView.
                                                                    id = R.id.layout_content;
                                                                    ConstraintLayout layoutContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_content);
                                                                    if (layoutContent != null) {
                                                                        id = R.id.layout_loading;
                                                                        FrameLayout layoutLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layout_loading);
                                                                        if (layoutLoading != null) {
                                                                            id = R.id.load_progress;
                                                                            ProgressBar loadProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.load_progress);
                                                                            if (loadProgress != null) {
                                                                                id = R.id.rcv_mission_detail;
                                                                                RecyclerView rcvMissionDetail = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rcv_mission_detail);
                                                                                if (rcvMissionDetail != null) {
                                                                                    id = R.id.toolbar;
                                                                                    // The cast targets MaterialToolbar, so a plain
                                                                                    // Toolbar under this ID would fail with
                                                                                    // ClassCastException.
                                                                                    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                                    if (toolbar != null) {
                                                                                        id = R.id.tv_banner;
                                                                                        TextView tvBanner = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_banner);
                                                                                        if (tvBanner != null) {
                                                                                            id = R.id.tv_title;
                                                                                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
                                                                                            if (tvTitle != null) {
                                                                                                // Reached only when all twenty-two lookups succeed;
                                                                                                // the root is cast to ConstraintLayout at this
                                                                                                // point, so a root of another type throws only after
                                                                                                // every child has been found.
                                                                                                return new ActivityMissionDetailBinding((ConstraintLayout) rootView, barrier4, btnAcceptMission, btnAddPoint, btnCallAdmin, btnCompleteMission, btnIgnore, btnMap, btnMapAccept, btnProblemAccept, btnProblemActive, btnStartMission, groupAccept, groupActive, groupFullDayActive, groupNew, layoutContent, layoutLoading, loadProgress, rcvMissionDetail, toolbar, tvBanner, tvTitle);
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
                }
            }
        }
        // For example, if barrier4 through btn_map are found and btn_map_accept is absent, id was
        // last set to R.id.btn_map_accept, so that resource name is looked up and placed in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing ID appears; once that view is present, a later run may report the
        // next absent one further down the order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
