/*
 * Builds a themed alert dialog from the promotion fields kept in Settings: the title, the message
 * and both button labels. The positive button opens the stored promotion URL with a view intent,
 * and the negative button only dismisses the dialog. The labels and text are read when the dialog
 * is built, and the URL is read when the positive button is tapped.
 */
package com.tallevio.descargar.musicas.gratis;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

/**
 * Shows the promotion that SplashActivity stored in Settings from the remote settings file.
 */
public class MyPromotion {

    public static void showPromotion(final Activity activity) {
        final Settings settings = new Settings();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyAlertDialogStyle));
        builder.setTitle(settings.getPromoTitle(activity));
        builder.setMessage(settings.getPromoMessage(activity));
        builder.setPositiveButton(settings.getPromoYes(activity), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getPromoURL(activity))));
            }
        });
        builder.setNegativeButton(settings.getPromoNo(activity), null);
        builder.show();
    }
}
