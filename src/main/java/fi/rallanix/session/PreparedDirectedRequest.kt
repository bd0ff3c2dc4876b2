/*
 * The host, pinned certificate hash, URL and built OkHttp request of a prepared request, kept
 * together.
 */
package fi.rallanix.session

import okhttp3.Request

data class PreparedDirectedRequest(
    val host: String,
    val certHash: String,
    val resourceURL: String,
    val request: Request,
)
