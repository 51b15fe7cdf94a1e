/*
 * Handles a DataInfoBean response for ChatRoomListMineFragment and switches the fragment's view
 * between a room list and an empty state. If a personal or business room is present, the refresh
 * list is shown and filled with those rooms. Otherwise a scroll view is shown instead. Each state
 * has its own create button, which either creates a room directly or opens a dialog whose listener
 * calls fragment.createRoom. Shared success and error handling goes through BaseRequestUtil with
 * the srl refresh layout.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import androidx.core.widget.NestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.CreateRoomMoreDialogFragment

class RequestDataObserver(private val fragment: ChatRoomListMineFragment, activity: BaseActivity) : HttpObserver<DataInfoBean>(activity) {
   override fun next(t: BaseResponse<DataInfoBean>) {
      // Shared success handling runs before any view change and receives the fragment and its srl
      // layout.
      BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById(R.id.srl))
      t.data.run {
         // The list state needs at least one of the two rooms; any other case falls to the empty
         // state below.
         if (this != null && (personageChatRoom != null || businessChatRoom != null)) {
            // Copies each present room's id into chatRoomId as an Int; the safe call skips
            // whichever room is null.
            personageChatRoom?.chatRoomId = personageChatRoom.id.toInt()
            businessChatRoom?.chatRoomId = businessChatRoom.id.toInt()
            fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl).visibility = View.VISIBLE
            fragment.mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).visibility = View.GONE
            // The create button is hidden only when both creation flags are 0.
            if (isShowCreatePersonage == 0 && isShowCreateBusiness == 0) {
               fragment.mView.findViewById<TextViewApp>(R.id.confirm_text2).visibility = View.GONE
            } else {
               fragment.mView.findViewById<TextViewApp>(R.id.confirm_text2).visibility = View.VISIBLE
            }
            fragment.mView.findViewById<TextViewApp>(R.id.confirm_text2).setOnClickListener {
               if (AppUtil.isFastClick()) return@setOnClickListener
               // If at most one flag is nonzero, the dialog is skipped: a nonzero business flag
               // gives createRoom(0, 0), otherwise createRoom(0, 1). For example, personage 1 and
               // business 0 gives createRoom(0, 1). When both are nonzero, the dialog lets the
               // user pick.
               if (isShowCreatePersonage == 0 || isShowCreateBusiness == 0) {
                  if (isShowCreateBusiness != 0) {
                     fragment.createRoom(0, 0)
                  } else {
                     fragment.createRoom(0, 1)
                  }
               } else {
                  val dialog = CreateRoomMoreDialogFragment.newInstance()
                  dialog.setMOnDismissListener(CreateRoomDismissListener(fragment))
                  dialog.show(mContext.supportFragmentManager, CreateRoomMoreDialogFragment::class.java.name)
               }
            }
            // The list holds one or two rooms, with the personal room always before the business
            // room.
            val list = ArrayList<DataInfoBean>()
            personageChatRoom?.run {
               list.add(this)
            }
            businessChatRoom?.run {
               list.add(this)
            }
            fragment.initViewData(true, 1, list)
         } else {
            // Empty state: the list and its create button are hidden, and the scroll view holding
            // confirm_text is shown.
            fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl).visibility = View.GONE
            fragment.mView.findViewById<TextViewApp>(R.id.confirm_text2).visibility = View.GONE
            fragment.mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).visibility = View.VISIBLE
            if (isShowCreatePersonage == 0 && isShowCreateBusiness == 0) {
               fragment.mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
            } else {
               fragment.mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE

            }
            fragment.mView.findViewById<TextViewApp>(R.id.confirm_text).text = "创建房间"

            fragment.mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
               if (AppUtil.isFastClick()) return@setOnClickListener
               // This uses the same selection rule as the list-state button, but the dialog gets
               // CreateRoomDismissListenerAlt, which maps choices the same way.
               if (isShowCreatePersonage == 0 || isShowCreateBusiness == 0) {
                  if (isShowCreateBusiness != 0) {
                     fragment.createRoom(0, 0)
                  } else {
                     fragment.createRoom(0, 1)
                  }
               } else {
                  val dialog = CreateRoomMoreDialogFragment.newInstance()
                  dialog.setMOnDismissListener(CreateRoomDismissListenerAlt(fragment))
                  dialog.show(mContext.supportFragmentManager, CreateRoomMoreDialogFragment::class.java.name)
               }
            }
         }
      }

   }

   /**
    * Failures go to shared error handling with the same srl layout and leave view visibility
    * unchanged.
    */
   override fun error(errorInfo: String) {
      BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById(R.id.srl))
   }
}
