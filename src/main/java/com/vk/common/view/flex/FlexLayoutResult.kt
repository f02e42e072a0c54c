package com.vk.common.view.flex

/**
 * What a flex layout strategy measures: the container's size and where each child goes.
 */
data class FlexLayoutResult(var width: Int = 0,
                            var height: Int = 0,
                            var childrenSizes: List<ViewSizeResult> = emptyList())
