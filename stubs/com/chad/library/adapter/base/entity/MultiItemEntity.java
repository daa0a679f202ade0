// Stand-in for the 2.x API of BaseRecyclerViewAdapterHelper (JitPack only, not on Maven Central): the type
// of an item that a multi-type list holds (the app names it as an element type only).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
}
