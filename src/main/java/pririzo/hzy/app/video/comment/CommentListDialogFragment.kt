/*
 * Shows the comment list as a bottom sheet dialog with a see-through strip over the top quarter of
 * the screen, a close button, and a CommentListFragment hosted as a child. newInstance stores the
 * ids, counts and flags in the arguments Bundle, onCreate reads them back, and initView passes
 * them on to the child and sets up dismissal. onStart first sizes the window to the full content
 * height, then after layout shrinks it to the laid-out height of the dialog's root.
 */
package pririzo.hzy.app.video.comment

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import pririzo.hzy.app.R

/**评论列表
 */
class CommentListDialogFragment : BaseDialogFragment() {
    private var isShowAlpha=false
    /**
     * Ids and counts go unchanged to CommentListFragment. A missing key reads as 0.
     */
    private var objectId=0
    private var commentId=0
    private var objectType=0
    private var userId=0
    private var isCancel=true
    private var eventType=""
    private var isOpenCommentDialog = false //点击评论时直接打开更多评论列表
    /**
     * commentNum  评论数
     */
    private var commentNum=0

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {

            isShowAlpha=arguments!!.getBoolean("isShowAlpha")
            isCancel=arguments!!.getBoolean("isCancel")
            isOpenCommentDialog=arguments!!.getBoolean("isOpenCommentDialog")
            eventType=arguments!!.getString("eventType")?:""
            objectId=arguments!!.getInt("objectId")
            commentNum=arguments!!.getInt("commentNum")
            commentId=arguments!!.getInt("commentId")
            userId=arguments!!.getInt("userId")
            objectType=arguments!!.getInt("objectType")

        }
    }
    //设置是否显示防根父Fragment不同步
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()&&!isInitRoot()){
            initRootLayout()
            initData()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host window and the dialog window use ADJUST_NOTHING, so the soft keyboard
        // neither resizes nor pans them.
        mContext!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)

        // 不可取消时拦截返回键
        dialog?.setOnKeyListener(android.content.DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    return@OnKeyListener true
                }

            }
            false
        })

        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action== MotionEvent.ACTION_DOWN&&isCancel)
                dismiss()
            false
        }

        // The strip is a quarter of the display height, so a 2400px display leaves 600px above the
        // sheet.
        mView.findViewById<View>(R.id.view_temp_comment_list).viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT,AppUtil.getDisplayH()/4)

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            dismiss()
        }

        /*评论列表的 Fragment*/
        val commentListFragment: Fragment = CommentListFragment.newInstance(eventType, objectId, userId, commentNum,commentId,objectType,true,false, isOpenCommentDialog)
        // replace keeps at most one list in fragment_layout. commitAllowingStateLoss lets the
        // commit run even after state was saved.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout,commentListFragment).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        // Sizes the sheet to the whole content height first, so the root can lay out unclipped,
        // with MATCH_PARENT width and the AnimToUp slide.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM,WindowManager.LayoutParams.MATCH_PARENT,R.style.AnimToUp,0,0,true)
        // 布局完成后按实际高度重新设置
        getMView().findViewById<LinearLayout>(R.id.root_layout_comment_dialog).post{
            // post runs after the pending layout pass, when height holds the root's real size. The
            // same gravity, width and animation are passed again, so only the height changes.
            setDialogHeight(getMView().findViewById<LinearLayout>(R.id.root_layout_comment_dialog).height, Gravity.BOTTOM,WindowManager.LayoutParams.MATCH_PARENT,R.style.AnimToUp,0,0,true)
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_dialog_comment_list
    }

    companion object {
        /**
         * 用于生成fragment
         */
        fun newInstance(objectId: Int, userId: Int,  commentNum: Int, eventType: String,commentId: Int,isShowAlpha:Boolean=false, isOpenCommentDialog:Boolean=false, objectType:Int=0,isCancel:Boolean=true)
                :CommentListDialogFragment {
            // The first five parameters have no defaults, so callers must keep the positional
            // order objectId, userId, commentNum, eventType, commentId.
            val fragment = CommentListDialogFragment()

            val bundle = Bundle()
            bundle.putBoolean("isShowAlpha",isShowAlpha)
            bundle.putBoolean("isCancel",isCancel)
            bundle.putBoolean("isOpenCommentDialog",isOpenCommentDialog)
            bundle.putString("eventType",eventType)
            bundle.putInt("commentId",commentId)
            bundle.putInt("objectId",objectId)
            bundle.putInt("commentNum",commentNum)
            bundle.putInt("userId",userId)
            bundle.putInt("objectType",objectType)
            fragment.arguments = bundle
            return fragment
        }


    }


}
