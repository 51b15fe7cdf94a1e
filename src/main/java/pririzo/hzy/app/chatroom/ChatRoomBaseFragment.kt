/*
 * Holds per-room state shared by the room fragments that ChatRoomActivity hosts: owner, host and
 * object ids, role flags stored as Ints, and the room's DataInfoBean. Each property's Kotlin
 * accessors get underscore JvmNames so they do not clash on the JVM with the hand-written getX,
 * setX and isX methods, which read and write the same backing fields. The open hooks at the end
 * return false or do nothing by default, so the activity's back handling falls through unless a
 * subclass overrides them.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment

abstract class ChatRoomBaseFragment : BaseFragment() {
    @get:JvmName("get_ownerId") @set:JvmName("set_ownerId") var ownerId: Int = 0
    @get:JvmName("get_hostUserId") @set:JvmName("set_hostUserId") var hostUserId = 0
    @get:JvmName("get_objectId") @set:JvmName("set_objectId") var objectId: Int = 0

    /**
     * These role flags are Ints rather than Booleans, so isAdmin() returns the stored number and
     * callers compare it themselves.
     */
    @get:JvmName("get_isAdmin") @set:JvmName("set_isAdmin") var isAdmin = 0
    @get:JvmName("get_isHost") @set:JvmName("set_isHost") var isHost = 0
    @get:JvmName("get_isGuanfang") @set:JvmName("set_isGuanfang") var isGuanfang = 0
    @get:JvmName("get_isEmcee") @set:JvmName("set_isEmcee") var isEmcee = 0
    @get:JvmName("get_isOwner") @set:JvmName("set_isOwner") var isOwner = 0
    //房间信息
    @get:JvmName("get_chatRoomInfo") @set:JvmName("set_chatRoomInfo") var chatRoomInfo: DataInfoBean? = null



    fun getOwnerId(): Int {
        return ownerId
    }

    fun setOwnerId(ownerId: Int) {
        this.ownerId = ownerId
    }

    fun isAdmin(): Int {
        return isAdmin
    }

    fun setAdmin(admin: Int) {
        isAdmin = admin
    }

    fun isHost(): Int {
        return isHost
    }

    fun setHost(host: Int) {
        isHost = host
    }

    fun isGuanfang(): Int {
        return isGuanfang
    }

    fun setGuanfang(guanfang: Int) {
        isGuanfang = guanfang
    }

    fun isEmcee(): Int {
        return isEmcee
    }

    fun setEmcee(emcee: Int) {
        isEmcee = emcee
    }

    fun isOwner(): Int {
        return isOwner
    }

    fun setOwner(owner: Int) {
        isOwner = owner
    }

    fun getHostUserId(): Int {
        return hostUserId
    }

    fun setHostUserId(hostUserId: Int) {
        this.hostUserId = hostUserId
    }

    fun getObjectId(): Int {
        return objectId
    }

    fun setObjectId(objectId: Int) {
        this.objectId = objectId
    }

    fun getChatRoomInfo(): DataInfoBean? {
        return chatRoomInfo
    }

    fun setChatRoomInfo(chatRoomInfo: DataInfoBean?) {
        this.chatRoomInfo = chatRoomInfo
    }




    open fun isShowMoreInfoLayout(): Boolean = false

    /**
     * Returning true tells ChatRoomActivity that the back press was handled, which stops it from
     * finishing.
     */
    open fun isBackPressShouqi(): Boolean = false

    open fun hideOrShowMoreInfoLayout(goneOrVisible: Int) {}

    /**
     * ChatRoomActivity calls this when a new intent targets a different objectId, just before it
     * finishes itself.
     */
    open fun finishCurrentToNext() {}

    /**
     * ChatRoomActivity calls this when a new intent carries the same objectId with a nonzero
     * isSkipAct.
     */
    open fun recreateCurrent() {}

}
