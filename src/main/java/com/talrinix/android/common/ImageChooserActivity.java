/*
 * Base screen for picking an image: on creation it offers a camera-or-gallery dialog, gates each
 * choice behind runtime permission checks, and launches the matching picker with a result code.
 * Permission answers come back through onRequestPermissionsResult, which retries the same launch
 * or shows a snackbar that links to the app settings. The protected fileUri and bitmap fields hold
 * the chosen image location and its loaded preview for subclasses, which implement beginCrop and
 * can call getDownSizedBitmap to load a small copy.
 */
package com.talrinix.android.common;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.talrinix.android.R;
import com.talrinix.android.utils.PermissionUtils;
import com.talrinix.android.utils.SnackBarUtil;

public abstract class ImageChooserActivity extends BaseActivity {
    // used to ask the user for existing image
    protected static final int SELECT_PICTURE_GALLERY = 100;

    // used to ask the user to take photo from camera
    protected static final int SELECT_PICTURE_CAMERA = 200;

    /**
     * Permission request codes, answered in onRequestPermissionsResult; their values do not
     * overlap the activity-result codes declared around them.
     */
    protected static final int REQUEST_CAMERA = 10;
    protected static final int REQUEST_WRITE_STORAGE = 11;
    protected static final int REQUEST_READ_STORAGE = 12;

    // used to ask the user crop the image taken from camera
    protected static final int CROP_IMAGE_CAMERA = 400;
    /**
     * The gallery crop code sits between the two picker codes, so all four activity-result codes
     * here stay distinct.
     */
    protected static final int CROP_IMAGE_GALLERY = 300;

    protected static final String IMAGE_EXTENSION = ".jpeg";

    // path to the user selected image either from camera or gallery
    protected Uri fileUri;
    protected Bitmap bitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // The chooser dialog appears as soon as base setup finishes, so a subclass gets it without
        // calling anything itself.
        showDialogForProfileImageChange();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each case reads only the first grant entry, since every request here asks for a single
        // permission; a grant re-runs the launch that asked for it, which checks all the
        // permissions it needs again.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // For the camera path, granting storage re-enters openCameraView, which then
                    // checks the camera permission if it is still missing.
                    openCameraView();
                } else {
                    // On denial the snackbar's action opens the app's settings screen so the user
                    // can grant the permission by hand.
                    SnackBarUtil.showSnackBar(this, getString(R.string.permission_required), getString(R.string.str_settings),
                            new SnackBarUtil.onActionClick() {
                                @Override
                                public void onClickAction() {
                                    openAppSettings();
                                }
                            });
                }
            }
            break;
            case REQUEST_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraView();
                } else {
                    SnackBarUtil.showSnackBar(this, getString(R.string.permission_required), getString(R.string.str_settings),
                            new SnackBarUtil.onActionClick() {
                                @Override
                                public void onClickAction() {
                                    openAppSettings();
                                }
                            });
                }
            }
            break;
            case REQUEST_READ_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    SnackBarUtil.showSnackBar(this, getString(R.string.permission_required), getString(R.string.str_settings),
                            new SnackBarUtil.onActionClick() {
                                @Override
                                public void onClickAction() {
                                    openAppSettings();
                                }
                            });
                }
            }
            break;
        }
    }

    /**
     * Implemented by subclasses; receives a request code and the Uri of the image to crop.
     */
    protected abstract void beginCrop(int requestCode, Uri source);

    /**
     * function to get down sized bitmap of the user selected file (either from the camera or from gallery)
     *
     * @param requestCode : why the function is called (eg. For camera or gallery)
     * @param imageUri    : path to provider data (file)
     */
    protected Bitmap getDownSizedBitmap(int requestCode, Uri imageUri) {
        Bitmap bitmap = null;

        // Returns null for any request code other than the two picker codes, or when loading
        // throws; a successful result is also kept in the bitmap field.
        switch (requestCode) {
            case SELECT_PICTURE_GALLERY:
                try {

                    this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    // Scales to exactly 150 by 150 without filtering, so the aspect ratio is not
                    // kept: a 3000x2000 photo is squeezed into a square.
                    this.bitmap = Bitmap.createScaledBitmap(this.bitmap, 150, 150, false);

                    return this.bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SELECT_PICTURE_CAMERA:
                try {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 8 divides each side by 8 while decoding, so a 4000x3000 file
                    // comes out as 500x375 without the full image being loaded into memory.
                    options.inSampleSize = 8;
                    options.outWidth = 150;
                    options.outHeight = 150;

                    // Decodes from the Uri's file path, the same location the camera intent was
                    // given through EXTRA_OUTPUT.
                    this.bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
                    return this.bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return bitmap;
    }

    /**
     * function to show dialog to change profile pic
     */
    protected void showDialogForProfileImageChange() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positions follow the order of R.array.choices: index 0 starts the camera and
                // index 1 the gallery; any other index does nothing.
                switch (which) {

                    case 0:
                        // camera
                        openCameraView();
                        break;
                    case 1:
                        // gallery
                        openGallery();
                        break;
                }
            }
        });
        // Cancelable, so back or a tap outside closes the dialog without launching any picker.
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * function to open the gallery
     */
    protected void openGallery() {

        // Launches only when the read-storage check returns true; otherwise the
        // REQUEST_READ_STORAGE result calls back into this method.
        if (PermissionUtils.checkAndRequestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_READ_STORAGE)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PICTURE_GALLERY);
                fileUri = Toolbox.getOutputMediaFileUri(this);

            } else {
                Intent photoPickerIntent = Toolbox.getPickImageIntent(this);
                startActivityForResult(photoPickerIntent,
                        SELECT_PICTURE_GALLERY);
                fileUri = Toolbox.getOutputMediaFileUri(this);
            }
        }
    }

    /**
     * function to open the camera
     */
    protected void openCameraView() {

        // The && stops at the first false check, so the camera permission is checked only once
        // storage has passed.
        if (PermissionUtils.checkAndRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE) &&
                PermissionUtils.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CAMERA)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // create a file to save the image
            fileUri = Toolbox.getOutputMediaFileUri(this);
            // add the file path where the image will be stored to the start intent
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // start the camera activity
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // resolveActivity returns null when no app can take the picture, and starting the
                // intent then would throw; in that case nothing is launched.
                startActivityForResult(takePictureIntent, SELECT_PICTURE_CAMERA);
            }
        }

    }

}
