/*
 * Base activity for dashboard screens, where subclasses say whether the screen is the root and
 * whether a content banner is shown. onCreate hides the up arrow on the root screen and otherwise
 * finds this activity's position in the list from getActivityClasses. It then loads the banner
 * into contentAdLayout if enabled and initializes AdHelper. The options menu adds a share action
 * that starts an intent built by ShareIntentHelper, and other items go to OptionsMenuHelper before
 * the superclass.
 */
package com.mivorio.dev623844.app842027;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    protected abstract boolean isRootScreen();
    protected abstract boolean isContentAdEnabled();

    private ImageView imageView;
    /**
     * Position of this activity in getActivityClasses, or -1 when not found or not yet looked up.
     */
    int dashboardIndex;

    public DashboardActivity() {
        dashboardIndex = -1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRootScreen()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(false);
        } else if (dashboardIndex == -1) {
            final String[] classNames = getActivityClasses();
            final String parentClassName = getClass().getName();
            final String packagePrefix = getPackageName() + ".";
            dashboardIndex = -1;
            for (int i = 0; i < classNames.length; i++) {
                if (parentClassName.equals(packagePrefix + classNames[i])) {
                    dashboardIndex = i;
                    break;
                }
            }
        }

        if (isContentAdEnabled()) {
            // The layout must contain contentAdLayout for the banner to attach.
            final LinearLayout container = findViewById(R.id.contentAdLayout);
            AdHelper.loadBanner(this, container);
        }

        AdHelper.init();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Share is added in code after the menu resource is inflated, with an icon, and is always
        // shown in the action bar.
        final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the image and background drawables so they are not held past destroy.
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is checked first. Anything the helper does not handle goes to the superclass, and
        // false means unhandled.
        if (item.getItemId() == R.id.share) {
            final Intent intent = ShareIntentHelper.createIntent(this);
            startActivity(intent);
            return true;
        } else if (OptionsMenuHelper.handleOptionsItem(this, item)) {
            return true;
        }

        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
