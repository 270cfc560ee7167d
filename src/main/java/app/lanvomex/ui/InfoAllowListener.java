package app.lanvomex.ui;

import android.content.DialogInterface;

import lanvomex.common.activities.LanvomexInfo2Activity;

/**
 * "Allow" button of the location consent dialog: closes the dialog, then checks or asks for the
 * location permission.
 */
public final class InfoAllowListener implements DialogInterface.OnClickListener {
    public final LanvomexInfo2Activity activity;

    public InfoAllowListener(LanvomexInfo2Activity lanvomexInfo2Activity) {
        this.activity = lanvomexInfo2Activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.activity.checkLocationPermission(this.activity);
    }
}
