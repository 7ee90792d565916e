/*
 * Wraps one page of plants from a paged response. The paging fields are private, so callers can
 * read only the data list.
 */
package com.dorteza.data.model

class PlantPaginate {
    private var currect_page: Int = 0
    private var from: Int = 0
    private var last_page: Int = 0
    private var next_page_url: String? = null
    private var first_page_url: String? = null
    private var last_page_url: String? = null
    private var path: String? = null
    private var pre_page_url: String? = null
    private var pre_page: Int = 0
    private var to: Int = 0
    private var total: Int = 0
    var data: List<Plant> = listOf()
}
