/*
 * Builds camera-capture and crop intents that write to new JPEG files in one folder, shared with
 * the other app through a content Uri from the FileProvider authority. Each builder creates its
 * file first and remembers its absolute path. The caller reads getCameraFilePath or
 * getCropFilePath after the matching activity returns. The crop size must be set before
 * getCropIntent, because the size is copied into the intent when it is built.
 */
package com.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BGAPhotoHelper {
    private static final String AUTHORITY = "com.cd.tyms.quanquanhuanchang.bga_photo_picker.file_provider";
    private final File mTakePhotoDir;
    /**
     * Zero until setCropImageWidthHeight runs; a crop intent built before then carries 0 for
     * aspect and output size.
     */
    private int mCropWidth;
    private int mCropHeight;
    /**
     * Replaced by every getTakePhotoIntent call; null before the first.
     */
    private String mCameraFilePath;
    private String mCropFilePath;

    public BGAPhotoHelper(File takePhotoDir) {
        mTakePhotoDir = takePhotoDir;
    }

    /**
     * Kept for the crop intent's aspect and output size.
     */
    public void setCropImageWidthHeight(int width, int height) {
        mCropWidth = width;
        mCropHeight = height;
    }

    private File createFile(String prefix) throws IOException {
        mTakePhotoDir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file = new File(mTakePhotoDir, prefix + time + ".jpg");
        // Throws IOException when the folder could not be made; the intent builders pass it on to
        // their caller.
        file.createNewFile();
        return file;
    }

    private Uri getUri(File file) {
        // getUriForFile throws IllegalArgumentException for a file outside the paths the provider
        // is declared to share.
        return BGAPhotoFileProvider.getUriForFile(SystemUtils.getApplicationContext(), AUTHORITY, file);
    }

    /**
     * The camera writes to a new file in the folder; getCameraFilePath names it.
     */
    public Intent getTakePhotoIntent() throws IOException {
        File file = createFile("JPEG_");
        mCameraFilePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(file));
        // Without this grant the camera app could not write through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getCameraFilePath() {
        return mCameraFilePath;
    }

    /**
     * Crops inputUri to the kept size into a new file in the folder; getCropFilePath names it.
     */
    public Intent getCropIntent(Uri inputUri) throws IOException {
        File file = createFile("CROP_");
        mCropFilePath = file.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        // The same width and height serve as both the aspect ratio and the output pixel size, so
        // 200 and 200 ask for a square 200-pixel crop.
        intent.putExtra("aspectX", mCropWidth);
        intent.putExtra("aspectY", mCropHeight);
        intent.putExtra("outputX", mCropWidth);
        intent.putExtra("outputY", mCropHeight);
        intent.putExtra("scale", true);
        // The cropped image comes back in the output file named by getCropFilePath, not as a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getCropFilePath() {
        return mCropFilePath;
    }
}
