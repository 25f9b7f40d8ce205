/*
 * Common row type for the adapter, reporting which row layout each element needs.
 */
package com.garnedor.intellinectsschool.intellitestschool.digital_summary;

public interface ListItem {
    int TYPE_HEADER= 1;
    int TYPE_ITEM = 0;

    int getItemType();
}
