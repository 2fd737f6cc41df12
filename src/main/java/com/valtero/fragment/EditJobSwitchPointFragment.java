/*
 * Shows the job's stops in a list the user can reorder by dragging a row's handle, and sends the
 * new order when the host asks for validation. Row labels are built once from getTasks(), and the
 * same list is shared by the adapter and the drag callback, so every swap edits that list in
 * place. On a round trip the last row is a locked "back to start" copy of the first row: it cannot
 * be dragged or dropped on, and it is rebuilt whenever row 0 changes. A CHECK_VALID event on the
 * activity-scoped view model's submit LiveData triggers onValidate. onValidate posts either a
 * SEND_API sender with the joined order or an INVALID one. A CurrentLocationFragment is placed in
 * a child container on creation.
 */
package com.valtero.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtero.R;
import com.valtero.base.EditJobBaseFragment;
import com.valtero.listener.OnStartDragListener;
import com.valtero.model.SubmitEditJobSender;
import com.valtero.utils.DialogBuilder;
import com.valtero.viewmodel.MenuEditJobViewModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnStartDragListener so the adapter can pass the row under the user's finger back to
 * this fragment's ItemTouchHelper.
 */
public class EditJobSwitchPointFragment extends EditJobBaseFragment implements OnStartDragListener {

    private RecyclerView spnPoint;
    private MenuEditJobViewModel sharedViewModel;
    private SubmitEditJobSender jobSender;
    private LocationAdapter mLocationAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set to true by initData when any task has type "R"; nothing here sets it back to false.
     */
    private boolean isRoundTrip;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_job_switch_point, container, false);
        if (getActivity() != null) {
            // Scoped to the activity, so this fragment shares the submit LiveData and the location
            // field with the screen that hosts it.
            sharedViewModel =
                    new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
        }

        initView(v);
        return v;
    }

    private void initView(View v) {
        spnPoint = v.findViewById(R.id.spn_point);
        if (getContext() != null) {
            // This list is the same instance the adapter stores as contactPoints, so points.size()
            // in the callbacks below always reflects the adapter's current data; swaps and
            // cloneFirstToLast keep the size unchanged.
            List<String> points = initData();
            spnPoint.setNestedScrollingEnabled(false);
            spnPoint.setLayoutManager(new LinearLayoutManager(getContext()));
            spnPoint.setItemAnimator(new DefaultItemAnimator());
            mLocationAdapter = new LocationAdapter(this, points);
            ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // The locked round-trip row gets no movement flags, so it cannot be picked up;
                    // every other row may move up or down, and swipe flags are 0.
                    if (isRoundTrip && viewHolder.getBindingAdapterPosition() == points.size() - 1) {
                        return 0;
                    } else {
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    }
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    // Dropping onto the locked last row swaps a position with itself, which leaves
                    // the list unchanged, so the return row keeps its place.
                    if (isRoundTrip && target.getBindingAdapterPosition() == points.size() - 1) {
                        mLocationAdapter.onSwap(viewHolder.getBindingAdapterPosition(), viewHolder.getBindingAdapterPosition());
                    } else {
                        mLocationAdapter.onSwap(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
                    }
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    // not used
                }

                @Override
                public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                    // Also refuses the locked row as a drop target, so it cannot be swapped with
                    // during a drag.
                    if (isRoundTrip && target.getBindingAdapterPosition() == points.size() - 1) {
                        return false;
                    }
                    return super.canDropOver(recyclerView, current, target);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    // Enlarges the picked-up row by 2% while a drag is active; clearView restores
                    // the scale when it is released.
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                        viewHolder.itemView.setScaleX(1.02f);
                        viewHolder.itemView.setScaleY(1.02f);
                    }

                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    viewHolder.itemView.setScaleX(1f);
                    viewHolder.itemView.setScaleY(1f);

                    // notifyItemMoved only moves rows without rebinding them, so a full rebind
                    // after the drop refreshes the number labels and the start, drop and end icons
                    // for the new positions.
                    mLocationAdapter.notifyDataSetChanged();
                }
            };

            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(spnPoint);
            spnPoint.setAdapter(mLocationAdapter);
        }

        // Runs even without a context, so the location child fragment is always added.
        addCurrentLocation();
        onSubmit();
    }

    private void onSubmit() {
        LiveData<SubmitEditJobSender> submit = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender sender) {
                if (sender != null) {
                    if (sender.getStatus() == SubmitEditJobSender.CHECK_VALID) {
                        onValidate();
                    }
                }
            }
        };

        // Drops observers registered with the fragment itself as owner, then observes with the
        // view lifecycle owner so the observer is removed when this view is destroyed.
        submit.removeObservers(this);
        submit.observe(getViewLifecycleOwner(), observer);
    }

    private void onValidate() {
        // Joins rows in their current order, one per line with a trailing newline. Labels keep the
        // numbers set in initData, so after swapping rows 0 and 1 of ["1. A", "2. B"] the result
        // is "2. B\n1. A\n".
        String strPoints = "";
        int countPoint = mLocationAdapter.contactPoints.size();
        for (int i = 0; i < countPoint; i++) {
            strPoints += MessageFormat.format("{0}", mLocationAdapter.contactPoints.get(i)) + "\n";
        }

        // The only check before sending is that a location is present; currentPoint is cleared in
        // the sent request.
        if (sharedViewModel.location != null) {
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.SEND_API);
            jobSender.point = strPoints;
            jobSender.currentPoint = null;
            sharedViewModel.submit(jobSender);
        } else {
            // Without a location the user is alerted and an INVALID sender is posted instead.
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.error_get_location)).show();
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
        }
    }

    private void addCurrentLocation() {
        FragmentManager mFragmentManager = getChildFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment locationFragment = new CurrentLocationFragment();
        mFragmentTransaction.replace(R.id.container_edit_job_wrong_point, locationFragment);
        mFragmentTransaction.commit();
    }

    /**
     * Builds 1-based labels such as "1. Shop", "2. Home" from getTasks(); an empty task list gives
     * an empty list and no rows.
     */
    private List<String> initData() {
        List<String> points = new ArrayList<>();
        int size = getTasks().size();

        for (int i = 0; i < size; i++) {
            points.add(MessageFormat.format("{0}. {1}", (i + 1), getTasks().get(i).getName()));
            if (getTasks().get(i).getType().equals("R")) {
                isRoundTrip = true;
            }
        }
        return points;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from a row's drag-handle touch listener on ACTION_DOWN, so dragging starts at
        // once without a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }

    public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
        private final OnStartDragListener dragStartListener;
        /**
         * The same list object as the fragment's points; onSwap and cloneFirstToLast change it in
         * place.
         */
        private final List<String> contactPoints;

        LocationAdapter(OnStartDragListener dragStartListener, List<String> contactPoints) {
            this.contactPoints = contactPoints;
            this.dragStartListener = dragStartListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.add_address, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            String item = contactPoints.get(position);
            boolean isLastItem = (position + 1 == contactPoints.size());
            // Only the last row can be the round-trip row, and only when isRoundTrip is set.
            boolean isRoundTripPoint = isLastItem && isRoundTrip;

            // Position 0 is checked first, so a single-row list shows the start icon rather than
            // the end icon.
            if (position == 0) {
                holder.ivPosition.setImageResource(R.drawable.ic_start_pointt);
            } else if (position + 1 == contactPoints.size()) {
                holder.ivPosition.setImageResource(R.drawable.ic_end_pointt);
            } else {
                holder.ivPosition.setImageResource(R.drawable.ic_drop_point);
            }

            if (isRoundTripPoint) {
                // The round-trip row always shows "(back) " plus the current first row's text,
                // whatever text is stored for it, and uses the fixed "back" label instead of a
                // number.
                item = "(" + getString(R.string.back) + ") " + contactPoints.get(0);
                holder.tvPositionText.setText(getString(R.string.point_back));
            } else {
                holder.tvPositionText.setText(getString(R.string.point_number, position + 1));
            }

            // Disables only the round-trip row, since item is always a non-null concatenation on
            // that branch.
            holder.itemView.setEnabled(!(item != null && isRoundTripPoint));

            holder.tvAddress.setText(item);

            View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch event to the row's other handlers after the
                    // drag has started.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            };

            holder.layoutDragAndDrop.setOnTouchListener(onTouchListener);
            // The round-trip row has no drag handle.
            holder.layoutDragAndDrop.setVisibility(isRoundTripPoint ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return contactPoints.size();
        }

        /**
         * Swaps two entries, then refreshes the return row if row 0 took part. For example, on a
         * round trip ["1. A", "2. B", "(back) 1. A"] with a swap of 0 and 1 becomes ["2. B", "1.
         * A", "(back) 2. B"].
         */
        void onSwap(int firstPosition, int lastPosition) {
            Collections.swap(contactPoints, firstPosition, lastPosition);
            if (isRoundTrip && (firstPosition == 0 || lastPosition == 0)) {
                cloneFirstToLast();
            }
            // Only moves the row on screen; numbers and icons are refreshed in clearView when the
            // drag ends.
            notifyItemMoved(firstPosition, lastPosition);
        }

        /**
         * Holds the four views of one add_address row, looked up once when the holder is created.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvPositionText;
            TextView tvAddress;
            ImageView ivPosition;
            View layoutDragAndDrop;

            @SuppressLint("ClickableViewAccessibility")
            ViewHolder(View v) {
                super(v);
                tvPositionText = v.findViewById(R.id.textView94);
                tvAddress = v.findViewById(R.id.txtTitle);
                layoutDragAndDrop = v.findViewById(R.id.layout_drag_and_drop);
                ivPosition = v.findViewById(R.id.img_home_pin3);
            }
        }

        /**
         * Replaces the last entry with a copy of the first entry prefixed by the "back" text,
         * keeping the size unchanged; it needs a non-empty list.
         */
        void cloneFirstToLast() {
            contactPoints.remove(contactPoints.size() - 1);
            contactPoints.add("(" + getString(R.string.back) + ") " + contactPoints.get(0));
        }
    }
}
