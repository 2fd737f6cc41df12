/*
 * Manages up to five photo-evidence slots for a job edit, each backed by a JPEG in an "EditJob"
 * folder under the app's internal files directory. Photos come either from the system photo
 * picker, which is re-encoded into a new JPEG, or from the camera writing straight into a prepared
 * file; in both cases the last known location is fetched and ImageUtils.saveImage is called with
 * three text lines before the folder is re-listed. loadImageList and setImage run as a pair: the
 * first re-reads the folder and sorts it by name into mListFile, and the second maps file i to
 * slot i and publishes the array to the activity-scoped view model. Long-pressing a photo starts a
 * drag, and dropping it on the remove button deletes that file.
 */
package com.valtero.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valtero.R;
import com.valtero.dialog.SelectPhotoDialog;
import com.valtero.model.MissionNewListItem;
import com.valtero.model.User;
import com.valtero.preferences.EditJobPreference;
import com.valtero.preferences.UserPreference;
import com.valtero.utils.ImageUtils;
import com.valtero.utils.extensions.ActivityExtension;
import com.valtero.utils.extensions.ImageExtension;
import com.valtero.utils.extensions.PrimitiveDataExtension;
import com.valtero.viewmodel.MenuEditJobViewModel;
import com.valtero.widget.SquareImageView;

import java.time.LocalDateTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class EditJobPhotoEvidenceFragment extends Fragment {

    private String title;
    private String desc;
    /**
     * Five slots in screen order; each slot's tag is its index, which is also the index of its
     * file in mListFile.
     */
    private SquareImageView[] mImageList;
    /**
     * Folder listing sorted by name, or null when the folder does not exist; it is refreshed only
     * by loadImageList.
     */
    private File[] mListFile;
    private MenuEditJobViewModel sharedViewModel;
    private RelativeLayout mLayoutRemove;
    private FloatingActionButton mFabRemove;
    /**
     * Target of the camera shot in progress; startTakePhoto sets it, and the camera result
     * callback reads it or deletes it.
     */
    private File mFileCurrent;

    private static final String ARG_TITLE = "title";
    private static final String ARG_DESC = "desc";

    /**
     * Resolved lazily through Koin on the first getValue() call, which happens only inside the
     * location callbacks.
     */
    private final Lazy<UserPreference> userPreference = KoinJavaComponent.inject(UserPreference.class);
    private final Lazy<EditJobPreference> editJobPreference = KoinJavaComponent.inject(EditJobPreference.class);
    private FusedLocationProviderClient fusedLocationClient;

    public EditJobPhotoEvidenceFragment() {
        // Required empty public constructor
    }

    /**
     * Values go into the arguments bundle because arguments survive fragment re-creation, while
     * plain fields do not.
     */
    public static EditJobPhotoEvidenceFragment newInstance(String title, String desc) {
        final EditJobPhotoEvidenceFragment fragment = new EditJobPhotoEvidenceFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESC, desc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            desc = getArguments().getString(ARG_DESC);
        }

        if (getActivity() != null) {
            // Scoped to the activity, so this fragment shares one MenuEditJobViewModel instance
            // with the host; setImage writes the current photo files into it.
            sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
        }

        // Created once and reused by both result callbacks to fetch the last known location.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys as the arguments, but onCreate reads the values back from
        // getArguments().
        outState.putString(ARG_TITLE,title);
        outState.putString(ARG_DESC,desc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_job_photo_evidence, container, false);

        // loadImageList must run before initView, because initView ends in setImage, which reads
        // mListFile.
        initTitle(view);
        loadImageList();
        initView(view);
        return view;
    }

    private void initTitle(View view) {
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_desc = view.findViewById(R.id.tv_desc);

        tv_title.setText(title);
        // An empty description hides its view entirely; a description equal to the note_evidence
        // string is also coloured with text_remark.
        if (desc.isEmpty()) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setText(desc);
        }
        if (desc.equals(getString(R.string.note_evidence))) {
            int color = ContextCompat.getColor(getContext(), R.color.text_remark);
            tv_desc.setTextColor(color);
        }
    }

    private void initView(View view) {
        mFabRemove = view.findViewById(R.id.fab_remove);
        mLayoutRemove = view.findViewById(R.id.layout_remove);
        SquareImageView iv_image_1 = view.findViewById(R.id.iv_image1);
        SquareImageView iv_image_2 = view.findViewById(R.id.iv_image2);
        SquareImageView iv_image_3 = view.findViewById(R.id.iv_image3);
        SquareImageView iv_image_4 = view.findViewById(R.id.iv_image4);
        SquareImageView iv_image_5 = view.findViewById(R.id.iv_image5);
        mImageList = new SquareImageView[]{iv_image_1, iv_image_2, iv_image_3, iv_image_4, iv_image_5};

        for (int i = 0; i < mImageList.length; i++) {
            // The index tag lets the click, long-click and drop handlers find the matching file in
            // mListFile.
            mImageList[i].setTag(i);
        }

        mFabRemove.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent dragEvent) {
                switch (dragEvent.getAction()) {
                    // The remove button grows while a dragged photo hovers over it and shrinks
                    // again when the photo leaves.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        mFabRemove.setSize(FloatingActionButton.SIZE_NORMAL);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        mFabRemove.setSize(FloatingActionButton.SIZE_MINI);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Only a drop on the remove button deletes anything. The local state is
                        // the dragged slot, whose tag indexes the file to delete; the folder is
                        // then re-listed and the slots redrawn.
                        if (v == view.findViewById(R.id.fab_remove)) {
                            View localState = (View) dragEvent.getLocalState();
                            mListFile[(int) localState.getTag()].delete();
                            loadImageList();
                            setImage();
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Runs at the end of every drag, whether or not it was dropped: the hidden
                        // source slot reappears, the button resets and the removal layout is
                        // hidden.
                        View vTag = (View) dragEvent.getLocalState();
                        vTag.setVisibility(View.VISIBLE);
                        mFabRemove.setSize(FloatingActionButton.SIZE_MINI);
                        mLayoutRemove.setVisibility(View.GONE);
                    default:
                        break;
                }
                return true;
            }
        });
        setImage();
    }

    private void loadImageList() {
        File directory = new File(getFilesPath());
        mListFile = directory.listFiles();
        // Names have the fixed-width form IMG_yyyyMMdd_HHmmss.jpg, so name order is also capture
        // order, oldest first.
        if (mListFile != null && mListFile.length != 0)
            Arrays.sort(mListFile, new SortFileName());
    }

    private void setImage() {
        if (mListFile != null && mListFile.length != 0) {
            for (int i = 0; i < mImageList.length; i++) {

                // Slots with a matching file show a 300x300-bounded thumbnail and get the view and
                // drag handlers.
                if (i <= (mListFile.length - 1)) {
                    mImageList[i].setVisibility(View.VISIBLE);
                    mImageList[i].setImageBitmap(decodeFile(mListFile[i], 300, 300));
                    mImageList[i].setOnClickListener(onClickImage);
                    mImageList[i].setOnLongClickListener(onLongClickImage);
                    mImageList[i].clearColorFilter();
                    mImageList[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (i == mListFile.length) {
                    mImageList[i].setBackgroundResource(R.drawable.image_border_gray);
                    mImageList[i].setVisibility(View.VISIBLE);
                    mImageList[i].setImageResource(R.drawable.ic_add);
                    mImageList[i].setColorFilter(ContextCompat.getColor(getContext(), R.color.gray), PorterDuff.Mode.SRC_IN);
                    mImageList[i].setOnClickListener(onClickAddImage);
                    mImageList[i].setOnLongClickListener(null);
                    mImageList[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    mImageList[i].setVisibility(View.INVISIBLE);
                }
            }
            // The view model receives the whole sorted array, which can hold more files than the
            // five slots display.
            sharedViewModel.image = mListFile;
        } else {
            // An empty or missing folder shows only the first slot, as the add button, and clears
            // the view model's image.
            for (int j = 0; j < mImageList.length; j++) {
                if (j != 0) {
                    mImageList[j].setVisibility(View.INVISIBLE);
                } else {
                    mImageList[j].setBackgroundResource(R.drawable.image_border_gray);
                    mImageList[j].setVisibility(View.VISIBLE);
                    mImageList[j].setImageResource(R.drawable.ic_add);
                    mImageList[j].setColorFilter(ContextCompat.getColor(getContext(), R.color.gray), PorterDuff.Mode.SRC_IN);
                    mImageList[j].setOnClickListener(onClickAddImage);
                    mImageList[j].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mImageList[j].setOnLongClickListener(null);
                }
            }
            sharedViewModel.image = null;
        }
    }

    View.OnClickListener onClickImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Opens the file in an external viewer through a FileProvider content URI, with read
            // access granted on the intent; the authority must match a provider declared for the
            // app.
            Uri photoURI = FileProvider.getUriForFile(getContext(), "com.valtero.provider", mListFile[(int) v.getTag()]);
            intent.setDataAndType(photoURI, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    };

    View.OnLongClickListener onLongClickImage = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The clip carries the slot index as text, but the drop handler reads the index from
            // the local-state view passed to startDrag.
            ClipData.Item item = new ClipData.Item(view.getTag().toString());
            ClipData dragData = new ClipData(view.getTag().toString(),
                                                new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                                                item);
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(mImageList[(int) view.getTag()]);
            view.startDrag(dragData, dragShadowBuilder, view, 0);
            // The source slot stays hidden during the drag until ACTION_DRAG_ENDED restores it,
            // and bringToFront draws the remove button above the slots.
            view.setVisibility(View.INVISIBLE);
            mLayoutRemove.setVisibility(View.VISIBLE);
            mFabRemove.bringToFront();
            return true;
        }
    };

    View.OnClickListener onClickAddImage = view -> showDialogBuilder();

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment reaches the created state.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (uri != null) {
            // The copy and all later steps run only inside the location success callback, so
            // nothing is stored when neither location permission is held.
            if (ContextCompat.checkSelfPermission(getContext(),Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                double latitude = 0,longitude = 0;
                                // A null last location leaves both coordinates at 0, so the second
                                // text line reads "0.0, 0.0".
                                if (location != null) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                }

                                try {
                                    //data not null
                                    String filePath = getFilesPath();
                                    new File(filePath).mkdirs();
                                    // The second-resolution timestamp uses Locale.US so the
                                    // digits, and therefore the sort order, do not depend on the
                                    // device locale.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
                                    String name = "IMG_" + sdf.format(new Date()) + ".jpg";
                                    File file = new File(filePath + File.separator + name);

                                    Bitmap bitmap = ImageExtension.getBitmap(uri, getContext());
                                    // This return happens before the output stream opens, so no
                                    // empty file is left in the folder.
                                    if (bitmap == null) return;
                                    try (FileOutputStream out = new FileOutputStream(file)) {
                                        // Re-encodes the picked image as JPEG at quality 90 into
                                        // the new file, whatever format the source had.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                    }

                                    User user = userPreference.getValue().forceLoad();
                                    MissionNewListItem mission = editJobPreference.getValue().getDetail();
                                    List<String> textWatermarkList = new ArrayList<>();
                                    // The three lines are, in order: the user's id with the
                                    // formatted mission id, the coordinates, and the current local
                                    // date-time in ISO-8601 form.
                                    textWatermarkList.add(String.format("%s %s", user.getValteroId(), PrimitiveDataExtension.formattedJobId(mission.getMissionId())));
                                    textWatermarkList.add(String.format("%s, %s", latitude, longitude));
                                    textWatermarkList.add(LocalDateTime.now().toString());
                                    ImageUtils.saveImage(getActivity(), file.getAbsolutePath(), textWatermarkList);

                                    loadImageList();
                                    setImage();

                                } catch(NullPointerException | IOException e) {
                                    // Missing user or mission data, or a failed write, is only
                                    // logged, and the slots are not redrawn.
                                    Timber.e(e);
                                }

                            }
                        });

            }
        }
    });

    ActivityResultLauncher<Intent> takeImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // A cancelled or failed capture deletes the prepared target file, in case the camera
        // created it.
        if (getContext() == null) return;
        if (result.getResultCode() != Activity.RESULT_OK) {
            if (mFileCurrent != null) mFileCurrent.delete();
            return;
        }
            // By now the camera has already written mFileCurrent. Without a location permission
            // the file stays in the folder without the saveImage step, and the slots are redrawn
            // only on the next setImage.
            if (ContextCompat.checkSelfPermission(getContext(),Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                double latitude = 0,longitude = 0;
                                if (location != null) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                }
                                try {
                                    User user = userPreference.getValue().forceLoad();
                                    MissionNewListItem mission = editJobPreference.getValue().getDetail();

                                    List<String> textWatermarkList = new ArrayList<>();
                                    textWatermarkList.add(String.format("%s %s", user.getValteroId(), PrimitiveDataExtension.formattedJobId(mission.getMissionId())));
                                    textWatermarkList.add(String.format("%s, %s", latitude, longitude));
                                    textWatermarkList.add(LocalDateTime.now().toString());
                                    // Processes the camera's file at its existing path; no copy is
                                    // made.
                                    ImageUtils.saveImage(getContext(), mFileCurrent.getAbsolutePath(), textWatermarkList);

                                    loadImageList();
                                    setImage();

                                } catch(NullPointerException | IOException e) {
                                    Timber.e(e);
                                }
                            }
                        });
            }


    });

    public Bitmap decodeFile(File f,int width,int height){
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in,null,o);
            }

            // Picks the largest power-of-two sample size that keeps both sides at least width and
            // height. For a 4000x3000 photo and 300x300, scale goes 2, 4, 8 and stops because
            // 4000/8/2 = 250 < 300, so the photo decodes at about 500x375.
            int scale = 1;
            while(o.outWidth/scale/2>=width && o.outHeight/scale/2>=height)
                scale*=2;

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException ignored) {}
        // An I/O error on either pass yields null, which the slot shows as an empty image.
        return null;
    }

    /**
     * The target file is prepared first, so its content URI can go to the camera as EXTRA_OUTPUT
     * and the result callback can find it through mFileCurrent.
     */
    private void startTakePhoto() {
        if (getContext() == null) return;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filesPath = getFilesPath();
        new File(filesPath).mkdirs();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String name = "IMG_" + sdf.format(new Date()) + ".jpg";
        mFileCurrent = new File(filesPath + File.separator + name);
        Uri photoURI = FileProvider.getUriForFile(getContext(), "com.valtero.provider", mFileCurrent);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // When no camera activity resolves, nothing is launched and mFileCurrent keeps the path,
        // which was never written.
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            List<ResolveInfo> resolvedIntentActivities = getContext().getPackageManager().
                    queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);

            // Each activity that can handle the capture intent gets read and write access to the
            // URI, because the chosen camera app writes the photo through it.
            for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                String packageName = resolvedIntentInfo.activityInfo.packageName;
                getContext().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            takeImageLauncher.launch(takePictureIntent);
        }
    }

    private void showDialogBuilder() {
        if (getContext() == null) return;
        // The first callback opens the photo picker limited to images; the second goes through the
        // camera permission flow.
        final SelectPhotoDialog dialog = new SelectPhotoDialog(getContext(), () -> {
            pickImageLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
            return null;
        }, () -> {
            startTakePhotoWithPermission();
            return null;
        });
        dialog.show();
    }

    private void startTakePhotoWithPermission() {
        List<String> permissionRequests = new ArrayList<>();
        permissionRequests.add(Manifest.permission.CAMERA);

        // Write storage is requested only on API 28 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
            permissionRequests.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Dexter.withContext(getActivity())
                .withPermissions(permissionRequests)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A permanent denial shows the settings dialog. Otherwise the camera
                        // starts only once the camera permission is granted.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            ActivityExtension.showAppSettingDialog(getActivity(), getString(R.string.need_camera_permission));
                        } else if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            startTakePhoto();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continues the request at once, without showing any explanation to the
                        // user.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();

    }

    public static String getPath(final Context context, final Uri uri) {
        final String column = MediaStore.MediaColumns.DATA;
        String path = null;
        final String[] projection = { column };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return ((path != null) ? path : "Not found");
    }

    private String getFilesPath() {
        // The folder is in app-internal storage, so it needs no storage permission; the method
        // needs an attached context.
        return getContext().getFilesDir() + File.separator + "EditJob";
    }

    /**
     * Compares names with String.compareTo, so the order is case-sensitive and goes character by
     * character.
     */
    public static class SortFileName implements Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    }
}
