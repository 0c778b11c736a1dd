package com.app.netsa.onlinePayment;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a request runs. context keeps the screen that opened it,
 * which some screens read back.
 */
public class LoadingProgressDialog {
    public static Context context;
    private static ProgressDialog dialog;

    public static void openDialog(Context context) {
        hide();
        LoadingProgressDialog.context = context;
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.show();
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
