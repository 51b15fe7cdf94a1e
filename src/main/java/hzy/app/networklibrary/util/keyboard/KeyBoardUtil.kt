/*
 * Detects the soft keyboard opening, closing or changing size by tracking where the bottom edge of
 * a given view sits on screen at each global layout pass. addOnSoftKeyBoardVisibleListener stores
 * the view, builds a layout listener and registers it. The listener compares the new bottom
 * position with the previous one and with the first one it saw. A shift larger than a sixth of the
 * display height counts as a keyboard change: its size is saved through AppUtil and passed to the
 * fragment if one was given, otherwise to the activity. removeListener detaches that listener from
 * the stored view.
 */
package hzy.app.networklibrary.util.keyboard

import android.view.View
import android.view.ViewTreeObserver
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

class KeyBoardUtil {
    private var globalLayoutView : View? = null
    /**
     * Holds -1 until the first layout pass, so the first callback only records a position and
     * never reports a change.
     */
    private var lastLocationHeight = -1
    /**
     * Zero means no baseline yet. The first bottom position seen becomes the keyboard-closed
     * reference for later size changes.
     */
    private var beginBotValue = 0
    /**
     * When true, a move between two keyboard-open positions is measured from the baseline instead
     * of from the previous position.
     */
    var isNeedChangeHeight = true

    private var onGlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * 添加一个软键盘出入监听
     * @param activity
     */
    fun addOnSoftKeyBoardVisibleListener(activity : BaseActivity, view : View, fragment : BaseDialogFragment? = null) {
        globalLayoutView = view
        try {
            //获取上次存储的软键盘的高度
            val sharedPreHeight = AppUtil.getKeyBoardHeight()
            LogUtil.show(" sharedPreHeight:$sharedPreHeight", "location")
            onGlobalLayoutListener =  ViewTreeObserver.OnGlobalLayoutListener {
                val posArray = IntArray(2)
                view.getLocationOnScreen(posArray)
                // 获取view的底部位置-->假如键盘弹出，则此底部位置被键盘顶着位移，如果此值发生变化，则说明键盘发生变化
                val bot: Int = posArray[1] + view.height

                //如果第一次弹出键盘 默认记录第一次的高度值 否则bot - lastLocationHeight 差是0
                if (beginBotValue == 0) {
                    beginBotValue = bot
                }

                //获取屏幕总高度
                val screenHeight = AppUtil.getDisplayH()
                LogUtil.show("posArray[0]:${posArray[0]}=======posArray[1]:${posArray[1]}===lastLocationHeight:${lastLocationHeight}======bot:$bot==screenHeight/6=${screenHeight / 6}====beginBotValue:$beginBotValue", "keyboardHeight")

                //这里有两种情况：
                //1.第一次bot>lastLocationHeight    bot - lastLocationHeight值是正数
                //2.键盘收起之后 bot < lastLocationHeight  bot - lastLocationHeight值是负数

                //第一次回调的时候，lastLocationHeight=-1
                if (lastLocationHeight != -1) {
                    // Negative when the bottom edge moved up. Example: baseline 2000, keyboard
                    // opens and bot becomes 1200, so the difference is -800.
                    var heightDifference = bot - lastLocationHeight
                    if(isNeedChangeHeight){
                        //第二种情况下，因为bot-lastLocationHeight差值是负数 不能准确取到键盘的高度 需要重新计算
                        //处理键盘点击两次的情况
                        if(lastLocationHeight != beginBotValue && bot != beginBotValue){
                            if (heightDifference > 0) {
                                LogUtil.show("键盘高度变小", "keyboardHeight")
                                heightDifference = bot - beginBotValue
                            } else {
                                LogUtil.show("键盘高度变大", "keyboardHeight")
                                heightDifference = bot - beginBotValue
                            }
                        }
                    }

                    val absHeight = Math.abs(heightDifference)
                    //高度变化超过屏幕的1/6，认为键盘弹出或者收起
                    if (absHeight > screenHeight / 6) {
                        // True means the view's bottom rose, which is read as the keyboard being
                        // shown.
                        val softKeyboardStatus = heightDifference < 0

                        LogUtil.show("软键盘是否弹出：$softKeyboardStatus" + "软键盘高度：$absHeight", "keyboardHeight")

                        //保存软键盘高度
                        AppUtil.setKeyboardHeight(absHeight)
                        if(fragment!= null)
                            fragment.showKeyBoard(softKeyboardStatus, absHeight)
                        else activity.showKeyBoard(softKeyboardStatus, absHeight)
                    }

                }
                // Updated on every pass, including the first one and any below the threshold.
                lastLocationHeight = bot
            }
            //注册Listener
            view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    fun removeListener(){
        // Only the view from the latest add call is detached. If add was never called, nothing
        // happens.
        globalLayoutView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

}
