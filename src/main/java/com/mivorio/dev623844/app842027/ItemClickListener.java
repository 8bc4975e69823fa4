package com.mivorio.dev623844.app842027;

/**
 * Told which entry of a list was tapped.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
