/*
 * Small view, sharing and media helpers, reached through one lazily created instance. Picking,
 * sharing and image checks rely on Android intents, a FileProvider and EXIF data, while the
 * display helpers scale dp into pixels. Several methods cast the Context to AppCompatActivity, so
 * they need an activity rather than an application context.
 */
package selfie.editor.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import arrow.cutpaste.photos.R;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class AppUtils
{

    public static AppUtils instance;
    public static AppUtils getInstance()
    {
        if (instance == null) instance = new AppUtils();
        return instance;
    }

    /**
     * The picked image returns to the activity's onActivityResult under request code 201. Any
     * failure here, including a failed cast, is only printed.
     */
    public void openGalleryPicker(Context context)
    {
        try
        {
            ((AppCompatActivity) context).startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 201);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @SuppressLint("WrongConstant")
    public void shareImage(Context context, String path, String packageName)
    {
        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            // This authority must match a FileProvider declared for the app; otherwise
            // getUriForFile throws an exception that this method does not catch.
            String authority = "arrow.cutpaste.photos.provider";
            File mediaFile = new File(path);

            Uri uri = FileProvider.getUriForFile(context, authority, mediaFile);

            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            // A given package sends the share straight to that app, and ActivityNotFoundException
            // is caught if it cannot take it. A null package shows a chooser instead.
            if (packageName != null)
            {
                shareIntent.setPackage(packageName);
                context.startActivity(shareIntent);
            }
            else
            {
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_using)));
            }
        }
        catch (ActivityNotFoundException ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean isPortraitExif(String path)
    {
        try
        {
            ExifInterface exif = new ExifInterface(path);

            int orientationId = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only a 90 or 270 degree rotation counts as portrait. A missing tag reads as normal,
            // and any read error also gives false.
            return orientationId == ExifInterface.ORIENTATION_ROTATE_90 || orientationId == ExifInterface.ORIENTATION_ROTATE_270;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    public boolean isPackageInstalled(Context context, String packageName)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            // Only whether the lookup throws matters; the returned info is ignored.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    public void showSnackbar(View rootView, String message)
    {
        if (rootView == null)
        {
            return;
        }
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }


    public DisplayMetrics getDisplayMetrics(Context context)
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public int dpToPx(Context context, float dp)
    {
        // Rounds the density-scaled value: at density 1.5, 15 dp gives 22.5, which becomes 23 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

}
