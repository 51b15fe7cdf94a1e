/*
 * Holds shared chat settings as compile-time constants: extension-field keys, conversation-id
 * prefixes, message-type codes and red-packet status codes. It also holds a fixed set of greeting
 * lines and three emoji lists. A greeting is picked through getDazhaohuMsg, which the dazhaohuMsg
 * property also calls, so each read gives a fresh random pick. Everything sits on one object, so
 * the lists are shared by every caller in the process.
 */
package hzy.app.chatlibrary

import hzy.app.networklibrary.util.LogUtil
import java.util.Random

object ChatConstant {

    const val HX_APP_KEY: String = "YOUR_ORG#YOUR_APP"

    //会话扩展字段
    const val CONVERSATION_EXT = "isTop"
    const val MESSAGE_EXT = "isMsgExt"

    // 会话前缀  c_单聊 gc_群聊
    const val MESSAGE_CHAT = "c_" //single chat prefix
    const val MESSAGE_CHAT_GROUP = "gc_" //group chat prefix

    // 消息类型  1提示消息  2语音消息  3视频消息
    const val MSG_TYPE_TIP_MSG = 1
    const val MSG_TYPE_AUDIO_MSG = 2
    const val MSG_TYPE_VIDEO_MSG = 3
    const val MSG_TYPE_YAOQING_ROOM_MSG = 100//邀请进入聊天室消息
    const val MSG_TYPE_FENFXIANG_DONGTAI_MSG = 101//分享动态类型

    const val MSG_TYPE_CHAT_TEXT = 1   //文字消息
    const val MSG_TYPE_CHAT_PHOTO = 2   //照片消息
    const val MSG_TYPE_CHAT_VOD = 3   //视频消息
    const val MSG_TYPE_CHAT_VOICE = 4   //语音通话聊天消息
    const val MSG_TYPE_CHAT_JSON = 5   //JSON类型的消息，用来进行特殊处理
    /**
     * Codes 4 to 7 are each given twice in this block, for instance 7 for both JIAZU_JIESAN and
     * TONGHUA_JIESHU and 4 for both CHAT_VOICE and QUXIAO_TONGHUA, so a when over these values
     * cannot tell such pairs apart by number alone.
     */
    const val MSG_TYPE_JIAZU_TUICHU = 6   //群聊 退出家族
    const val MSG_TYPE_JIAZU_JIESAN = 7   //家族解散 通知消息
    const val MSG_TYPE_TONGHUA_JIESHU = 7   //通话结束 根据时间长度
    const val MSG_TYPE_QUXIAO_TONGHUA = 4   //取消通话 通知消息
    const val MSG_TYPE_JUJUE_TONGHUA = 5   //拒绝通话 通知消息
    const val MSG_TYPE_TONGYI_TONGHUA = 6   //同意通话 通知消息


    /**
     * Codes 8 to 13 appear once each; the transfer status change is 13, so it does not sit next to
     * the red-packet status change at 10.
     */
    const val MSG_TYPE_FAHONGBAO = 8   //发红包 消息
    const val MSG_TYPE_LINGHONGBAO = 9   //领红包 消息
    const val MSG_TYPE_HONGBAO_STATUS_CHANGE = 10   //普通红包 状态改变
    const val MSG_TYPE_ZHUANZHANG_STATUS_CHANGE = 13   //转帐 状态改变

    const val MSG_TYPE_FAZHUANZHANG = 11   //发转账
    const val MSG_TYPE_LINGZHUANZHANG = 12   //领转账

    //红包是否已领取
    const val STATUS_HONGBAO_DAILINGQU = 0
    const val STATUS_HONGBAO_YILINGQU = 1
    const val STATUS_HONGBAO_YITUIHUAN = 2

    const val DAZHAOHU_CONTENT = "\u2764\u2190\u4e18\u6bd4\u7279\u2192\uff0c\u53d1\u73b0\u4f60\u4fe9\u4eca\u5929\u5f88\u6709\u7f18\uff0c\u4e3a\u4f60\u4eec\u7275\u7ebf\u6210\u529f\uff5e\uff5e"

    /**
     * 打招呼内容,随机读取
     */
    private val DAZHAOHU_CONTENT_LIST = arrayOf(
            "你的声音是什么样的？",
            "你好，我觉得你很有气质，所以冒险来认识你",
            "会打游戏，会唱歌，没事还能唠唠嗑",
            "连麦嘛，让我们彼此认识一下",
            "我觉得我们两个人之间如果有一个先自我介绍，我觉得应该让帅的先说",
            "你好，月老通知我来认识你",
            "出于我对审美的尊重有必要搭个讪",
            "今天手机突然坏了，不听使唤了，拦都拦不住，非要给你打招呼",
            "在吗？不在的话我一会在问！",
            "你好呀，我是来给你带来好心情的")


    /**
     * Draws an index with a new java.util.Random on each call. nextInt(size) yields 0 to size − 1,
     * so with the 10 greetings pos is 0..9. For example, pos 3 returns the fourth line. The index
     * is logged before the lookup.
     */
    fun getDazhaohuMsg(): String {
        val random = Random()
        val pos = random.nextInt(DAZHAOHU_CONTENT_LIST.size)
        LogUtil.show("pos:" + pos, "DAZHAOHU_CONTENT_LIST")
        return if (pos in 0..(DAZHAOHU_CONTENT_LIST.size - 1)) {
            DAZHAOHU_CONTENT_LIST[pos]
        } else {
            DAZHAOHU_CONTENT_LIST[1]
        }

    }

    val dazhaohuMsg: String
        @JvmName("dazhaohuMsgValue") get() = getDazhaohuMsg()

    /**
     * Returns the private array itself, not a copy, so a caller writing into it changes what
     * getDazhaohuMsg picks from.
     */
    fun getDAZHAOHU_CONTENT_LIST() = DAZHAOHU_CONTENT_LIST


    /**
     * 表情库
     */

    val mListEmoji1 = arrayListOf(
            "\uD83D\uDE00"
            , "\uD83D\uDE01"
            , "\uD83D\uDE02"
            , "\uD83E\uDD23"
            , "\uD83D\uDE03"
            , "\uD83D\uDE04"
            , "\uD83D\uDE05"
            , "\uD83D\uDE06"
            , "\uD83D\uDE09"
            , "\uD83D\uDE0A"
            , "\uD83D\uDE0B"
            , "\uD83D\uDE0E"
            , "\uD83D\uDE0D"
            , "\uD83D\uDE18"
            , "\uD83D\uDE17"
            , "\uD83D\uDE19"
            , "\uD83D\uDE1A"
            , "\uD83D\uDE07"
            , "\uD83D\uDE42"
            , "\uD83E\uDD17"
            , ""
    )

    /**
     * Like mListEmoji1, this holds 20 escaped emoji strings followed by one empty entry, 21 items
     * in all. arrayListOf makes it a mutable ArrayList shared through this object, so an edit by
     * one caller is seen by all.
     */
    val mListEmoji2 = arrayListOf(
            "\uD83E\uDD14"
            , "\uD83D\uDE10"
            , "\uD83D\uDE11"
            , "\uD83D\uDE36"
            , "\uD83D\uDE44"
            , "\uD83D\uDE0F"
            , "\uD83D\uDE23"
            , "\uD83D\uDE25"
            , "\uD83D\uDE2E"
            , "\uD83E\uDD10"
            , "\uD83D\uDE2F"
            , "\uD83D\uDE2A"
            , "\uD83D\uDE2B"
            , "\uD83D\uDE34"
            , "\uD83D\uDE0C"
            , "\uD83D\uDE1B"
            , "\uD83D\uDE1C"
            , "\uD83D\uDE1D"
            , "\uD83E\uDD24"
            , "\uD83D\uDE12"
            , ""
    )


    /**
     * Same shape as the two lists above: 20 emoji entries, then one empty entry.
     */
    val mListEmoji3 = arrayListOf(
            "\uD83D\uDE13"
            , "\uD83D\uDE14"
            , "\uD83D\uDE15"
            , "\uD83D\uDE43"
            , "\uD83E\uDD11"
            , "\uD83D\uDE32"
            , "\uD83D\uDE33"
            , "\uD83D\uDE41"
            , "\uD83D\uDE16"
            , "\uD83D\uDE1E"
            , "\uD83D\uDE1F"
            , "\uD83D\uDE24"
            , "\uD83D\uDE2D"
            , "\uD83D\uDE26"
            , "\uD83D\uDE27"
            , "\uD83D\uDE28"
            , "\uD83D\uDE29"
            , "\uD83D\uDE2C"
            , "\uD83D\uDE30"
            , "\uD83D\uDE31"
            , ""
    )

}
