/*
 * Hosts a chat-room page that reads entryType and objectId from its arguments and builds its root
 * layout lazily the first time it becomes visible. Layout and root-view lookup are overridden
 * here, but initData and initView are empty, so any content comes from ChatRoomBaseFragment.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import pririzo.hzy.app.R

class ChatRoomXingqiuFragment : ChatRoomBaseFragment() {

    /**
     * Read from the arguments in onCreate and set to 0 when there are no arguments.
     */
    private var entryType = 0//进入房间的类型

    companion object {
        /**
         * 视图更新
         */
        private const val REFRESH_ITEM_VOICE_ANIM = "voiceAnim"//语音动画
        private const val REFRESH_ITEM_DAOJU_ANIM = "daojuAnim"//道具动画

        /**
         * objectId is stored in a Bundle and copied into the inherited objectId field in onCreate.
         */
        fun newInstance(objectId: Int, entryType: Int): ChatRoomXingqiuFragment {

            val fragment = ChatRoomXingqiuFragment()

            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * 视图更新
         */
        private const val REFRESH_ITEM_ROOM_PERSON = "personList"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }

    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<View>(R.id.root_layout) as LinearLayout
    }

    override fun getLayoutId(): Int {
        return  R.layout.chatroom_fragment_chatroom_info_xingqiu
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }

        // Checks the isVisibleToUser parameter instead of isUserVisible(), and isInitRoot stops
        // the layout from being rebuilt on later visibility changes.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initData() {
    }

    override fun initView(mView: View) {
    }
}
