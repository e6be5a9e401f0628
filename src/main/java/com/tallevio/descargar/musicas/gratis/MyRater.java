package com.tallevio.descargar.musicas.gratis;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

/**
 * The startup rating prompt. It shares the "rated_already" preference with the back-press prompt
 * of the home screens, so once the user rates, neither asks again.
 */
public class MyRater {

    private static final String RATED = "rated_already";

    /**
     * Asks only when the settings file's rate flag is on and the user has not rated yet.
     */
    public static void RateMe(final Context context) {
        if (!new Settings().getIsRateit(context)
                || PreferenceManager.getDefaultSharedPreferences(context).getInt(RATED, 0) == 1)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyAlertDialogStyle));
        builder.setTitle("Rate this app");
        builder.setMessage("Love this app? How about giving it 5 Stars? Thanks for your support!");
        builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rateNow(context, context.getString(R.string.package_id));
            }
        });
        builder.setNegativeButton("Later", null);
        builder.show();
    }

    /**
     * Opens the store app's page for packageId, or the store's web page when no store app handles
     * it, and records that the user has rated.
     */
    public static void rateNow(Context context, String packageId) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
        } catch (ActivityNotFoundException ex) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageId)));
        }
        done(context);
    }

    public static void done(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(RATED, 1).commit();
    }
}
