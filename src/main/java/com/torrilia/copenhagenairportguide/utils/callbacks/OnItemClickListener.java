package com.torrilia.copenhagenairportguide.utils.callbacks;

/**
 * Told of a tap on a list row, or on its favourite toggle.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T model);

    void onFavoriteClick(int position, T model);
}
