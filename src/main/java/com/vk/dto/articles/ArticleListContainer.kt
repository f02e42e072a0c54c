/*
 * Holds a list of articles together with one author as a data class.
 */
package com.vk.dto.articles

import com.dalsaza.lite.data.VKList

data class ArticleListContainer(val articles: VKList<Article>, val articleAuthor: ArticleAuthor) {
    companion object
}
