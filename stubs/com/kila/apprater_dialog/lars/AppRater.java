// Stand-in for the AppRater dialog library: the rating dialog's settings and the dialog itself. The
// counting of days and launches stays in MainActivity, which reads the settings from here. The dialog:
// "rate" opens the app's store page, "not now" closes it, "never" turns the prompt off for good
// (SharedPreferences com.kila.apprater_dialog.lars.prefs, flag com.kila.apprater_dialog.lars.show).
package com.kila.apprater_dialog.lars;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class AppRater {

    public final Context context;
    public final String packageName;
    public int daysUntilPrompt;
    public int launchesUntilPrompt;
    /** After the first prompt, the prompt comes every launchInterval-th launch. */
    public int launchInterval;
    /** Kept as set; this plain dialog has no star row, so it does not read it. */
    public int minStars;
    public String title;
    public String message;
    public String rateButtonText;
    public String notNowButtonText;
    public String neverButtonText;

    public AppRater(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public AlertDialog.Builder dialogBuilder() {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(rateButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNeutralButton(notNowButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(neverButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE).edit()
                                .putBoolean("com.kila.apprater_dialog.lars.show", false).apply();
                        dialog.dismiss();
                    }
                });
    }
}
