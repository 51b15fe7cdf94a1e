package pririzo.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelectorActivity
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.entity.LocalMedia
import hzy.app.chatlibrary.record.AudioRecorder
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.custom.ChatTabFragmentCustom
import pririzo.hzy.app.faxian.FabuPhotoVodActivity
import pririzo.hzy.app.mine.MineFragment
import pririzo.hzy.app.mine.UpdateUserInfoActivity
import java.io.File
import java.net.URL

/** J20, J64, J15: a photo or voice message, a new avatar and a moment's photos are uploaded and their addresses sent on. */
@Config(qualifiers = "w411dp-h891dp")
class UploadTest : StandInTest() {

    private val uploaded = Regex("http://app-server\\.example/cos/android/image/android_\\d+\\.jpg")

    private fun photo(bytes: ByteArray) = File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) }

    /** Answers the photo picker that this tap opens with these photos, as the user picking them. */
    private fun pickPhotos(on: Activity, tap: View, vararg photos: File) {
        shadowOf(on.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(tap)
        val picker = shadowOf(on).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, picker.intent.component!!.className)
        shadowOf(on).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
            ArrayList(photos.map { LocalMedia(it.path, 0, "image/jpeg") })))
    }

    /** Messages tab → the conversation with Lan, as a user opens it. */
    private fun openChatWithLan(): ChatActivityCustom {
        backend.answer("getPrivateLetterList/v1_0_0", """[{"receiveUserId":21,"receiveUserNickname":"Lan","contentNew":"hi","msgTypeNew":1}]""")
        backend.answer("getChattingRecordsList/v1_0_0", "[]")
        backend.answer("sendMsg/v1_0_0", """{"id":9}""")
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(3)!!.select()
        val chats = main.supportFragmentManager.fragments.filterIsInstance<ChatTabFragmentCustom>().first().mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the conversation list") { chats.findViewHolderForAdapterPosition(0) != null }
        click(chats.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.message_root_layout))
        val chat = next<ChatActivityCustom>(main)!!
        idleUntil("the history") { backend.requests("getChattingRecordsList/v1_0_0").isNotEmpty() }
        return chat
    }

    @Test
    fun photoMessageIsUploadedAndSent() {
        val chat = openChatWithLan()
        val photo = photo(byteArrayOf(1, 2, 3))
        pickPhotos(chat, chat.findViewById(R.id.tupian_select_img), photo)
        idleUntil("the photo message") { backend.requests("sendMsg/v1_0_0").isNotEmpty() }
        val sent = backend.requests("sendMsg/v1_0_0").single().body
        val address = uploaded.find(sent)!!.value
        assertTrue(sent, sent.contains("\"msgType\":\"2\"") && sent.contains("\"receiveUserId\":\"21\""))
        assertEquals(listOf<Byte>(1, 2, 3), URL(address).readBytes().toList())
        assertEquals(0, chat.mList.single().messageStatus)
        val row = chat.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        assertEquals(View.GONE, row.findViewById<View>(R.id.fail_tip_imgbtn_chat_right).visibility)
    }

    @Test
    fun newAvatarIsUploadedAndSaved() {
        backend.answer("user/getPresentUserInfo/v1_0_0", """{"id":7,"nickname":"Me","headIcon":"http://img.example/a.png","sex":1}""")
        backend.answer("user/updUserInfo/v1_0_0", 0, "修改成功", null, null)
        val main = signIn()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        passTime(1)
        click(main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first().mView.findViewById(R.id.bianji_text))
        val edit = next<UpdateUserInfoActivity>(main)!!
        idleUntil("the profile in the form") { edit.findViewById<EditText>(R.id.xingming).text.toString() == "Me" }

        pickPhotos(edit, edit.findViewById(R.id.header_icon_layout), photo(byteArrayOf(4, 5)))
        passTime(1)
        click(edit.findViewById(R.id.confirm_text))
        idleUntil("the update call and the close") { edit.isFinishing }
        val body = backend.requests("user/updUserInfo/v1_0_0").single().body
        assertTrue(body, Regex("\"headPortrait\":\"${uploaded.pattern}\"").containsMatchIn(body))
    }

    @Test
    fun momentWithTwoPhotosIsPostedWithBothAddresses() {
        backend.answer("releasePost/v1_0_0", 0, "发布成功", "{}", null)
        val main = signIn()
        openMineRow(main, "发布动态")
        val post = next<FabuPhotoVodActivity>(main)!!
        pickPhotos(post, post.findViewById(R.id.fabu_tupian), photo(byteArrayOf(6)), photo(byteArrayOf(7, 8)))
        passTime(1)
        click(post.findViewById(R.id.confirm_text))
        idleUntil("the post") { backend.requests("releasePost/v1_0_0").isNotEmpty() }
        val body = backend.requests("releasePost/v1_0_0").single().body
        val addresses = uploaded.findAll(body).map { it.value }.toList()
        assertEquals(body, 2, addresses.distinct().size)
        assertEquals(listOf(listOf<Byte>(6), listOf<Byte>(7, 8)), addresses.map { URL(it).readBytes().toList() })
    }

    @Test
    fun voiceMessageIsUploadedAndSent() {
        val chat = openChatWithLan()
        shadowOf(chat.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        click(chat.findViewById(R.id.yuyin_img))
        val hold = chat.findViewById<View>(R.id.voice_text)
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // What the microphone writes into the recorder's file while the button is held (the host's recorder writes none).
        val recorder = AudioRecorderButton::class.java.getDeclaredField("recorder").apply { isAccessible = true }.get(hold) as AudioRecorder
        File(recorder.currentFilePath!!).writeBytes(byteArrayOf(9, 9))
        passTime(2)
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idleUntil("the voice message") { backend.requests("sendMsg/v1_0_0").isNotEmpty() }
        val sent = backend.requests("sendMsg/v1_0_0").single().body
        val address = Regex("http://app-server\\.example/cos/[^\"\\\\]+").find(sent)!!.value
        assertEquals(listOf<Byte>(9, 9), URL(address).readBytes().toList())
        assertEquals(0, chat.mList.single().messageStatus)
    }
}
