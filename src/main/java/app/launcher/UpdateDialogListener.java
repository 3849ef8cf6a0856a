package app.launcher;

import androidx.appcompat.app.AlertController;

import com.zero.qumcbox.HomePage;
import com.zero.qumcbox.R;
import com.zero.qumcbox.pushManagement.UpdateAppService;

/**
 * Builds and shows the update dialog once version info has loaded.
 */
public final class UpdateDialogListener implements UpdateAppService.VersionCallback {
    public final HomePage homePage;

    public UpdateDialogListener(HomePage a) {
        homePage = a;
    }

    @Override
    public final void onVersionLoaded(UpdateAppService.VersionInfo updateInfo) {
        final HomePage c = homePage;

        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(c);

        // Title, message and both buttons are written into the builder's params before builder.a()
        // creates the dialog.
        AlertController.b_2 b = builder.a;
        b.d = b.a.getText(R.string.HasNewVersion);

        b.f = updateInfo.text;

        // The cancel listener does nothing, so that button only closes the dialog.
        DismissClickListener listener1 = new DismissClickListener(0);
        b.g = "取消";
        b.h = listener1;

        DownloadClickListener listener2 = new DownloadClickListener(c, updateInfo);
        b.i = "前往更新";
        b.j = listener2;

        builder.a().show();
    }
}
