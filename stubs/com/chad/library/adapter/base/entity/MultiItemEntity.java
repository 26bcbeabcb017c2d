// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library, not served by Maven Central): MultiItemEntity.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
