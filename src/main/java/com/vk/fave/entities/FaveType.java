/*
 * Contract for types that supply a title string through getTitle.
 */
package com.vk.fave.entities;

public interface FaveType {

    String getTitle();
}
