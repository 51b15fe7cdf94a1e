package hzy.app.chatlibrary.chat

/**
 * Posted by pickers back to an input screen; type 6 carries a user chosen to be mentioned:
 * ateValue is the mention mark ("@"), ateName the nickname, ateId the user id.
 */
class PublishEvent {
    var type: Int = 0
    var ateValue: String = "@"
    var ateName: String = ""
    var ateId: Int = 0
}
