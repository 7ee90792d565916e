/*
 * Holds a page of forum questions along with paging fields. Only data can be read from outside,
 * and the other fields are private with no accessors in this class.
 */
package com.dorteza.data.model

class ForumQuestionPaginate {
    var data: List<ForumQuestion>? = null
        private set
    private var from = 0
    private var to = 0
    private var currect_page = 0
    private var total = 0
    private var last_page = 0
    private var path: String? = null
    private var first_page_url: String? = null
    private var last_page_url: String? = null
    private var next_page_url: String? = null
    private var pre_page_url: String? = null
    private var pre_page = 0
}
