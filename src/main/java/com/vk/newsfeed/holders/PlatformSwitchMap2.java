/*
 * Gives seven platform constants the numbers 1 to 7 in a table indexed by ordinal, matching
 * PlatformSwitchMap entry for entry.
 */
package com.vk.newsfeed.holders;

import com.vk.dto.newsfeed.entries.Post;

// Maps platform ordinals to switch case numbers
public final class PlatformSwitchMap2 {
    /**
     * Entries left unset stay 0, and values().length keeps every ordinal in range.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Post.Source.Platform.values().length];

    static {
        $EnumSwitchMapping$0[Post.Source.Platform.android.ordinal()] = 1;
        $EnumSwitchMapping$0[Post.Source.Platform.iphone.ordinal()] = 2;
        $EnumSwitchMapping$0[Post.Source.Platform.ipad.ordinal()] = 3;
        $EnumSwitchMapping$0[Post.Source.Platform.wphone.ordinal()] = 4;
        $EnumSwitchMapping$0[Post.Source.Platform.windows.ordinal()] = 5;
        $EnumSwitchMapping$0[Post.Source.Platform.instagram.ordinal()] = 6;
        $EnumSwitchMapping$0[Post.Source.Platform.prisma.ordinal()] = 7;
    }
}
