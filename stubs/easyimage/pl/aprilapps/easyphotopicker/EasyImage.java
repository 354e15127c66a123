// Stand-in for EasyImage (pl.aprilapps.easyphotopicker): camera/gallery intents; the picked image is copied to a File.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class EasyImage {
    private static final int REQ_CHOOSER = 7457;
    private static final int REQ_GALLERY = 7458;
    private static final int REQ_CAMERA = 7459;
    private static final String PREFS = "easyimage";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CAMERA_URI = "camera_uri";

    public enum ImageSource {
        GALLERY, CAMERA_IMAGE
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /** A camera intent writing to a new MediaStore entry, remembered with the caller's type. */
    private static Intent cameraIntent(Context context, int type) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri output = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        prefs(context).edit().putInt(KEY_TYPE, type)
                .putString(KEY_CAMERA_URI, output != null ? output.toString() : null).apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        Intent chooser = Intent.createChooser(galleryIntent(), chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent(fragment.requireContext(), type)});
        fragment.startActivityForResult(chooser, REQ_CHOOSER);
    }

    public static void openCameraForImage(Fragment fragment, int type) {
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), type), REQ_CAMERA);
    }

    public static void openGallery(Fragment fragment, int type) {
        prefs(fragment.requireContext()).edit().putInt(KEY_TYPE, type).remove(KEY_CAMERA_URI).apply();
        fragment.startActivityForResult(galleryIntent(), REQ_GALLERY);
    }

    /** Handles the results of the intents above and ignores other request codes. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (activity == null || (requestCode != REQ_CHOOSER && requestCode != REQ_GALLERY && requestCode != REQ_CAMERA)) return;
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        String cameraUri = prefs.getString(KEY_CAMERA_URI, null);
        boolean fromGallery = requestCode == REQ_GALLERY || (requestCode == REQ_CHOOSER && data != null && data.getData() != null);
        ImageSource source = fromGallery ? ImageSource.GALLERY : ImageSource.CAMERA_IMAGE;
        Uri picked = fromGallery ? (data != null ? data.getData() : null) : (cameraUri != null ? Uri.parse(cameraUri) : null);
        try {
            if (resultCode != Activity.RESULT_OK || picked == null) {
                callbacks.onCanceled(source, type);
                return;
            }
            File file = copyToFile(activity, picked);
            callbacks.onImagesPicked(Collections.singletonList(file), source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        } finally {
            if (cameraUri != null) activity.getContentResolver().delete(Uri.parse(cameraUri), null, null);
            prefs.edit().remove(KEY_CAMERA_URI).apply();
        }
    }

    private static File copyToFile(Context context, Uri uri) throws IOException {
        String mime = context.getContentResolver().getType(uri);
        String ext = mime != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) : null;
        File dir = new File(context.getCacheDir(), "EasyImage");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Can't create " + dir);
        File file = new File(dir, System.currentTimeMillis() + "." + (ext != null ? ext : "jpg"));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Can't open " + uri);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
        if (file.length() == 0) {
            file.delete();
            throw new IOException("No image at " + uri);
        }
        return file;
    }
}
