/*
 * Holds an application id and a URL as one immutable value with field-wise equality.
 */
package app.endpoint

data class EndPointInfo(
    val applicationId: String,
    val url: String,
)
