package com.obvetor.gymnasium.common.helper.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Opens the system camera and gallery; their results come back to the activity's
 * onActivityResult under the given request code.
 */
public class SystemHelper {

    /**
     * Starts the camera writing to a new file in FileUtil.genrateFilePath.
     *
     * @return the name of that file
     */
    public static String SystemCamera(Activity activity, int requestCode) {
        String photoName = "IMG_" + System.currentTimeMillis() + ".jpg";
        File photo = new File(FileUtil.genrateFilePath(activity), photoName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, requestCode);
        return photoName;
    }

    /**
     * Starts the gallery to pick one image; the result's data is the image's Uri.
     */
    public static void SystemMediaPhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
