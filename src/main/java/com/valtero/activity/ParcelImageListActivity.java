/*
 * Manages up to ten photos for one delivery point of a job, kept in an app-private folder and
 * mirrored to Firebase Storage and Realtime Database. onCreate copies the intent extras into the
 * view model, points the Firebase references at the app's root folder, lists the point's files and
 * builds the grid. Any change to the files (capture, drag-to-delete, upload rename) is followed by
 * loadImageList and setImage, so mListFile and the ten image slots stay index-aligned through each
 * view's integer tag. Save runs UploadToFirebase, which uploads files one at a time and renames
 * each local copy with a "c" marker. It then either finishes or, in mode 1, posts a
 * point-completed request whose reply code decides the result handed back to the caller.
 */
package com.valtero.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valtero.R;
import com.valtero.ValteroApp;
import com.valtero.api.API;
import com.valtero.api.OkHttpService;
import com.valtero.base.BaseActivity;
import com.valtero.model.User;
import com.valtero.preferences.UserPreference;
import com.valtero.utils.DialogBuilder;
import com.valtero.utils.ImageUtils;
import com.valtero.utils.extensions.ActivityExtension;
import com.valtero.utils.extensions.PrimitiveDataExtension;
import com.valtero.viewmodel.ParcelImageListViewModel;
import com.valtero.widget.SquareImageView;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kotlin.Lazy;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class ParcelImageListActivity extends BaseActivity {

    /**
     * Progress dialog for callCompletePoint; the success path finishes without dismissing it, so
     * onDestroy closes it if it is still showing.
     */
    private ProgressDialog loading;
    private FloatingActionButton mFabRemove;
    private RelativeLayout mLayoutRemove;
    private TextView tvWarning;
    /**
     * Target file of the pending camera capture, set in startTakePhoto and stamped or deleted in
     * onActivityResult.
     */
    private File mFileCurrent;
    private Button mBtnSave;
    /**
     * Sorted contents of the point's folder, or null when the folder does not exist yet; entry i
     * belongs to the slot whose tag is i.
     */
    private File[] mListFile;
    /**
     * Ten fixed grid slots; at most this many files are ever shown, whatever the folder holds.
     */
    private SquareImageView[] mImageList;

    private final int REQUEST_CAMERA = 3652;
    private final int REQUEST_SIGNATURE = 5552;

    private ParcelImageListViewModel viewModel;
    private final Context context = this;
    /**
     * Resolved lazily through Koin; getValue is first called when a photo is stamped or a point is
     * completed.
     */
    private final Lazy<UserPreference> userPreference = KoinJavaComponent.inject(UserPreference.class);

    private void initView() {

        View layoutContent = findViewById(R.id.layout_content);

        EdgeToEdge.enable(this);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(false);

        // Side and top insets pad the outer layout; the bottom inset goes to the content layout's
        // bottom padding instead. Returning CONSUMED stops the insets from reaching child views,
        // so they are not applied twice.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout_main), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, v.getPaddingBottom());
                layoutContent.setPadding(layoutContent.getPaddingLeft(), layoutContent.getPaddingTop(), layoutContent.getPaddingRight(), systemBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
        });

        mFabRemove = findViewById(R.id.fab_remove);
        mLayoutRemove = findViewById(R.id.layout_remove);
        mBtnSave = findViewById(R.id.btn_save);
        tvWarning = findViewById(R.id.tv_warning);
        tvWarning.setText(getString(R.string.msg_task_photo_job_valtero));

        // Init ImageView
        mImageList = new SquareImageView[]{
                findViewById(R.id.iv_image1),
                findViewById(R.id.iv_image2),
                findViewById(R.id.iv_image3),
                findViewById(R.id.iv_image4),
                findViewById(R.id.iv_image5),
                findViewById(R.id.iv_image6),
                findViewById(R.id.iv_image7),
                findViewById(R.id.iv_image8),
                findViewById(R.id.iv_image9),
                findViewById(R.id.iv_image10)
        };

        // The tag is each slot's index; the click, long-click and drop handlers all use it to find
        // the matching file, so it must be set before any listener fires.
        for (int i = 0; i < mImageList.length; i++) {
            mImageList[i].setTag(i);
        }

        // Register Click Save
        mBtnSave.setOnClickListener(onSaveImage);

        // Register Drag Drop for remove btn
        mFabRemove.setOnDragListener(new View.OnDragListener() {
            // Only the remove button listens for drags; the long-click handler passes the dragged
            // slot as local state. Returning true for every event keeps this view receiving DROP
            // and ENDED.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Swapping to the check icon signals that releasing here will delete;
                        // EXITED puts the delete icon back.
                        mFabRemove.setImageDrawable(ContextCompat.getDrawable(
                                ParcelImageListActivity.this,
                                R.drawable.ic_check));
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        mFabRemove.setImageDrawable(ContextCompat.getDrawable(
                                ParcelImageListActivity.this,
                                R.drawable.ic_delete));
                        break;
                    case DragEvent.ACTION_DROP:
                        // Only a drop on the remove button itself deletes anything.
                        if (v == findViewById(R.id.fab_remove)) {
                            View view = (View) event.getLocalState();

                            final ProgressDialog prog = new ProgressDialog(context);
                            prog.setCancelable(false);
                            prog.show();
                            // The marker is stripped so the name matches the one used in Storage
                            // and the database, which were written before the local rename. For
                            // example, "55_1000c.jpg" becomes "55_1000.jpg".
                            String fileName = mListFile[(Integer) view.getTag()].getName().replace("c", "");

                            // The local file goes first; the remote deletes below are fired
                            // without waiting, so the grid updates even if they fail.
                            mListFile[(Integer) view.getTag()].delete();

                            // On Firebase Storage
                            viewModel.mStorageRef.child("ParcelImage")
                                    .child(viewModel.jobId)
                                    .child(String.valueOf((viewModel.childPosition + 1)))
                                    .child(fileName)
                                    .delete();

                            // On Database
                            viewModel.ref.child(viewModel.jobId)
                                    .child(String.valueOf((viewModel.childPosition + 1)))
                                    .child(fileName.replace(".jpg", ""))
                                    .removeValue();

                            // Reload, then redraw, so the remaining photos move up one slot and
                            // the add button follows them.
                            loadImageList();
                            setImage();

                            // The dialog only covers local work, since the remote calls are not
                            // awaited.
                            if (prog.isShowing()) {
                                prog.dismiss();
                            }
                        }
                        break;
                    // Runs whether or not a drop happened. It unhides the dragged slot, which the
                    // long-click handler hid, resets the icon and hides the remove area.
                    case DragEvent.ACTION_DRAG_ENDED:
                        ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                        mFabRemove.setImageDrawable(ContextCompat.getDrawable(ParcelImageListActivity.this, R.drawable.ic_delete));
                        mLayoutRemove.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // First draw, using the list that onCreate loaded before calling initView.
        setImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parcel_image_list);

        viewModel = new ViewModelProvider(this).get(ParcelImageListViewModel.class);

        // Root folder shared by the Storage and Database references, so both stores use the same
        // prefix.
        final String dirFirebase = ValteroApp.app.getDirFirebase();

        // Init Firebase
        viewModel.mStorageRef = FirebaseStorage.getInstance().getReference().child(dirFirebase);
        viewModel.ref = FirebaseDatabase.getInstance().getReference(dirFirebase + "/ParcelImage");

        // Zero-based point index; paths, keys and the API all use childPosition + 1, so 0 means
        // point 1.
        viewModel.childPosition = getIntent().getIntExtra("childPosition", 0);

        Intent intentComponent = getIntent();
        viewModel.taskId = intentComponent.getStringExtra("taskId");
        viewModel.jobId = intentComponent.getStringExtra("jobId");
        viewModel.jobDetailId = intentComponent.getStringExtra("jobDetailId");
        viewModel.addressName = intentComponent.getStringExtra("addressName");
        viewModel.addressDetail = intentComponent.getStringExtra("addressDetail");
        viewModel.latitude = intentComponent.getDoubleExtra("lat", 0);
        viewModel.longitude = intentComponent.getDoubleExtra("longi", 0);
        viewModel.mCashFee = intentComponent.getStringExtra("cashFee");

        // Mode 1 makes a finished upload call callCompletePoint instead of just finishing.
        viewModel.mode = getIntent().getIntExtra("mode", 0);
        viewModel.paymentType = getIntent().getStringExtra("payment_type");

        // The order matters: loadImageList needs jobId and childPosition from the extras, and
        // initView ends with setImage, which reads mListFile.
        initToolbar();
        loadImageList();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (loading != null && loading.isShowing()) loading.dismiss();
        super.onDestroy();
    }

    /**
     * Lays out n photos in slots 0..n-1, puts the add button in slot n and hides the rest. With 3
     * files, slots 0–2 show photos, slot 3 shows the add button and slots 4–9 are invisible. With
     * 10 or more files, no add slot appears.
     */
    private void setImage() {

        if (mListFile != null && mListFile.length != 0) {

            // Set images to ImageViews
            for (int i = 0; i < mImageList.length; i++) {
                if (i <= mListFile.length - 1) {
                    // Have Image from Camera
                    // Set border
                    if (mListFile[i].getName().contains("c")) {
                        // Upload photo on firebase completed
                        mImageList[i].setBackgroundResource(R.drawable.image_border_green);
                    } else {
                        // No upload on firebase
                        mImageList[i].setBackgroundResource(R.drawable.image_border_red);
                    }

                    mImageList[i].setVisibility(View.VISIBLE);

                    // Set Image
                    mImageList[i].setImageBitmap(ImageUtils.decodeFile(mListFile[i],
                            mImageList[i].getDrawable().getIntrinsicWidth(),
                            mImageList[i].getDrawable().getIntrinsicHeight()));
                    mImageList[i].setOnClickListener(onClickImage);
                    mImageList[i].setOnLongClickListener(onLongClickImage);
                    // A slot that last showed the gray add icon still carries its tint, so the
                    // filter is cleared for photos.
                    mImageList[i].clearColorFilter();
                    mImageList[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (i == mListFile.length) {
                    // Set Btn Add Image
                    // Set border
                    mImageList[i].setBackgroundResource(R.drawable.image_border_gray);

                    mImageList[i].setVisibility(View.VISIBLE);
                    mImageList[i].setImageResource(R.drawable.ic_add);
                    mImageList[i].setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN);
                    mImageList[i].setOnClickListener(onClickAddImage);
                    // The add button cannot be long-pressed into a drag, so it can never be
                    // dropped on the remove button.
                    mImageList[i].setOnLongClickListener(null);
                    mImageList[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    mImageList[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // No folder or an empty folder: only slot 0 is used, as the add button.
            for (int i = 0; i < mImageList.length; i++) {
                if (i != 0) mImageList[i].setVisibility(View.INVISIBLE);
                else {
                    // Display First Btn Add
                    // Set border
                    mImageList[i].setBackgroundResource(R.drawable.image_border_gray);

                    mImageList[i].setVisibility(View.VISIBLE);
                    mImageList[i].setImageResource(R.drawable.ic_add);
                    mImageList[i].setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN);
                    mImageList[i].setOnClickListener(onClickAddImage);
                    mImageList[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mImageList[i].setOnLongClickListener(null);
                }
            }
        }
    }

    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's up arrow goes through the back dispatcher, so it behaves the same as the
        // system back action.
        toolbar.setNavigationOnClickListener((v) -> getOnBackPressedDispatcher().onBackPressed());
    }

    private void loadImageList() {

        String path = getFilesPath(viewModel.childPosition + 1);
        File dirFiles = new File(path);
        // listFiles returns null when the folder is missing, which happens before the first
        // capture because only startTakePhoto creates it.
        mListFile = dirFiles.listFiles();

        if (mListFile != null && mListFile.length != 0) {
            // Sorting by name keeps positions stable between reloads. Names start with jobDetailId
            // and epoch milliseconds, so they fall in capture order.
            Arrays.sort(mListFile, new SortFileName());
        }
    }

    /**
     * Opens the tapped photo in an external viewer through the FileProvider authority, granting
     * only read access to that URI.
     */
    View.OnClickListener onClickImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            Uri imageUri = FileProvider.getUriForFile(ParcelImageListActivity.this,
                    "com.valtero.provider", mListFile[(Integer) v.getTag()]);

            intent.setDataAndType(imageUri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(intent);
        }
    };

    /**
     * Camera permission is always requested; write-storage is added only on API 28 (Android 9) and
     * below.
     */
    View.OnClickListener onClickAddImage = (View view) -> {

        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        Dexter.withContext(this)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // Permanent denial sends the user to the app settings dialog instead of
                        // taking a photo.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            ActivityExtension.showAppSettingDialog(ParcelImageListActivity.this, getString(R.string.need_camera_permission));
                            return;
                        }

                        // A partial grant does nothing; the camera starts only when every
                        // requested permission is granted.
                        if (report.areAllPermissionsGranted()) {
                            startTakePhoto();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions
                            , PermissionToken token) {
                        // The request continues without showing any rationale.
                        token.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();
    };

    /**
     * Starts a drag toward the remove button. The clip data carries the index as text, and the
     * local state is the slot view itself, which the drop handler reads.
     */
    View.OnLongClickListener onLongClickImage = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            ClipData.Item item = new ClipData.Item(v.getTag().toString());
            ClipData dragData = new ClipData(v.getTag().toString(), new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(mImageList[(Integer) v.getTag()]);
            v.startDrag(dragData, myShadow, v, 0);
            // The slot is hidden during the drag so only the shadow moves; the ENDED event shows
            // it again.
            v.setVisibility(View.INVISIBLE);
            mLayoutRemove.setVisibility(View.VISIBLE);
            // Brought to the front so it sits above the grid and receives the drop.
            mFabRemove.bringToFront();
            return true;
        }
    };

    private void startTakePhoto() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Does nothing beyond a log line when no camera app can handle the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {

            String filesPath = getFilesPath(viewModel.childPosition + 1);
            File filesDir = new File(filesPath);
            // Creates the point's folder on the first capture; loadImageList depends on it
            // existing.
            filesDir.mkdirs();

            // Epoch milliseconds of the current local time in the system zone, used to make each
            // file name unique.
            long now = ZonedDateTime.of(LocalDateTime.now(), ZoneId.systemDefault()).toInstant().toEpochMilli();
            // New files carry no "c" marker, so they appear with a red border until uploaded.
            String fileName = viewModel.jobDetailId + "_" + now + ".jpg";

            mFileCurrent = new File(filesPath, fileName);

            Uri imageUri = FileProvider.getUriForFile(this, "com.valtero.provider", mFileCurrent);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            // Each camera app that can handle the intent gets read and write access to the private
            // output URI, or it could not write the photo.
            List<ResolveInfo> resInfoList =
                    getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            startActivityForResult(intent, REQUEST_CAMERA);
            // Save stays disabled while a capture is pending; onActivityResult re-enables it on
            // every camera outcome.
            mBtnSave.setEnabled(false);
        } else {
            Timber.d("can't start take picture");
        }
    }

    View.OnClickListener onSaveImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Needs at least one photo; each tap builds a fresh uploader with its own dialog.
            if (mListFile != null && mListFile.length != 0) {
                new UploadToFirebase().initUpload();
            } else {
                DialogBuilder.createAlert(
                        ParcelImageListActivity.this,
                        getString(R.string.warning_task_photo))
                        .show();
            }
        }
    };

    /**
     * Plain lexicographic order of file names.
     */
    public static class SortFileName implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            return f1.getName().compareTo(f2.getName());
        }
    }

    /**
     * Uploads mListFile in order, one file at a time. The chain initUpload, startUpload(i),
     * onSuccessUploadFile(i), startUpload(i+1) continues until the last file or the first failure.
     * uploadTask holds the task in flight so the dialog's cancel button can stop it.
     */
    private class UploadToFirebase {

        StorageReference folderRef;
        StorageMetadata metadata = new StorageMetadata.Builder()
                .setContentType("image/jpeg")
                .build();

        ProgressDialog progressDialog;
        UploadTask uploadTask;

        private void initUpload() {

            // Same Storage folder the drag-delete path removes from.
            folderRef = viewModel.mStorageRef.child("ParcelImage")
                    .child(viewModel.jobId)
                    .child(String.valueOf((viewModel.childPosition + 1)));
            initProgressDialog("1/" + mListFile.length);
            // Cancel acts only on the task currently in flight.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.confirm_cancel), (di, i) -> uploadTask.cancel());
            progressDialog.show();
            startUpload(0);
        }

        private void startUpload(final int position) {
            // A "c" in the file name marks a photo that is already uploaded
            if (!mListFile[position].getName().contains("c")) {
                // The remote name drops the marker, so a file keeps the same Storage name before
                // and after its local rename.
                uploadTask = folderRef.child(mListFile[position].getName().replace("c", "")).putFile(Uri.fromFile(mListFile[position]), metadata);
                // A failed or cancelled upload stops the sequence and closes the dialog; the
                // grid is redrawn so photos uploaded so far show as uploaded.
                uploadTask.addOnFailureListener(e -> {
                    Timber.e(e);
                    dismissProgressDialog();
                    setImage();
                }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // Checked again because the success callback runs later, against whatever
                        // the array holds at that index.
                        if (!mListFile[position].getName().contains("c")) {
                            // Save currently uploaded files to database
                            viewModel.ref.child(viewModel.jobId)
                                    .child(String.valueOf((viewModel.childPosition + 1)))
                                    .child(mListFile[position].getName().replace(".jpg", ""))
                                    .setValue(".jpg");

                            // Rename file to mark it as uploaded
                            String filePath = mListFile[position].getAbsoluteFile().toString();
                            // Inserts the marker before the extension: "55_1000.jpg" becomes
                            // "55_1000c.jpg".
                            File newFile = new File(filePath.replace(".jpg", "c.jpg"));
                            //noinspection ResultOfMethodCallIgnored
                            mListFile[position].renameTo(newFile);

                            // The array is updated in place, so the next setImage shows the green
                            // border without reloading the folder.
                            mListFile[position] = newFile;
                        }
                        onSuccessUploadFile(position);
                    }
                });
            } else {
                // Already uploaded
                onSuccessUploadFile(position);
            }
        }

        /**
         * Updates progress and either starts the next file or finishes. With 4 files and position
         * 1, progress is (2/4)*100 = 50; the last position gives 100. Files that are already
         * uploaded reach here synchronously, so a run of them advances without waiting.
         */
        void onSuccessUploadFile(int position) {

            float currentProgress = 100f;

            if (mListFile.length != (position + 1)) {
                currentProgress = ((position + 1) / (float) mListFile.length) * 100;
            }
            progressDialog.setProgress((int) currentProgress);

            int nextPosition = position + 1;
            if (mListFile.length > nextPosition) {
                startUpload(nextPosition);
                progressDialog.setMessage((nextPosition + 1) + "/" + mListFile.length);
            } else {

                Toast.makeText(ParcelImageListActivity.this,
                        getString(R.string.upload_photo_completed),
                        Toast.LENGTH_SHORT)
                        .show();

                setImage();
                dismissProgressDialog();

                // In mode 1 the activity stays open until the server replies; otherwise it closes
                // at once.
                if (viewModel.mode == 1) {
                    callCompletePoint();
                } else {
                    finish();
                }
            }
        }

        /**
         * Horizontal bar from 0 to 100. Back and outside taps cannot dismiss it, so the cancel
         * button is the only way out.
         */
        void initProgressDialog(String text) {

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(text);
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }

        /**
         * IllegalArgumentException from dismissing is swallowed, so a dialog whose window is
         * already gone does not crash the app.
         */
        void dismissProgressDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException ignore){

                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAMERA) {

            // A cancelled or failed capture only re-enables Save; the list is not reloaded.
            if (resultCode != RESULT_OK) {
                mBtnSave.setEnabled(true);
                return;
            }

            // Stamp footer text onto the photo
            try {

                // The stamped footer has three lines: "<valteroId> <formatted jobId>/<point>", the
                // coordinates, and the local date-time.
                User user = userPreference.getValue().forceLoad();
                List<String> footerTexts = new ArrayList<>();
                footerTexts.add(String.format("%s %s/%s", user.getValteroId(),
                        PrimitiveDataExtension.formattedJobId(viewModel.jobId), (viewModel.childPosition + 1)));
                // MessageFormat formats each double with the default locale's number format.
                footerTexts.add(MessageFormat.format("{0}, {1}", viewModel.latitude, viewModel.longitude));
                footerTexts.add(LocalDateTime.now().toString());

                // Overwrites the captured file in place with the footer drawn on it.
                ImageUtils.saveImage(this, mFileCurrent.getAbsolutePath(), footerTexts);

            } catch (NullPointerException | IOException e) {
                Timber.e(e);

                // The finally block still runs after this return.
                if (mFileCurrent == null) return;

                if (!mFileCurrent.delete()) {
                    Timber.d("can't delete parcel image");
                }

                DialogBuilder.createAlertDialog(this,
                        getString(R.string.error_take_photo))
                        .show();
            } finally {
                // Runs on every camera outcome past the result check, so the grid reflects
                // whatever the folder now holds.
                loadImageList();
                setImage();
                mBtnSave.setEnabled(true);
            }
        } else if (requestCode == REQUEST_SIGNATURE) {
            // Cancelling the signature leaves the activity open.
            if (resultCode == Activity.RESULT_CANCELED) {
                viewModel.isSaveOrNoSign = false;
            } else if (resultCode == Activity.RESULT_OK || resultCode == 1) {

                viewModel.isSaveOrNoSign = true;
                Intent intent = new Intent();
                intent.putExtra("childPosition", viewModel.childPosition);
                intent.putExtra("taskId", viewModel.taskId);

                // Activity.RESULT_OK is -1, so the plain code 1 is distinct and tells the caller
                // no cash fee applies.
                if ("Y".equals(viewModel.mCashFee)) {
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(1, intent);
                }

                finish();
            }
        }
    }

    private void callCompletePoint() {

        // Called from the upload success listener; runOnUiThread runs the block at once when
        // already on the main thread. A BadTokenException from a closing window is ignored.
        runOnUiThread(() -> {
            try {
                loading = ProgressDialog.show(this, null, getString(R.string.saving));
            } catch (WindowManager.BadTokenException ignored) {

            }
        });

        User user = userPreference.getValue().forceLoad();

        JsonObject body = new JsonObject();
        body.addProperty("valteroId", user.getValteroId());
        body.addProperty("jobId", viewModel.jobId);
        body.addProperty("jobDetailId", viewModel.jobDetailId);
        body.addProperty("addressName", viewModel.addressName);
        body.addProperty("addressDetail", viewModel.addressDetail);
        // The API uses the one-based point number, the same as the folder and Firebase keys.
        body.addProperty("point", viewModel.childPosition + 1);
        body.addProperty("latitude", viewModel.latitude);
        body.addProperty("longitude", viewModel.longitude);
        body.addProperty("takePhoto", true);

        RequestBody requestBody = RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8"));

        final String baseUrl = "https://www.courier-service.example/ws_prod_v2/android_ws/v4/point/completed/";
        // The base URL is passed through API.getRealUrl before use.
        final String url = API.getRealUrl(baseUrl);

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = OkHttpService.getClient().newCall(request);
        // OkHttp runs these callbacks on a background thread, so each dialog call is posted to the
        // UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    loading.dismiss();
                    try {
                        DialogBuilder.createAlertDialog(ParcelImageListActivity.this,
                                getString(R.string.error_server))
                                .show();
                    } catch (WindowManager.BadTokenException ignored) {

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is read into a string first.
                        String jsonData = response.body().string();

                        JSONObject jsonObject = new JSONObject(jsonData);
                        // A missing code becomes 0 and falls through to the generic error branch.
                        int code = jsonObject.optInt("code", 0);

                        // 200–202 count as success. Only 201 asks the caller to refresh, and 202
                        // also passes the server's description as an alert.
                        if (code == 200 || code == 201 || code == 202) {

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("childPosition", viewModel.childPosition);
                            returnIntent.putExtra("taskId", viewModel.taskId);
                            returnIntent.putExtra("refresh", code == 201);

                            if (code == 202) {
                                returnIntent.putExtra("alert", jsonObject.optString("desc"));
                            }

                            if ("Y".equals(viewModel.mCashFee)) {
                                setResult(Activity.RESULT_OK, returnIntent);
                            } else {
                                setResult(1, returnIntent);
                            }

                            ParcelImageListActivity.this.finish();
                        } else if (code == 101 || code == 102) {

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("childPosition", viewModel.childPosition);
                            returnIntent.putExtra("taskId", viewModel.taskId);
                            if (code == 102) {
                                returnIntent.putExtra("close", true);
                            } else {
                                returnIntent.putExtra("error", true);
                            }
                            returnIntent.putExtra("alert", jsonObject.optString("desc"));
                            setResult(Activity.RESULT_OK, returnIntent);

                            ParcelImageListActivity.this.finish();
                        } else {
                            // Any other code shows the server's description, or the default server
                            // error when there is none.
                            final String msg = jsonObject.optString("desc", getString(R.string.error_server));
                            runOnUiThread(() -> {
                                loading.dismiss();
                                DialogBuilder.createAlertDialog(ParcelImageListActivity.this, msg).show();
                            });
                        }

                    } catch (JSONException | IOException | WindowManager.BadTokenException e) {
                        runOnUiThread(() -> {
                            loading.dismiss();
                            DialogBuilder.createAlertDialog(ParcelImageListActivity.this,
                                    getString(R.string.error_server))
                                    .show();
                        });
                    }
                } else {
                    // An unsuccessful response's body is never read, so it is closed here to free
                    // the connection.
                    response.close();
                    runOnUiThread(() -> {
                        loading.dismiss();
                        DialogBuilder.createAlertDialog(ParcelImageListActivity.this,
                                getString(R.string.error_server))
                                .show();
                    });
                }
            }
        });
    }

    /**
     * Builds <filesDir>/Job/<jobId>/<point>; for jobId "J1" and point 2 this is
     * <filesDir>/Job/J1/2. Listing and capture both pass childPosition + 1, so they share one
     * folder.
     */
    private String getFilesPath(int point) {
        return getFilesDir()
                + File.separator
                + "Job"
                + File.separator
                + viewModel.jobId
                + File.separator
                + point;
    }
}
