/*
 * Turns the loaded version info into an update dialog on the home page. The dialog has a cancel
 * button that only dismisses it and an update button that opens the update url through
 * DownloadClickListener.
 */
package app.launcher;

import androidx.appcompat.app.AlertDialog;

import com.zero.qumcbox.HomePage;
import com.zero.qumcbox.R;
import com.zero.qumcbox.pushManagement.UpdateAppService;

public final class UpdateDialogListener implements UpdateAppService.VersionCallback {
    public final HomePage homePage;

    public UpdateDialogListener(HomePage homePage) {
        this.homePage = homePage;
    }

    @Override
    public final void onVersionLoaded(UpdateAppService.VersionInfo updateInfo) {
        final HomePage c = homePage;

        AlertDialog.Builder builder = new AlertDialog.Builder(c);

        // Title, message and both buttons are set on the builder before builder.create() creates
        // the dialog.
        builder.setTitle(c.getText(R.string.HasNewVersion));

        builder.setMessage(updateInfo.text);

        DismissClickListener listener1 = new DismissClickListener(0);
        // Cancel is placed in the positive slot and update in the negative slot, so swapping the
        // two setters would also swap where the buttons appear.
        builder.setPositiveButton("取消", listener1);

        DownloadClickListener listener2 = new DownloadClickListener(c, updateInfo);
        builder.setNegativeButton("前往更新", listener2);

        builder.create().show();
    }
}
