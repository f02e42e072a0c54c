/*
 * Carries a list of blocks with a nullable nextFrom and a count.
 */
package com.vk.catalog.core.api

import com.vk.catalog.core.model.Block

class BlockGetResponse<out B : Block>(val blocks: List<B>, val nextFrom: String?, val count: Int)
