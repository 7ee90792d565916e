package handlers

import com.jakewharton.rxbinding4.appcompat.SearchViewQueryTextEvent
import io.reactivex.rxjava3.functions.Function

/**
 * Trims the typed query, keeping the event (the search observer reads the event itself).
 */
object QueryTextMapper : Function<SearchViewQueryTextEvent, SearchViewQueryTextEvent> {

    override fun apply(event: SearchViewQueryTextEvent): SearchViewQueryTextEvent =
        event.copy(queryText = event.queryText.trim())
}
