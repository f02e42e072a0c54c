/*
 * Contract for a layout strategy that caps how many items it lays out and turns item sizes into a
 * layout result.
 */
package com.vk.common.view.flex.strategy;

import com.vk.common.view.flex.SizeEntities;
import com.vk.common.view.flex.FlexLayoutResult;

public abstract interface FlexLayoutStrategy
{
    public abstract int getMaxItems();

    public abstract FlexLayoutResult measure(SizeEntities sizeEntities);
}
