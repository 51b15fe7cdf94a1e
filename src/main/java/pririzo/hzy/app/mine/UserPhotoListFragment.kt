/*
 * Shows a user's photo album in a LayoutPhotoSelect grid and, on the user's own album page, lets
 * them add photos and save the album. onCreate reads entryType, userId and isDelayLoad from the
 * arguments that newInstance builds. The root layout is then built at once, or only once the
 * fragment becomes user-visible when loading is delayed. Loading fetches the user info for userId
 * and turns its photoAlbum paths into PhotoListBean items for the grid. Picked photos come back
 * through onActivityResult with code 188. A PhotoSelectEvent that matches this instance's hashCode
 * and that code runs requestUpdateData, which sends the album and finishes the host activity on
 * success.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class UserPhotoListFragment : BaseFragment() {

    companion object {
        /**
         * Any entryType other than these two counts as neither isFromMine nor isFromUserInfo, and
         * gets the same styling as the user-info page in initView.
         */
        const val ENTRY_TYPE_MINE: Int = 0     //我的-相册
        const val ENTRY_TYPE_USER_INFO: Int = 1   //用户主页-相册


        /**
         * isDelayLoad defaults to true, so unless a caller passes false, the root layout waits
         * until the fragment is user-visible (see onCreateView).
         */
        fun newInstance(entryType: Int, userId: Int, isDelayLoad: Boolean = true): UserPhotoListFragment {
            val fragment = UserPhotoListFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType: Int = 0
    private fun isFromMine(): Boolean {
        return entryType == ENTRY_TYPE_MINE
    }

    //是否在用户信息页面进入
    private fun isFromUserInfo(): Boolean {
        return entryType == ENTRY_TYPE_USER_INFO
    }

    private var userId: Int = 0
    private var isDelayLoad: Boolean = true
    private var isFirstResume: Boolean = true


    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // With no arguments the defaults stay: entryType 0 (the own album), userId 0 and delayed
        // loading on.
        if (bundle != null) {
            isDelayLoad = bundle.getBoolean("isDelayLoad")
            entryType = bundle.getInt("entryType")
            userId = bundle.getInt("userId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading and the fragment not yet visible, mView is returned without
        // initRootLayout, and setUserVisibleHint builds it later.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored, because onCreateView
        // handles that case itself. The isInitRoot check stops a second build when the hint turns
        // back to visible.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_photo_list
    }

    override fun initView(mView: View) {
        val mExceptWidth = AppUtil.getDisplayW()
        // The selector gets the display width, the code 188 that onActivityResult and eventInfo
        // also match on, and the isFromUserInfo and isFromMine flags.
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
            .initData(
                mContext,
                Int.MAX_VALUE,
                188,
                null,
                mExceptWidth,
                3,
                R.drawable.fabu_img,
                this,
                false,
                false,
                isFromUserInfo(),
                false,
                false,
                false,
                isFromMine()
            )
        // On the own album the background is white, and the header is shown and pushed below the
        // status bar by a top margin. A confirm button asks the selector to upload. Other users'
        // albums get a gray background and the bottom spacer view, with no header or button.
        if (isFromMine()) {
            mView.findViewById<LinearLayout>(R.id.root_layout_parent).setBackgroundColor(mView.resources.getColor(R.color.white))
            mView.findViewById<View>(R.id.view_temp_bot).visibility = View.GONE
            mView.findViewById<LayoutHeader>(R.id.layout_header).visibility = View.VISIBLE
            viewSetLayoutParamsMarginLinear(
                mView.findViewById(R.id.layout_header),
                0,
                AppUtil.getStatusHeight(mContext),
                0,
                0
            )
            mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的相册")
            mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.confirm_text)
                .setOnClickListener {
                    // Taps are dropped while AppUtil.isFastClick() reports true, so one burst of
                    // taps starts only one upload.
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
                }
        } else {
            mView.findViewById<LinearLayout>(R.id.root_layout_parent).setBackgroundColor(mView.resources.getColor(R.color.gray_f8))
            mView.findViewById<View>(R.id.view_temp_bot).visibility = View.VISIBLE
            mView.findViewById<LayoutHeader>(R.id.layout_header).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Every subscriber of this event type receives the event, so the hashCode match keeps only
        // events tagged for this fragment instance, and the 188 match ties them to the add-photo
        // code.
        if (event.eventType == hashCode().toString() && event.requestCode == 188) {
            requestUpdateData()
        }
    }


    /**
     * 获取活动选择的照片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or missing result Intent leaves the grid unchanged.
        if (data == null || resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            188 ->  //添加照片
            {
                val photoList = PictureSelector.obtainMultipleResult(data)
                val sendPhotoList: ArrayList<PhotoListBean> = ArrayList()
                for (photo in photoList) {
                    val bean = PhotoListBean()
                    // Cropped photos use their crop output path, and all others use the original
                    // path.
                    bean.photoPath = if (photo.isCut) photo.cutPath else photo.path
                    sendPhotoList.add(bean)
                }
                val photoSelect = mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                photoSelect.setData(mContext, sendPhotoList, null, false, this)
            }
        }
    }

    /**
     * 获取图片，直接编辑修改用户信息
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val requestBody = BaseRequestBody.UpdateUserInfo()
        // AppUtil.getPhotoRealList turns the selector's current photo list into the photoAlbum
        // field sent with the update.
        requestBody.photoAlbum = AppUtil.getPhotoRealList(mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo)
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.updateUserInfoPhoto(requestBody), mContext, this, object : HttpObserver<Any>(mContext) {
            // On success this ends the loading state, shows the server message and posts
            // UpdateUserInfoEvent to its subscribers. It then finishes the host activity, so
            // nothing further runs in this screen.
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UserPhotoListFragment, null, 1)
                mContext.showToastCenterText(t.msg)    //吐司提示
                EventBusUtil.post(UpdateUserInfoEvent())
                mContext.finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserPhotoListFragment, errorInfo, null, 1)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }


    /**
     * initData and retry both show the loading state and send the same user-info request, so a
     * retry is a full reload.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // The album comes from the user-info endpoint for userId, not from a separate photo-list
        // call.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(userId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UserPhotoListFragment, null)
                // A null data payload leaves the grid as it was.
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserPhotoListFragment, errorInfo, null)
            }
        })
    }

    private fun initViewData(i_info: PersonInfoBean) {
        val sendList: ArrayList<PhotoListBean> = ArrayList()
        for (bean in i_info.photoAlbum) {
            val photoBean = PhotoListBean()
            photoBean.photoPath = bean
            sendList.add(photoBean)
        }
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, sendList, null, false, this)
        // Only another user's page switches to the no-data view for an empty album. The own album
        // keeps showing the selector.
        if (isFromUserInfo() && sendList.isEmpty()) {
            showEmptyNoDataView("暂无照片")
        }
    }

}
