/*
 * Holds a list of posts plus private page numbers and URLs; data is readable outside but stays
 * null unless set within the class or by reflection.
 */
package com.dorteza.data.model

class PostPaginate {
    var data: List<Post>? = null
        private set
    private var currect_page = 0
    private var first_page_url: String? = null
    private var from = 0
    private var last_page = 0
    private var last_page_url: String? = null
    private var next_page_url: String? = null
    private var path: String? = null
    private var pre_page = 0
    private var pre_page_url: String? = null
    private var to = 0
    private var total = 0

}
