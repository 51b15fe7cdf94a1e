package pririzo.hzy.app.chatroom

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pririzo.hzy.app.R
import java.io.File
import java.net.URL

/** The room's wheel tip, shown when Turntable/getIsShow is on, opens the wheel; 上传音乐 uploads a song to the owner's list. */
class WheelMusicTest : InRoomTest() {

    @Test
    fun wheelTipOpensTheWheel() {
        backend.answer("Turntable/getIsShow/v1_0_0", "1")
        backend.answer("Turntable/getTurntableConfigInfo/v1_0_0", "{}")
        val room = enterRoom()
        idleUntil("the wheel tip") { room.voice().mView.findViewById<View>(R.id.choujiang_tip_img).visibility == View.VISIBLE }
        room.tapRoom(R.id.choujiang_tip_img)
        room.shown(ChoujiangDialogFragment::class.java)
    }

    @Test
    fun uploadedSongIsAddedWithItsAddress() {
        val room = enterRoom()
        room.ownerMenu("音乐")
        val upload = room.shown(ChatRoomMusicListDialogFragment::class.java).mView.findViewById<View>(R.id.shangchuan_yinyue_text)
        // the picker, opened in audio mode, answers as it does for photos
        pickPhotos(room, upload, File.createTempFile("Rain", ".mp3").apply { writeBytes(byteArrayOf(3, 1)) })
        idleUntil("the song added") { backend.requests("uploadMusic/v1_0_0").isNotEmpty() }
        val body = backend.requests("uploadMusic/v1_0_0").single().body
        val address = Regex("http://app-server\\.example/cos/android/music/[^\"]+\\.mp3").find(body)!!.value
        assertTrue(body, body.contains("\"musicUrl\":\"$address\"") && body.contains("\"musicName\":\"Rain") && body.contains("\"chatRoomId\":\"31\""))
        assertEquals(listOf<Byte>(3, 1), URL(address).readBytes().toList())
    }
}
