/*
 * Opens the update's url with an ACTION_VIEW intent when the download button of the update dialog
 * is clicked. The home page is the Context that starts the activity.
 */
package app.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zero.qumcbox.HomePage;
import com.zero.qumcbox.pushManagement.UpdateAppService;

public final class DownloadClickListener implements DialogInterface.OnClickListener {

    public final HomePage homePage;
    public final UpdateAppService.VersionInfo updateInfo;

    public DownloadClickListener(HomePage homePage, UpdateAppService.VersionInfo updateInfo) {
        this.homePage = homePage;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context c = homePage;

        // The url comes from the VersionInfo passed to the constructor.
        Uri uri = Uri.parse(updateInfo.url);

        c.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
