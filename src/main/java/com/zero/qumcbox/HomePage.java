package com.zero.qumcbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.launcher.AboutFragment;
import app.launcher.HomeToolFragment;
import app.launcher.LauncherFragment;
import app.launcher.PlaceholderFragment;
import app.launcher.TutorialDescriptionFragment;
import app.launcher.UpdateDialogListener;

import com.zero.qumcbox.pushManagement.RotationPushService;
import com.zero.qumcbox.pushManagement.UpdateAppService;

import tasks.UpdateRunnable;

/**
 * The launcher: four pages in R.id.root, one shown at a time, and the drawer menu that switches
 * them. It starts the push and update services and shows the update dialog for a newer version.
 */
public class HomePage extends AppCompatActivity {
    public LauncherFragment firstFragment;
    public PlaceholderFragment secondFragment;
    public AboutFragment thirdFragment;
    public TutorialDescriptionFragment fourthFragment;
    public DrawerLayout drawer;
    public ActionBarDrawerToggle drawerToggle;
    public UpdateDialogListener updateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages and the drawer are built anew below, so the saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_home_page);
        drawer = findViewById(R.id.drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        // Every page exists before the drawer's list is built; the menu's first row shows the first.
        firstFragment = new LauncherFragment();
        secondFragment = new PlaceholderFragment();
        thirdFragment = new AboutFragment();
        fourthFragment = new TutorialDescriptionFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : new Fragment[]{firstFragment, secondFragment, thirdFragment, fourthFragment}) {
            transaction.add(R.id.root, page).hide(page);
        }
        transaction.add(R.id.drawer_menu, new HomeToolFragment(this)).commit();

        startService(new Intent(this, RotationPushService.class));
        startService(new Intent(this, UpdateAppService.class));
        updateListener = new UpdateDialogListener(this);
        UpdateAppService.listeners.add(updateListener);
        if (UpdateAppService.ready)
            UpdateAppService.HANDLER.post(new UpdateRunnable(this, 1));
    }

    /**
     * Shows the given page and hides the others of the container.
     */
    public void showFragment(int containerId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page.getId() == containerId) transaction.hide(page);
        }
        transaction.show(fragment).commit();
    }

    public void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpdateAppService.listeners.remove(updateListener);
    }
}
