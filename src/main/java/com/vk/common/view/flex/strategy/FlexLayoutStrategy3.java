package com.vk.common.view.flex.strategy;

public abstract interface FlexLayoutStrategy3
{
    
    /**
     * Returns the layout strategy to use for the given number of columns.
     */
    public abstract FlexLayoutStrategy1 strategyForColumns(int columnCount);
    
    public abstract int getColumnCount();
}
