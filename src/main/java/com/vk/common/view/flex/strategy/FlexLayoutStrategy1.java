package com.vk.common.view.flex.strategy;

import com.vk.common.view.flex.SizeEntities;
import com.vk.common.view.flex.SizeEntities1;

public abstract interface FlexLayoutStrategy1
{
    /**
     * Upper limit on how many items this strategy lays out.
     */
    public abstract int getMaxItems();

    public abstract SizeEntities1 measure(SizeEntities sizeEntities1);
}
