package com.torrilia.copenhagenairportguide.utils;

/**
 * Told of the item picked in a list, e.g. an airport of the search dropdown.
 */
public interface OnRecyclerItemClickListener {
    void onItemClick(Object data);
}
