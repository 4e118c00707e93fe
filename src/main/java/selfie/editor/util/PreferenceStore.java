/*
 * Reads where images are saved from private app preferences, falling back to a pictures subfolder
 * when nothing is stored.
 */
package selfie.editor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads stored preferences
 */
public class PreferenceStore
{

    public static PreferenceStore instance;

    public static PreferenceStore shared()
    {
        if (instance == null)
        {
            instance = new PreferenceStore();
        }
        return instance;
    }

    /***
     * Returns the stored save directory, or the default pictures folder
     */
    public String getSaveDirectory(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(
            "SHARED_PREF", Context.MODE_PRIVATE);
        // The fallback path is computed on every call and may create that folder. It is null if
        // the folder cannot be made, so with nothing stored the result can be null.
        return sharedPref.getString("SAVE_DIRECTORY_PATH",
            FileUtils.getInstance().getPicturesDirPath());
    }
}
