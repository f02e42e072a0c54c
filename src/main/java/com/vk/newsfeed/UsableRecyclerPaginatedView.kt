package com.vk.newsfeed

import android.content.Context
import android.util.AttributeSet
import com.vk.lists.RecyclerPaginatedView

/** A paginated list that layouts can declare with the usual three view constructor arguments; the style is not used. */
open class UsableRecyclerPaginatedView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerPaginatedView(context, set)
