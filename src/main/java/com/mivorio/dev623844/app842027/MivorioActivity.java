package com.mivorio.dev623844.app842027;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base screen of the app. Subclasses give their layout, title and screen list; this class applies
 * the theme, inflates the layout before the subclasses look up their views, and sets up the
 * action bar.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether a named feature is on. A feature is on unless the app's settings list it in
     * disabled_features; "none" names no feature.
     */
    public static class FeatureFlags {
        public boolean isEnabled(final Context context, final String feature) {
            return !Arrays.asList(context.getResources().getStringArray(R.array.disabled_features)).contains(feature);
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void inflateLayout();

    protected String getPageTitle() {
        return "";
    }

    protected String getActivityType() {
        return "";
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean shouldShowAds() {
        return true;
    }

    /** Screens with banners add them here; it runs when shouldShowAds() allows. */
    public void showAds() {
    }

    protected boolean isMenuEnabled() {
        return true;
    }

    protected int getThemeStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        inflateLayout();
        if (shouldShowAds()) {
            showAds();
        }
    }

    protected void setupActivity() {
        setupToolbar();
    }

    /** Puts the title in the action bar and, on a detail screen, the up arrow. */
    protected void setupToolbar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu) && isMenuEnabled();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return OptionsMenuHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
