/*
 * Two kinds of touch gesture: a tap and a swipe.
 */
package com.vk.attachpicker.fragment;

public enum Gesture {
        TAP,
        SWIPE
    }
