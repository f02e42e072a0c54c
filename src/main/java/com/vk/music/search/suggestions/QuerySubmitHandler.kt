/*
 * Adapts the container's submitQuery into a function value that takes the query string.
 */
package com.vk.music.search.suggestions

internal class QuerySubmitHandler(private val container: MusicSearchSuggestionsContainer) : Function1<String, Unit> {

    override fun invoke(query: String) = container.submitQuery(query)

}
