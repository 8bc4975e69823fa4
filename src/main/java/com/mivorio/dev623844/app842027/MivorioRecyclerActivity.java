/*
 * Lists the screens named by getActivityClasses() in a two-column grid, each row showing the
 * screen's manifest label or, when the package manager does not know it, the raw class name.
 * onCreate runs the base onCreate first, which inflates recycler_main through inflateLayout, and
 * only then builds the labels and fills the list. EntryAdapter makes one row per label, and each
 * EntryHolder reports its tap back to this activity through onItemClick, which resolves the class
 * name again and starts that screen through ActivityLauncher.
 */
package com.mivorio.dev623844.app842027;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the screens of getActivityClasses(), each under its label from the
 * manifest. A tap opens that screen through ActivityLauncher.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {
    protected RecyclerView recyclerView;

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.recycler_main);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The base onCreate calls inflateLayout, so the recycler view looked up below exists only
        // after this call.
        super.onCreate(savedInstanceState);
        setupActivity();
        final String[] classNames = getActivityClasses();
        final CharSequence[] labels = new CharSequence[classNames.length];
        for (int i = 0; i < classNames.length; i++) {
            try {
                // Class names are relative to the package: componentOf turns an entry such as
                // Gallery202858 into the package name plus ".Gallery202858".
                labels[i] = getPackageManager().getActivityInfo(componentOf(classNames[i]), 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown activity still gets a row showing its class name, so positions stay
                // aligned with getActivityClasses().
                labels[i] = classNames[i];
            }
        }
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new EntryAdapter(labels, this));
    }

    private ComponentName componentOf(final String className) {
        return new ComponentName(this, getPackageName() + "." + className);
    }

    @Override
    public void onItemClick(final int position) {
        // getAdapterPosition() answers NO_POSITION while the holder is detached or the adapter is
        // being updated, and such a tap is dropped.
        if (position != RecyclerView.NO_POSITION) {
            // The class list is read again here rather than kept, so the position matches the
            // labels only while getActivityClasses() keeps the same order.
            ActivityLauncher.start(this, new Intent().setComponent(componentOf(getActivityClasses()[position])));
        }
    }

    static final class EntryAdapter extends RecyclerView.Adapter<EntryHolder> {
        private final CharSequence[] labels;
        private final ItemClickListener listener;

        EntryAdapter(final CharSequence[] labels, final ItemClickListener listener) {
            this.labels = labels;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }

        @Override
        public EntryHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // The root of simple_list_item_1 is a TextView, which onBindViewHolder relies on when
            // it casts itemView.
            return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false), listener);
        }

        @Override
        public void onBindViewHolder(final EntryHolder holder, final int position) {
            ((TextView)holder.itemView).setText(labels[position]);
        }
    }

    static final class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemClickListener listener;

        EntryHolder(final View itemView, final ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // The position is read at tap time rather than bind time, so a reused row reports the
            // entry it shows now.
            listener.onItemClick(getAdapterPosition());
        }
    }
}
