/*
 * Reports whether the app may write to external storage. When it may not, it asks the user for
 * that permission and returns false, so the caller must wait for the permission result before
 * retrying.
 */
package selfie.editor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * permission helper
 */
public class PermissionHelper
{

    public static PermissionHelper instance;

    /**
     * @return singleton instance
     */
    public static PermissionHelper getInstance()
    {
        if (instance == null) instance = new PermissionHelper();
        return instance;
    }

    /***
     * if we dont have write storage permission than request it first
     */
    public boolean hasStoragePermission(Context context)
    {
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        // Below Android 6.0, permissions are granted at install, so the check is skipped and the
        // permission is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
        {
            // The user's answer reaches the activity's onRequestPermissionsResult under request
            // code 101.
            ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            return false;
        }
        return true;
    }
}
