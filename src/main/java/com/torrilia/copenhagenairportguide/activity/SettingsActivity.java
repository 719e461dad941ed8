/*
 * Shows the installed version name, opens the system notification settings for this app, and
 * shares a store link through a chooser. ButterKnife fills the four annotated fields in onCreate;
 * this must happen after the layout is set and before the listeners use the fields.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrilia.copenhagenairportguide.R;

/**
 * The app's version, a link to its notification settings and sharing its store page.
 */
public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.version)
    TextView tvVersion;
    @BindView(R.id.notificationSettings)
    TextView tvNotificationSettings;
    @BindView(R.id.share)
    TextView tvShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must come after setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);

        try {
            // Looks up the app's own package; on failure the version line keeps its layout text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText(getString(R.string.screen_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The package extra tells the system screen which app's notification settings to show.
        tvNotificationSettings.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())));

        // The chooser lets the user pick the sharing app each time. The text is a store link built
        // from the package name.
        tvShare.setOnClickListener(v -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName()),
                getString(R.string.screen_share_via))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
