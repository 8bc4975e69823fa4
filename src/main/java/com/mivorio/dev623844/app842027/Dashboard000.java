package com.mivorio.dev623844.app842027;

/**
 * The launcher screen: the root dashboard, listing the screens of activity_000_classes.
 */
public class Dashboard000 extends DashboardActivity {
    @Override
    protected boolean isRootScreen() {
        return true;
    }

    @Override
    protected boolean isContentAdEnabled() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
