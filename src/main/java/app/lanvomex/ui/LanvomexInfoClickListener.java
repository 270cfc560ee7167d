/*
 * Dialog button handler for the info screen: it dismisses the dialog first, then calls
 * checkLocationPermission on the info activity, passing that same activity as the argument.
 */
package app.lanvomex.ui;

import android.content.DialogInterface;

import lanvomex.common.activities.LanvomexInfoActivity;

public final class LanvomexInfoClickListener implements DialogInterface.OnClickListener {
    public final LanvomexInfoActivity activity;

    public LanvomexInfoClickListener(LanvomexInfoActivity lanvomexInfoActivity) {
        this.activity = lanvomexInfoActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.activity.checkLocationPermission(this.activity);
    }
}
