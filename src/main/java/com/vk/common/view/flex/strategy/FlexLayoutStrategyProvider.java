/*
 * Supplies a layout strategy for a given column count and reports the current column count.
 */
package com.vk.common.view.flex.strategy;

public abstract interface FlexLayoutStrategyProvider
{
    
    public abstract FlexLayoutStrategy strategyForColumns(int columnCount);
    
    public abstract int getColumnCount();
}
