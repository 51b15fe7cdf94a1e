/*
 * A mutable location record: coordinates default to 0.0, and the text fields default to empty
 * strings.
 */
package hzy.app.networklibrary.util

class RefreshLocation {
    var latitude = 0.0
    var longitude = 0.0
    var address = ""
    var addressDesc = ""
    var addressCity = ""
    var city: String = ""
    var area: String = ""
    var isForceRequest = false

}
