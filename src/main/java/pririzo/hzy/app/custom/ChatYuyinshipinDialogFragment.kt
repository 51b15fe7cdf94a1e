/*
 * Shows a dialog that lets the user choose between a video call and a voice call with another
 * user, each labelled with its per-minute coin price or as free. The prices and the cancel flag
 * travel in the fragment arguments, while the other user's profile is posted by newInstance as a
 * sticky EventBus event and received by the eventInfo subscriber. initView builds the labels and
 * click handlers from these values. A choice is reported through mOnDismissListener with
 * SHIPINTONGHUA or YUYINTONGHUA, or, when the intimacy value is negative, a tip dialog is shown
 * that leads to the chat screen instead. onStart clears all sticky events and sizes the dialog to
 * its measured content.
 */
package pririzo.hzy.app.custom

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

import kotlinx.android.synthetic.main.custom_chat_fragment_dialog_yuyin_shipin_tip.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

class ChatYuyinshipinDialogFragment : BaseDialogFragment() {
  /**
   * When false, touches outside the dialog do not close it and the back key is consumed; it is
   * read from the arguments in onCreate and defaults to true.
   */
  private var isCancel = true
  private var shipinPrice = 0.0
  private var yuyinPrice = 0.0


  var userInfo: PersonInfoBean? = null

  override fun getEmptyLayout(): View {
    return mView.root_layout
  }

  companion object {
    const val SHIPINTONGHUA = 1
    const val YUYINTONGHUA = 2
    /**
     * userInfo is posted as a sticky event only when it is non-null, since it is not put into the
     * Bundle. The prices and the flag go into the arguments, so they are kept with the fragment
     * when it is recreated.
     */
    fun newInstance(shipinPrice: Double, yuyinPrice: Double, userInfo: PersonInfoBean?, isCancel: Boolean = true): ChatYuyinshipinDialogFragment {
      userInfo?.let {
        val eventData = YuyinShipinUserInfoEvent()
        eventData.userInfo = userInfo
        EventBusUtil.postSticky(eventData)
      }
      val bundle = Bundle()
      bundle.putBoolean("isCancel", isCancel)
      bundle.putDouble("shipinPrice", shipinPrice)
      bundle.putDouble("yuyinPrice", yuyinPrice)
      val fragment = ChatYuyinshipinDialogFragment()
      fragment.arguments = bundle

      return fragment
    }
  }

  /**
   * Carries userInfo from newInstance to eventInfo.
   */
  class YuyinShipinUserInfoEvent() {
    var userInfo: PersonInfoBean? = null

  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      isCancel = it.getBoolean("isCancel")
      yuyinPrice = it.getDouble("yuyinPrice")
      shipinPrice = it.getDouble("shipinPrice")

    }
  }

  /**
   * Because the subscription is sticky, an event posted before subscribing still arrives on the
   * main thread, and any later post replaces userInfo.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  fun eventInfo(data: YuyinShipinUserInfoEvent) {
    userInfo = data.userInfo
  }

  /**
   * Builds the root layout and data only when the view exists, the fragment is visible and the
   * root is not yet built, so repeated visibility changes do not rebuild it.
   */
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    if (!isInitView()) {
      return
    }
    if (isUserVisible() && !isInitRoot()) {
      initRootLayout()
      initData()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)
    initRootLayout()
    initData()

    return mView

  }

  override fun initView(mView: View) {
    LogUtil.show("========initview", "height")

    //定义dialog点击空白处是否消失 false不小时  true为消失
    dialog?.setCanceledOnTouchOutside(isCancel)
    //定义dialog的返回键是否有效
    dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
      //是否可以使用返回键
      (keyCode == KeyEvent.KEYCODE_BACK && !isCancel)
    })
    // This empty handler makes taps inside the content area be consumed by it.
    mView.content_layout.setOnClickListener { }
    // Stays 0.0 when userInfo is null, which counts as unlocked because both options test qinmidu
    // >= 0.0.
    var qinmidu = 0.0
    userInfo?.let {
      qinmidu = it.intimacyValue
    }

    // A price of exactly 0.0 shows the free label; any other value, e.g. 2.0, is passed through
    // AppUtil.formatPrice and followed by the coins-per-minute text.
    if (shipinPrice == 0.0) {
      mView.shipintonghua_text.setText("视频通话（免费）")
    } else {
      mView.shipintonghua_text.setText("视频通话（" + AppUtil.formatPrice(shipinPrice) + "金币/分钟）")
    }
    // Puts the lock drawable at the end of the label only when qinmidu is negative; a resource id
    // of 0 means no drawable.
    mView.shipintonghua_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (qinmidu >= 0.0) 0 else R.drawable.suo, 0);
    mView.shipintonghua_text_layout.setOnClickListener {
      // Drops clicks that AppUtil.isFastClick flags as too quick.
      if (AppUtil.isFastClick()) {
        return@setOnClickListener
      }
      if (qinmidu >= 0.0) {
        mOnDismissListener?.onConfirmClick(SHIPINTONGHUA)
      } else {
        setClearAlpha(false)
        // Instead of starting the call, opens a tip with two buttons. Both open ChatActivityCustom
        // for userInfo, confirm with last argument 1 and dismiss with 2, and both do nothing if
        // userInfo is null.
        AppTipDialogFragment.newInstance("亲密度达到1.5℃才能解锁视频通话，文字聊和送礼物可提高亲密度。", "温馨提示", R.color.gray_3, true, true, "文字聊", "送礼物").apply {
          this.mOnDismissListener = object : OnDismissListener {
            override fun onConfirmClick() {
              userInfo?.let {
                ChatActivityCustom.newInstance(this@ChatYuyinshipinDialogFragment.mContext as Activity, it.nickname, it.userId.toString(), 1)
              }
            }

            override fun onDismissClick() {
              userInfo?.let {
                ChatActivityCustom.newInstance(this@ChatYuyinshipinDialogFragment.mContext as Activity, it.nickname, it.userId.toString(), 2)
              }
            }
          }
          show(this@ChatYuyinshipinDialogFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
      }
      // Runs on every accepted click, so this dialog closes whether the call was reported or the
      // tip was shown.
      dismiss()

    }
    if (yuyinPrice == 0.0) {
      mView.yuyin_tonghua_text.setText("语音通话（免费）")
    } else {
      mView.yuyin_tonghua_text.setText("语音通话（" + AppUtil.formatPrice(yuyinPrice) + "金币/分钟）")
    }
    mView.yuyin_tonghua_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (qinmidu >= 0.0) 0 else R.drawable.suo, 0)
    // Mirrors the video handler, reporting YUYINTONGHUA.
    mView.yuyin_tonghua_text_layout.setOnClickListener {
      if (AppUtil.isFastClick()) {
        return@setOnClickListener
      }
      if (qinmidu >= 0.0) {
        mOnDismissListener?.onConfirmClick(YUYINTONGHUA)
      } else {
        setClearAlpha(false)
        AppTipDialogFragment.newInstance("亲密度达到1.5℃才能解锁语音通话，文字聊和送礼物可提高亲密度。", "温馨提示", R.color.gray_3, true, true, "文字聊", "送礼物").apply {
          this.mOnDismissListener = object : OnDismissListener {
            override fun onConfirmClick() {
              userInfo?.let {
                ChatActivityCustom.newInstance(this@ChatYuyinshipinDialogFragment.mContext as Activity, it.nickname, it.userId.toString(), 1)
              }
            }

            override fun onDismissClick() {
              userInfo?.let {
                ChatActivityCustom.newInstance(this@ChatYuyinshipinDialogFragment.mContext as Activity, it.nickname, it.userId.toString(), 2)
              }
            }
          }
          show(this@ChatYuyinshipinDialogFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
      }

      dismiss()

    }
    // Closes without calling the listener.
    mView.cancel_text.setOnClickListener {
      if (AppUtil.isFastClick()) {
        return@setOnClickListener
      }
      dismiss()
    }
  }

  override fun onStart() {
    super.onStart()
    // Removes every sticky event, so a later dialog created with a null userInfo does not receive
    // this one's profile.
    EventBusUtil.removeAllSticky()
    // measure(0, 0) measures with unspecified width and height, giving the content's natural
    // height for setDialogHeight.
    mView.root_layout.measure(0, 0)
    setDialogHeight(mView.root_layout.measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, true)

  }

  override fun getLayoutId(): Int {
    return R.layout.custom_chat_fragment_dialog_yuyin_shipin_tip
  }


  override fun onResume() {
    super.onResume()
    isInitRoot()
  }


  private fun initData() {
  }


  override fun retry() {
    super.retry()
  }

}
