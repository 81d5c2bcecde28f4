/*
 * Builds an about screen that shows the app version, last-update date and word count, makes the
 * email line tappable and styles the screen for the saved night-mode setting. All setup happens in
 * onCreate, and the click handlers only hand off to other activities or helpers.
 */
package com.blog.deschamps.crosswords.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.ui.BaseActivity;

import app.game.AppUtils;

import app.wordgame.GameDatabase;

public class AboutActivity extends BaseActivity {

    /**
     * Attached as the email TextView's click listener in onCreate. The message/rfc822 type narrows
     * the chooser to apps that handle mail, and the chooser title comes from string resources.
     */
    private void sendEmail(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact from Crosswords 10");

        startActivity(Intent.createChooser(emailIntent, getString(StringIds.emailChooserTitle)));
    }

    public void btnMoreAppsClicked(View v) {
        AppUtils.openDeveloperPage(this);
    }

    public void btnPrivacyPolicyClicked(View v) {
        // Opens the privacy-policy address stored in string resources in whichever app handles
        // ACTION_VIEW for it.
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.privacyPolicyLink)));
        startActivity(target);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.about_layout);
        setTitle(StringIds.aboutApp);

        // If the lookup fails, packageInfo stays null. The version and date then fall back to
        // empty strings, so the screen still renders.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        GameDatabase db = new GameDatabase(this);
        String versionName = packageInfo == null ? "" : packageInfo.versionName;
        String updatedDate = packageInfo == null ? "" : AppUtils.formatDateMillis(packageInfo.lastUpdateTime);
        // The same database instance is reused below to read the night-mode setting.
        int wordCount = db.countWords();

        TextView appInfo = findViewById(ViewIds.appInfo);
        // Fills the appInfo format string with the version, date and word count. The fourth
        // argument is passed as an empty string. The result is parsed as HTML.
        String appInfoText = getString(StringIds.appInfo, versionName, updatedDate, wordCount, "");
        appInfo.setText(Html.fromHtml(appInfoText));

        TextView email = findViewById(ViewIds.email);
        email.setText(Html.fromHtml(getString(StringIds.emailText)));
        email.setOnClickListener(this::sendEmail);

        applyRegularFont(ViewIds.headerText);
        applySolidFont(ViewIds.appInfo, ViewIds.email, ViewIds.privacyPolicy, ViewIds.btnMoreApps);

        // The night-mode setting (isNightMode) drives all of the styling calls below.
        boolean nightMode = db.getSettings().isNightMode();

        setButtonBackground(nightMode, true, ViewIds.rootLayout);
        styleTextViews(nightMode, true, ViewIds.headerText, ViewIds.appInfo, ViewIds.email);
        styleButtons(nightMode, ViewIds.privacyPolicy, ViewIds.btnMoreApps);
    }
}
