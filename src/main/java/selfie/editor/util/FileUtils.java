package selfie.editor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static final String EXTENSION_PNG = ".png";

    public static FileUtils instance;

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }


    /**
     * Names have second precision, so two calls within one second return the same file.
     * Returns null when the folder cannot be made.
     */
    public File newImageFile(String ext, Context context, String subfolder) {
        File folder = getAppDirectory(context, subfolder);
        if (folder == null) return null;
        String path = folder.getPath();
        String imgName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ext;
        return new File(path + File.separator + imgName);
    }

    public String saveAsPng(Bitmap bitmap, String path) {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // a partly written file is not left behind
            file.delete();
        }
        return null;
    }

    /**
     * With a null subfolder returns the base directory without creating it; otherwise returns null if
     * the subfolder cannot be made.
     */
    public File getAppDirectory(Context context, String subfolder) {
        //getting preferred path
        String path = PreferenceStore.shared().getSaveDirectory(context);
        File baseDir = new File(path);
        if (subfolder == null) {
            return baseDir;
        }
        File subDir = new File(baseDir, subfolder);
        // Checks exists first so an existing folder is returned even though mkdirs would report
        // false.
        return ((subDir.exists() || subDir.mkdirs()) ? subDir : null);
    }


    public void scanFile(Context context, String path) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        i.setData(contentUri);
        context.sendBroadcast(i);
    }

    /**
     * Returns null when the folder is missing and cannot be created.
     */
    public String getPicturesDirPath() {
        File picsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SelfieCameraEditor");
        if (!picsDir.exists() && !picsDir.mkdirs()) {
            picsDir = null;
        }
        return picsDir != null ? picsDir.getPath() : null;
    }

    /**
     * Simply returns a file with the specified parent folder.
     * <p>
     * The file name is built as follows:
     * <ul>
     * <li> If <code>imgPrefix</code> is not null, imgPrefix followed by the extension.
     * <li> Otherwise <code>img_</code> followed by the time followed by the extension.
     * </ul>
     *
     * @param imgPrefix  Can be null
     * @param folderName Can be null, the base folder is used then
     * @param extension  Appended to the file name
     * @return null if the directory cannot be created.
     */
    public File createFile(String imgPrefix, String folderName, String extension) {
        File folderFile;
        if (folderName != null) {
            folderFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "SelfieCameraEditor" + File.separator + folderName);
        } else {
            folderFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "SelfieCameraEditor");
        }
        if (!folderFile.exists() && !folderFile.mkdirs()) {
            return null;
        }

        // Uses the default locale, unlike newImageFile, which fixes English digits.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName;

        fileName = (imgPrefix != null) ? imgPrefix + extension : "img_" + time + extension;
        return new File(folderFile.getPath() + File.separator + fileName);
    }

    /**
     * Returns false for null, missing files and failed deletes alike.
     */
    public boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        if (file.exists())
            return file.delete();
        return false;
    }

    /**
     * Returns the path for Intent result from Gallery intent
     */
    public String getPathFromUri(Context context, Intent result) {
        // Returns null when the intent carries no data or the query fails.
        if (result == null || result.getData() == null) {
            return null;
        }
        Uri imageUri = result.getData();
        Cursor cursor = null;

        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);

            // A null DATA column means no direct file path exists, so the image is decoded and
            // written as a JPEG copy.
            if (filePath == null) {
                File file = createFile(null, "Images", ".jpg");
                if (file != null) {
                    String selectedImagePath = file.getAbsolutePath();

                    // No file path known: copy the content into a new file
                    try {
                        ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(imageUri, "r");
                        FileDescriptor fileDescriptor = fd.getFileDescriptor();
                        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                        fd.close();

                        saveAsJpeg(image, selectedImagePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // No copy was made, so there is no path to return.
                        return null;
                    }

                    // Returns the copy's path only if the file now exists, otherwise null.
                    if (!new File(selectedImagePath).exists()) {
                        return null;
                    }
                    return selectedImagePath;
                }
            }
            return filePath;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    public String saveAsJpeg(Bitmap bitmap, String path) {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // a partly written file is not left behind
            file.delete();
        }
        return null;
    }

    /**
     * Decodes the image rotated upright according to its EXIF orientation.
     *
     * @return Bitmap Null if the EXIF orientation is not a plain rotation.
     */
    public Bitmap decodeUpright(String path, int reqWidth, int reqHeight) {
        // Any EXIF orientation other than normal, undefined or a plain rotation yields null
        // instead of a bitmap.
        int orientation;

        try {
            ExifInterface exif = new ExifInterface(path);

            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable EXIF block falls back to an unrotated decode.
            return decodeSampled(path, reqWidth, reqHeight, 0);
        }

        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            orientation = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            orientation = 270;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            orientation = 180;
        } else if (orientation == ExifInterface.ORIENTATION_NORMAL || orientation == ExifInterface.ORIENTATION_UNDEFINED) {
            orientation = 0;
        } else {
            orientation = -1;
        }

        // Filter Exception cases
        if (orientation == -1) {
            return null;
        }
        return decodeSampled(path, reqWidth, reqHeight, orientation);
    }

    public Bitmap decodeSampled(String path, int reqWidth, int reqHeight, int angle) {
        try {
            File file = new File(path);
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inDither = false;
            boundsOptions.inPurgeable = true;
            boundsOptions.inInputShareable = true;
            boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The first pass reads only the dimensions, allocating no pixels.
            boundsOptions.inJustDecodeBounds = true;

            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, boundsOptions);
            }

            int height = boundsOptions.outHeight;
            int width = boundsOptions.outWidth;
            int inSampleSize = 1;

            // Only powers of two are used; for example 4000x3000 with a 1000x1000 request gives
            // halves 2000x1500, then sample size 2 makes 1000x750, which fits.
            if (width > reqWidth || height > reqHeight) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;

                // Double inSampleSize until both halves fit within the requested size.
                while ((halfHeight / inSampleSize) > reqHeight
                    || (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;
            decodeOptions.inPurgeable = true;
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            decodeOptions.inMutable = true;
            //Decode bitmap with inSampleSize set
            try (FileInputStream in = new FileInputStream(file)) {
                if (angle == 0) {
                    return BitmapFactory.decodeStream(in, null, decodeOptions);
                } else {
                    Bitmap decoded = BitmapFactory.decodeStream(in, null, decodeOptions);
                    // content that cannot be decoded gives null, as an unrotated image does
                    if (decoded == null) return null;
                    Matrix matrix = new Matrix();
                    matrix.preRotate(angle);
                    // createBitmap can return the source unchanged, so the source is recycled only
                    // when a new bitmap was made.
                    Bitmap bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                    if (bitmap == decoded)
                        return bitmap;
                    decoded.recycle();
                    return bitmap;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The view must already be laid out; zero width or height makes createBitmap throw.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
            view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * MediaStore may hold either the canonical or the absolute path, so both are tried.
     */
    public void removeMediaEntry(ContentResolver resolver, File fileToRemove) {
        // Delete the media store entry by canonical path.
        String absolutePath;
        try {
            absolutePath = fileToRemove.getCanonicalPath();
        } catch (IOException e) {
            absolutePath = fileToRemove.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        int count = resolver.delete(uri,
            MediaStore.Files.FileColumns.DATA + "=?",
            new String[]{absolutePath});

        // If nothing was deleted, try the absolute path when it differs.
        if (count == 0 && !fileToRemove.getAbsolutePath().equals(absolutePath)) {
            resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{fileToRemove.getAbsolutePath()});
        }
    }

}
