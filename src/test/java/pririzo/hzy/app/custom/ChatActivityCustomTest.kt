/*
 * Drives a private chat between the signed-in user 7 and user 21 from start to finish. Each test
 * opens the conversation through openChat, which serves a history, selects the fourth tab of the
 * main screen and taps the first conversation listed there. The tests then use the input bar, the
 * message rows, pushes on the private-letter socket and the screens these lead to, and match the
 * request bodies as text. Form values appear quoted as strings, such as "receiveUserId":"21", and
 * nested message JSON appears escaped inside a string value. The Config qualifier gives every test
 * the same screen size.
 */
package pririzo.hzy.app.custom

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.record.AudioRecorder
import hzy.app.chatlibrary.record.AudioRecorderButton
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hyz.app.gaodemaplibrary.MapSelectTipDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL
import pririzo.hzy.app.R
import pririzo.hzy.app.StandInTest
import pririzo.hzy.app.chatcall.ChatCallInfoActivity
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import pririzo.hzy.app.common.AppTipDialogFragment

/** A private chat opened from the message tab, and what its buttons and messages lead to. */
@Config(qualifiers = "w411dp-h891dp")
class ChatActivityCustomTest : StandInTest() {

    /** Signs in as user 7 and opens the conversation with Lan (21) from the message tab; the history is served as given. */
    private fun openChat(history: String): ChatActivityCustom {
        // The list entry and the profile answer both name user 21, so the title shows the same
        // name whichever one it is taken from.
        backend.answer("getPrivateLetterList/v1_0_0", """[{"receiveUserId":21,"receiveUserNickname":"Lan","contentNew":"hi","msgTypeNew":1,"unreadCount":1}]""")
        backend.answer("viewUserInformation/v1_0_0", """{"userId":21,"nickname":"Lan"}""")
        backend.answer("getChattingRecordsList/v1_0_0", history)
        // Every send in these tests is answered with id 9.
        backend.answer("sendMsg/v1_0_0", """{"id":9}""")
        val main = signIn()
        // Tab index 3 holds the ChatTabFragmentCustom whose list is read next.
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(3)!!.select()
        val list = main.supportFragmentManager.fragments.filterIsInstance<ChatTabFragmentCustom>().first().mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the conversation list") { list.findViewHolderForAdapterPosition(0) != null }
        click(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.message_root_layout))
        val chat = next<ChatActivityCustom>(main)!!
        idleUntil("the history") { backend.requests("getChattingRecordsList/v1_0_0").isNotEmpty() }
        // One passed second after the history request lets the rows be laid out before the chat is
        // returned.
        passTime(1)
        return chat
    }

    /**
     * Counts attached child views, not adapter items, so it waits until at least that many rows
     * are laid out.
     */
    private fun rowsOf(chat: ChatActivityCustom, count: Int): RecyclerView =
        chat.findViewById<RecyclerView>(R.id.recycler_view).also { idleUntil("$count rows") { it.childCount >= count } }

    /**
     * Reads the text of one view id from each attached row and skips rows without that view, so
     * left and right bubbles can be read apart.
     */
    private fun RecyclerView.texts(id: Int): List<String> {
        passTime(1)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /**
     * Returns the view with that id from the first attached row that has it, and throws
     * NoSuchElementException when no row does.
     */
    private fun RecyclerView.firstWith(id: Int): View = (0 until childCount).map { getChildAt(it) }.first { it.findViewById<View>(id) != null }.findViewById(id)

    /**
     * The dialog is found by its class name used as the tag; the cast throws when no fragment has
     * that tag.
     */
    private inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T {
        passTime(1)
        return supportFragmentManager.findFragmentByTag(T::class.java.name) as T
    }

    /**
     * Bodies of all sendMsg requests, in the order they were made.
     */
    private fun sentMessages() = backend.requests("sendMsg/v1_0_0").map { it.body }

    @Test
    fun showsHistoryReceivesAndSendsText() {
        // Message 1 comes from 21 and message 2 from 7, so the side of each bubble follows whether
        // its sender is the signed-in user.
        val chat = openChat("""[{"id":1,"msgType":1,"sendUserId":21,"receiveUserId":7,"content":"hello from Lan"},{"id":2,"msgType":1,"sendUserId":7,"receiveUserId":21,"content":"hello back"}]""")
        val rows = rowsOf(chat, 2)
        assertEquals("Lan", chat.findViewById<TextView>(R.id.name_text).text.toString())
        assertEquals(listOf("hello from Lan"), rows.texts(R.id.content_text_chat_left))
        assertEquals(listOf("hello back"), rows.texts(R.id.content_text_chat_right))

        idleUntil("the private-letter socket") { backend.clients.any { it.path == "privateLetterWebSocket/7" } }
        // pushType 1 carries a new private message, which should be added on the left and marked
        // read.
        backend.push("privateLetterWebSocket/", """{"status":0,"data":{"pushType":1,"details":{"id":3,"msgType":1,"sendUserId":21,"receiveUserId":7,"content":"are you there?"}}}""")
        idleUntil("the pushed message marked read") { backend.requests("message/setMsgRead").isNotEmpty() }
        assertEquals(listOf("hello from Lan", "are you there?"), rows.texts(R.id.content_text_chat_left))
        // The read request carries the pushed message's id, 3.
        assertTrue(backend.requests("message/setMsgRead")[0].body.contains("3"))

        val edit = chat.findViewById<EditText>(R.id.chat_edit)
        edit.setText("   ")
        // A field of spaces only is refused with a toast; the single() below also shows that it
        // sent nothing.
        click(chat.findViewById(R.id.fasong_text))
        assertEquals(chat.getString(R.string.chat_fasong_tip_text), toastText())
        edit.setText("see you")
        click(chat.findViewById(R.id.fasong_text))
        idleUntil("the send") { sentMessages().isNotEmpty() }
        val sent = sentMessages().single()
        // msgType 1 is the text type, and the field is cleared after sending.
        assertTrue(sent, sent.contains("\"receiveUserId\":\"21\"") && sent.contains("\"msgType\":\"1\"") && sent.contains("\"content\":\"see you\""))
        assertEquals(listOf("hello back", "see you"), rows.texts(R.id.content_text_chat_right))
        assertEquals("", edit.text.toString())
    }

    @Test
    fun inputBarOpensEmojisVoiceTheLocationSearchAndAVoiceCall() {
        backend.answer("initiateCommunicateTelephone/v1_0_0", """{"communicateTelephoneId":77}""")
        val chat = openChat("[]")
        val panel = chat.findViewById<View>(R.id.flAction)
        // This fragment's view holds both the emoji pager and the more panel with the location
        // button.
        val more = (chat.supportFragmentManager.findFragmentByTag(EmojiFragment::class.java.name) as EmojiFragment).mView
        click(chat.findViewById(R.id.jianpan_emoji_img))
        assertTrue(panel.isShown)
        val emojis = more.findViewById<ViewPager>(R.id.view_pager_comment).getChildAt(0).findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the emoji page") { emojis.childCount > 0 }
        click(emojis.getChildAt(0))
        // Tapping the first emoji cell puts the first entry of ChatConstant.mListEmoji1 into the
        // field.
        assertEquals(ChatConstant.mListEmoji1[0], chat.findViewById<EditText>(R.id.chat_edit).text.toString())

        click(chat.findViewById(R.id.add_img))
        assertTrue(more.findViewById<View>(R.id.weizhi_img).isShown)
        click(more.findViewById(R.id.weizhi_img))
        assertEquals(SearchAddressActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)

        shadowOf(chat.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // With the audio permission held, the voice button shows the hold-to-talk text and hides
        // the panel.
        click(chat.findViewById(R.id.yuyin_img))
        assertTrue(chat.findViewById<View>(R.id.voice_text).isShown)
        assertFalse(panel.isShown)

        click(chat.findViewById(R.id.shipin_select_img))
        // The call dialog carries the other user's profile, as its nickname shows.
        assertEquals("Lan", chat.dialog<ChatYuyinshipinDialogFragment>().userInfo!!.nickname)
        click(chat.dialog<ChatYuyinshipinDialogFragment>().mView.findViewById(R.id.yuyin_tonghua_text_layout))
        passTime(1)
        val call = next<ChatCallInfoActivity>(chat)!!
        idleUntil("the call") { backend.requests("initiateCommunicateTelephone/v1_0_0").isNotEmpty() }
        val dialled = backend.requests("initiateCommunicateTelephone/v1_0_0").single().body
        // Choosing the voice call sends type 1 to user 21, and the call screen shows its calling
        // text.
        assertTrue(dialled, dialled.contains("\"receiveUserId\":\"21\"") && dialled.contains("\"type\":\"1\""))
        assertEquals("正在呼叫...", call.findViewById<TextView>(R.id.hujiao_tip_text).text.toString())
    }

    @Test
    fun photoMessageIsUploadedAndSent() {
        val chat = openChat("[]")
        val photo = photo(byteArrayOf(1, 2, 3))
        pickPhotos(chat, chat.findViewById(R.id.tupian_select_img), photo)
        idleUntil("the photo message") { backend.requests("sendMsg/v1_0_0").isNotEmpty() }
        val sent = backend.requests("sendMsg/v1_0_0").single().body
        // The upload address is taken from the sent body and then fetched, so the check covers the
        // bytes stored and not just the message.
        val address = Regex("http://app-server\\.example/cos/android/image/android_\\d+\\.jpg").find(sent)!!.value
        assertTrue(sent, sent.contains("\"msgType\":\"2\"") && sent.contains("\"receiveUserId\":\"21\""))
        assertEquals(listOf<Byte>(1, 2, 3), URL(address).readBytes().toList())
        // A status of 0 goes with the failure icon on the right bubble staying hidden.
        assertEquals(0, chat.mList.single().messageStatus)
        val row = chat.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        assertEquals(View.GONE, row.findViewById<View>(R.id.fail_tip_imgbtn_chat_right).visibility)
    }

    @Test
    fun voiceMessageIsUploadedAndSent() {
        val chat = openChat("[]")
        shadowOf(chat.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        click(chat.findViewById(R.id.yuyin_img))
        val hold = chat.findViewById<View>(R.id.voice_text)
        // Pressing the button starts a recording, and with it the recorder's file path.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // What the microphone writes into the recorder's file while the button is held (the host's recorder writes none).
        val recorder = AudioRecorderButton::class.java.getDeclaredField("recorder").apply { isAccessible = true }.get(hold) as AudioRecorder
        // currentFilePath is set only once recording has started, so this write must follow
        // ACTION_DOWN, or the non-null assertion throws.
        File(recorder.currentFilePath!!).writeBytes(byteArrayOf(9, 9))
        passTime(2)
        // Releasing after two passed seconds ends the recording, which is then uploaded and sent.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idleUntil("the voice message") { backend.requests("sendMsg/v1_0_0").isNotEmpty() }
        val sent = backend.requests("sendMsg/v1_0_0").single().body
        // The address sits inside escaped JSON, so the match stops at a quote or a backslash.
        val address = Regex("http://app-server\\.example/cos/[^\"\\\\]+").find(sent)!!.value
        assertEquals(listOf<Byte>(9, 9), URL(address).readBytes().toList())
        assertEquals(0, chat.mList.single().messageStatus)
    }

    @Test
    fun treasureBoxMessageWithoutAGiftIsListed() {
        // A msgType 5 message whose content names a box but no gift is still listed as one row.
        val chat = openChat("""[{"id":5,"msgType":5,"sendUserId":21,"receiveUserId":7,"content":"{\"baoxiangInfo\":{\"name\":\"Box\"}}"}]""")
        assertEquals(1, rowsOf(chat, 1).childCount)
    }

    @Test
    fun locationMessageOpensTheMapAndOffersNavigation() {
        // The location travels as JSON nested in the content string, with a name, an address and
        // coordinates.
        val chat = openChat("""[{"id":4,"msgType":5,"sendUserId":21,"receiveUserId":7,"content":"{\"content\":\"[位置]\",\"addressInfo\":{\"addressName\":\"West Lake\",\"address\":\"1 Lake Road\",\"latitude\":30.25,\"longitude\":120.15}}"}]""")
        val rows = rowsOf(chat, 1)
        assertEquals(listOf("West Lake"), rows.texts(R.id.location_chat_name))
        click(rows.firstWith(R.id.location_chat_root_layout))
        val map = next<ShowMapAddressActivity>(chat)!!
        assertEquals("1 Lake Road", map.findViewById<TextView>(R.id.location_chat_address).text.toString())
        click(map.findViewById(R.id.location_layout))
        // Choosing that map with no such app installed leads to a tip dialog, and confirming it
        // opens the map's website.
        click(map.dialog<MapSelectTipDialogFragment>().mView.findViewById(R.id.gaode_map_text))
        val offer = map.dialog<AppTipDialogFragment>()
        assertTrue(offer.mView.findViewById<TextView>(R.id.content_text).text.contains("还未安装高德地图"))
        click(offer.mView.findViewById(R.id.confirm_text))
        val web = shadowOf(map).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("http://www.autonavi.com/", web.dataString)

        // After the package is installed, the same choice starts a route-plan intent aimed at that
        // package.
        shadowOf(map.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        passTime(1)
        click(map.findViewById(R.id.location_layout))
        click(map.dialog<MapSelectTipDialogFragment>().mView.findViewById(R.id.gaode_map_text))
        val navi = shadowOf(map).nextStartedActivity
        assertEquals("com.autonavi.minimap", navi.`package`)
        assertTrue(navi.dataString, navi.dataString!!.startsWith("amapuri://route/plan"))
    }

    @Test
    fun giftIsGivenAndSentAsAMessage() {
        // Two gifts are listed; confirming without a choice gives the first one, id 3, once.
        backend.answer("gift/getGiftList", """[{"giftId":3,"name":"Rose","price":10.0},{"giftId":4,"name":"Yacht","price":500.0}]""")
        backend.answer("gitf/giveGifts/v1_0_0", "{}")
        val chat = openChat("[]")
        click(chat.findViewById(R.id.liwu_select_img))
        val gifts = chat.dialog<SendGiftDialogFragment>()
        idleUntil("the gift list") { gifts.mView.findViewById<RecyclerView>(R.id.recycler_view_gift).adapter!!.itemCount == 2 }
        click(gifts.mView.findViewById(R.id.confirm_text))
        idleUntil("the gift message") { sentMessages().isNotEmpty() }
        val given = backend.requests("gitf/giveGifts/v1_0_0").single().body
        assertTrue(given, given.contains("\"toUserId\":\"21\"") && given.contains("\"giftId\":\"3\"") && given.contains("\"num\":\"1\""))
        val sent = sentMessages().single()
        // The gift also goes out as a msgType 5 message naming the gift.
        assertTrue(sent, sent.contains("\"msgType\":\"5\"") && sent.contains("Rose") && sent.contains("[礼物消息]"))
    }

    @Test
    fun redPacketIsSentAndAReceivedOneOpens() {
        backend.answer("message/sendRedPacket", "{}")
        // The history holds one received packet, nested msgType 8 with money 6.0.
        val chat = openChat("""[{"id":5,"msgType":5,"sendUserId":21,"receiveUserId":7,"content":"{\"msgType\":8,\"content\":\"[红包消息]\",\"redPacketInfo\":{\"money\":6.0}}"}]""")
        val rows = rowsOf(chat, 1)
        click(chat.findViewById(R.id.jinbi_select_img))
        val packet = next<FahongbaoActivity>(chat)!!
        click(packet.findViewById(R.id.confirm_text))
        // Confirming with an empty amount makes no payment request.
        assertTrue(backend.requests("message/sendRedPacket").isEmpty())
        packet.findViewById<EditText>(R.id.content_edit).setText("20")
        click(packet.findViewById(R.id.confirm_text))
        idleUntil("the red-packet message") { sentMessages().isNotEmpty() }
        val paid = backend.requests("message/sendRedPacket").single().body
        assertTrue(paid, paid.contains("\"id\":\"21\"") && paid.contains("\"amount\":\"20\""))
        // The amount of 20 appears unquoted as money inside the escaped message content, and the
        // packet screen closes.
        assertTrue(sentMessages().single(), sentMessages().single().contains("\\\"money\\\":20"))
        assertTrue(packet.isFinishing)

        click(rows.firstWith(R.id.hongbao_bg_tip_left_layout))
        // The received packet's 6.0 is shown as 6.
        assertEquals("6", chat.dialog<HongbaoTipDialogFragment2>().mView.findViewById<TextView>(R.id.jifen_tip_text).text.toString())
    }

    @Test
    fun callBackFromACallRecordIsRejected() {
        backend.answer("initiateCommunicateTelephone/v1_0_0", """{"communicateTelephoneId":77}""")
        // The history row is a call record, nested msgType 7; tapping it offers a call back.
        val chat = openChat("""[{"id":6,"msgType":5,"sendUserId":21,"receiveUserId":7,"content":"{\"msgType\":7,\"content\":\"[通话结束]\"}"}]""")
        shadowOf(chat.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val rows = rowsOf(chat, 1)
        click(rows.firstWith(R.id.content_text_chat_left))
        click(chat.dialog<ChatYuyinshipinDialogFragment>().mView.findViewById(R.id.yuyin_tonghua_text_layout))
        passTime(1)
        val call = next<ChatCallInfoActivity>(chat)!!
        idleUntil("the call invitation") { sentMessages().isNotEmpty() }
        val dialled = backend.requests("initiateCommunicateTelephone/v1_0_0").single().body
        assertTrue(dialled, dialled.contains("\"receiveUserId\":\"21\"") && dialled.contains("\"type\":\"1\""))
        // The call back also sends a message with the call marker while the call screen shows its
        // calling text.
        assertTrue(sentMessages().single(), sentMessages().single().contains("[语音通话]"))
        assertEquals("正在呼叫...", call.findViewById<TextView>(R.id.hujiao_tip_text).text.toString())

        // A pushed message with nested msgType 5 and the refusal text closes the calling screen.
        backend.push("privateLetterWebSocket/", """{"status":0,"data":{"pushType":1,"details":{"id":8,"msgType":5,"sendUserId":21,"receiveUserId":7,"content":"{\"msgType\":5,\"content\":\"[拒绝通话]\"}"}}}""")
        idleUntil("the call screen closing") { call.isFinishing }
    }

    @Test
    fun incomingVoiceCallIsAnsweredInTheSharedRoom() {
        backend.answer("sendMsg/v1_0_0", """{"id":9}""")
        backend.answer("handleCommunicateTelephoneInvite/v1_0_0", "{}")
        val main = signIn()
        shadowOf(main.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        idleUntil("the private-letter socket") { backend.clients.any { it.path == "privateLetterWebSocket/7" } }
        // The pushed message's nested msgType 2 carries call id 78, and receiving it starts the
        // call screen from the main screen.
        backend.push("privateLetterWebSocket/", """{"status":0,"data":{"pushType":1,"details":{"id":20,"msgType":5,"sendUserId":21,"sendUserNickname":"Lan","receiveUserId":7,"content":"{\"msgType\":2,\"content\":\"[语音通话]\",\"communicateTelephoneId\":78}"}}}""")
        idleUntil("the incoming call") { shadowOf(main).peekNextStartedActivity()?.component?.className == ChatCallInfoActivity::class.java.name }
        val call = next<ChatCallInfoActivity>(main)!!
        assertEquals("Lan", call.findViewById<TextView>(R.id.name_text).text.toString())
        // An incoming call shows a different tip from the outgoing one.
        assertEquals("正在呼叫你...", call.findViewById<TextView>(R.id.hujiao_tip_text).text.toString())

        click(call.findViewById(R.id.jieting_tip_text))
        idleUntil("the answer") { backend.requests("handleCommunicateTelephoneInvite/v1_0_0").isNotEmpty() && sentMessages().isNotEmpty() }
        val answer = backend.requests("handleCommunicateTelephoneInvite/v1_0_0").single().body
        // Answering reports status 1 for call 78 and sends a message with nested msgType 6.
        assertTrue(answer, answer.contains("\"communicateTelephoneId\":\"78\"") && answer.contains("\"status\":\"1\""))
        assertTrue(sentMessages().single(), sentMessages().single().contains("\\\"msgType\\\":6"))
        // Both sides enter the room named by the smaller user id, an underscore and the larger: 7 and 21.
        // Without the underscore two pairs could share a room, as 1 and 234 and 12 and 34 would share "1234".
        val room = TRTCCloud::class.java.getDeclaredField("roomParams").apply { isAccessible = true }
        // roomParams is read only after it has been set, which happens when the call room is
        // entered.
        idleUntil("entering the call room") { room.get(TRTCCloud.sharedInstance(call)) != null }
        val params = room.get(TRTCCloud.sharedInstance(call)) as TRTCCloudDef.TRTCParams
        assertEquals("7_21", params.strRoomId)
        // The local user joins as 7.
        assertEquals("7", params.userId)
    }

    @Test
    fun settingsBlockTheOtherUser() {
        backend.answer("shieldUser/v1_0_0", "{}")
        val chat = openChat("[]")
        click(chat.findViewById(R.id.more_img))
        val settings = next<ChatSettingActivityCustom>(chat)!!
        idleUntil("the other user's profile") { settings.findViewById<TextView>(R.id.name_text).text.toString() == "Lan" }
        // Blocking asks for confirmation first; only confirm sends the shieldUser request for user
        // 21.
        click(settings.findViewById(R.id.lahei_tip_layout))
        click(settings.dialog<AppTipDialogFragment>().mView.findViewById(R.id.confirm_text))
        idleUntil("the block") { backend.requests("shieldUser/v1_0_0").isNotEmpty() }
        assertTrue(backend.requests("shieldUser/v1_0_0").single().body.contains("\"toUserId\":\"21\""))
        passTime(1)
        // After a passed second the block icon shows as selected.
        assertTrue(settings.findViewById<View>(R.id.lahei_tip_img).isSelected)
    }
}
