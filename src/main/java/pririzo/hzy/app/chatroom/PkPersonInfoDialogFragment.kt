/*
 * Shows an incoming PK invitation: the sender's avatar, name, sex and room details, plus an accept
 * button and a decline button whose styling and endpoint depend on the invite. newInstance packs
 * the ids and flags into the fragment arguments and hands the optional ChatInfoBean over as a
 * sticky EventBus event, which eventInfo stores in detail. initView reads detail, so the event
 * must arrive before the view is built; otherwise the views keep their layout defaults and pkType
 * stays 0. Each click sends one of three server requests, and the dialog dismisses itself once a
 * request succeeds. onStart clears pending sticky events and sizes the dialog to its content.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import kotlinx.android.synthetic.main.chatroom_fragment_pk_person_info.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class PkPersonInfoDialogFragment : BaseDialogFragment() {

    /**
     * Sent as chatRoomId in every accept or decline request.
     */
    private var objectId:Int = 0
    private var entryType:Int = 0
    private var pkId:Int = 0
    /**
     * Defaults to true when no arguments are set; false blocks both outside-touch and back-key
     * dismissal.
     */
    private var isCancel:Boolean = true
    private var userInfo: PersonInfoBean? = null

    /**
     * Copied from detail in initView; 2 or 3 routes clicks to the 2v2 endpoint, and any other
     * value, including the 0 left when detail is null, goes to the plain endpoint.
     */
    private var pkType  =0
    /**
     * Only requestShenhePk2v2 sends this value; it is filled from detail's chatRoomId.
     */
    private var inviteChatRoomId  ="0"

    /**
     * Set only by eventInfo, never from the arguments bundle.
     */
    private var detail: ChatInfoBean? = null


    override fun retry() {

    }

    override fun getEmptyLayout(): View = mView.root_layout_content

    override fun getLayoutId() = R.layout.chatroom_fragment_pk_person_info

    /**
     * newInstance always writes all four keys, so the defaults only apply to a fragment created
     * some other way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            pkId = it.getInt("pkId")
            isCancel = it.getBoolean("isCancel")
        }
    }

    companion object {

        /**
         * When entryType equals this value, both buttons use the rematch endpoint with status 1 or
         * 0 instead of 4 or 2.
         */
        const val ENTRY_TYPE_ZAILAIYIJU = 1

        /**
         *
         * @param entryType 0默认 1在来一局
         */
        fun newInstance(objectId:Int,pkId:Int,detail: ChatInfoBean? = null,entryType:Int = 0,isCancel:Boolean = true):PkPersonInfoDialogFragment{
            // The ChatInfoBean is not put into the Bundle; it travels as a sticky event, and
            // nothing is posted when it is null.
            if (detail != null){
                EventBusUtil.postSticky(PkPersonInfoEvent().apply {
                    this.detail = detail
                })
            }
            val fragment = PkPersonInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("pkId", pkId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun isFromZailaiyiju() = entryType == ENTRY_TYPE_ZAILAIYIJU

    /**
     * Carries the invitation detail from newInstance to eventInfo.
     */
    class PkPersonInfoEvent{
        var detail:ChatInfoBean? = null
    }


    /**
     * Being sticky, the last posted event is delivered on the main thread even if it was posted
     * before this subscriber registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun eventInfo(event : PkPersonInfoEvent){
        detail = event.detail
    }

    /**
     * Builds the root layout only when the view is initialised, visible and not yet rooted, which
     * avoids a second initialisation after onCreateView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isUserVisible() && !isInitRoot()){
            initRootLayout()
            initData()
        }
    }

    /**
     * Builds the layout during view creation and returns the shared mView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        mView.apply {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // For the back key, returning true consumes the event and keeps the dialog open; returning
        // false lets the default back handling dismiss it.
        dialog?.setOnKeyListener(object :DialogInterface.OnKeyListener{
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return !isCancel
                }
                return false
            }
        })

        dengji_tip_layout_fensi_parent.visibility =View.GONE

        // With a null detail this whole block is skipped, leaving texts and the button at their
        // layout defaults.
        detail?.let {
            pkType = it.pkType
            inviteChatRoomId = it.chatRoomId
            setCircleImageUrl(header_icon_img, it.sendUserInfo.headIcon)
            name_text.text = it.sendUserInfo.nickname
            // Any nonzero sex value sets the selected state of the sex icon.
            sex_tip_img.isSelected = it.sendUserInfo.sex!= 0
            zhibozhong_tip_img.visibility = View.VISIBLE
            fensi_num_text.text = it.vermicelliCount.toString()+""
            name_text_room.text = it.chatRoomName
            leixing_tip_text.text = it.chatRoomTypeName
            fangjian_id_text.text = "房间ID:${it.chatRoomThirdId}"
            redu_tip_text.text = AppUtil.getFormatNumber(it.heatValue)

            // For pkType 2 or 3, inviteType 0 is a team invite with a white-text button reading
            // 接受组队, unless this is a rematch, which always gets the main-colour PK button. For
            // example, pkType 3, inviteType 0 and entryType 0 show the 1V3组队 texts with the
            // corner_big_bg_pk_zudui_tip background.
            if (it.pkType == 2){
                if (it.inviteType == 0){
                    if (isFromZailaiyiju()){
                        pk_yaoqing_tip_text.text = "Ta邀请你再来一局2V2PK"
                        pk_yaoqing_content_text.text = "您是否接受Ta的2V2PK邀请？"
                        confirm_text.setBackgroundResource(R.drawable.corner_big_bg_maincolor)
                        confirm_text.setTextColor(resources.getColor(R.color.main_tip_text_color))
                        confirm_text.text = "接受PK"


                    }else{
                        pk_yaoqing_tip_text.text = "Ta向你发来了2V2组队邀请"
                        pk_yaoqing_content_text.text = "您是否接受Ta的2V2组队邀请？"
                        confirm_text.setBackgroundResource(R.drawable.corner_big_bg_pk_zudui_tip)
                        confirm_text.setTextColor(resources.getColor(R.color.white))
                        confirm_text.text = "接受组队"
                    }
                }else{

                    if (isFromZailaiyiju()){
                        pk_yaoqing_tip_text.text = "Ta邀请你再来一局2V2PK"
                        pk_yaoqing_content_text.text = "您是否接受Ta的2V2PK邀请？"
                    }else{
                        pk_yaoqing_tip_text.text = "Ta向你发来了2V2PK邀请"
                        pk_yaoqing_content_text.text = "您是否接受Ta的2V2PK邀请？"
                    }

                    confirm_text.setBackgroundResource(R.drawable.corner_big_bg_maincolor)
                    confirm_text.setTextColor(resources.getColor(R.color.main_tip_text_color))
                    confirm_text.text = "接受PK"
                }
            }else if (it.pkType == 3){
                if (it.inviteType == 0){
                    if (isFromZailaiyiju()) {
                        pk_yaoqing_tip_text.text = "Ta邀请你再来一局1V3PK"
                        pk_yaoqing_content_text.text = "您是否接受Ta的1V3PK邀请？"
                        confirm_text.setBackgroundResource(R.drawable.corner_big_bg_maincolor)
                        confirm_text.setTextColor(resources.getColor(R.color.main_tip_text_color))
                        confirm_text.text = "接受PK"
                    }else{
                        pk_yaoqing_tip_text.text = "Ta向你发来了1V3组队邀请"
                        pk_yaoqing_content_text.text = "您是否接受Ta的1V3组队邀请？"
                        confirm_text.setBackgroundResource(R.drawable.corner_big_bg_pk_zudui_tip)
                        confirm_text.setTextColor(resources.getColor(R.color.white))
                        confirm_text.text = "接受组队"
                    }
                }else{
                    if (isFromZailaiyiju()) {
                        pk_yaoqing_tip_text.text = "Ta邀请你再来一局1V3PK"
                        pk_yaoqing_content_text.text = "您是否接受Ta的1V3PK邀请？"
                    }else{
                        pk_yaoqing_tip_text.text = "Ta向你发来了1V3PK邀请"
                        pk_yaoqing_content_text.text = "您是否接受Ta的1V3PK邀请？"
                    }

                    confirm_text.setBackgroundResource(R.drawable.corner_big_bg_maincolor)
                    confirm_text.setTextColor(resources.getColor(R.color.main_tip_text_color))
                    confirm_text.text = "接受PK"
                }
            }else{
                pk_yaoqing_tip_text.text = "Ta向你发来了PK邀请"
                pk_yaoqing_content_text.text = "您是否接受Ta的PK邀请？"
                confirm_text.setBackgroundResource(R.drawable.corner_big_bg_maincolor)
                confirm_text.setTextColor(resources.getColor(R.color.main_tip_text_color))
                confirm_text.text = "接受PK"
            }

        }




        // A fast-click guard drops repeated taps. Decline sends 0 to the rematch endpoint, 2 to
        // the 2v2 endpoint for pkType 2 or 3, and 2 to the plain endpoint otherwise.
        cancel_text.setOnClickListener {
            if (AppUtil.isFastClick())return@setOnClickListener
//            拒绝
            if (isFromZailaiyiju()){
                requestShenhePk2v2Zailaiyiju(0)
            }else{
                if (pkType == 2 || pkType == 3){
                    requestShenhePk2v2( 2)
                }else{
                    requestShenhePk( 2)
                }
            }

        }

        // Accept mirrors decline: it sends 1 for a rematch, otherwise 4 to the 2v2 or plain
        // endpoint chosen by pkType.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick())return@setOnClickListener
//            同意
            if (isFromZailaiyiju()){
                requestShenhePk2v2Zailaiyiju(1)
            }else{
                if (pkType == 2 || pkType == 3){
                    requestShenhePk2v2( 4)
                }else{
                    requestShenhePk( 4)
                }
            }

        }
        }

    }

//    status 状态 2-拒绝 4-同意
    private fun requestShenhePk(status:Int){
        // The loading indicator stays up until either callback hides it; the request carries only
        // the room id, the pk id and the status.
        showDialogLoading(true)

        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.pkId = pkId.toString()
        body.status = status.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().shenhePkOuter(body), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                // The callback may run after the fragment is detached, so the UI is touched only
                // while it is still added; mContext is assumed to be an Activity.
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    showToastCenterText(mContext as Activity,t.msg)
                    // The dialog dismisses only on success; on error it stays open so the user can
                    // tap again.
                    dismiss()
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    showToast(mContext as Activity, errorInfo)
                }
            }

        })

    }

    /**
     * Same flow as requestShenhePk, but it also sends the inviting room's id and posts to
     * shenhePkOuter2v2; it is used for pkType 2 and 3.
     */
    private fun requestShenhePk2v2(status:Int){
        showDialogLoading(true)

        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.inviteChatRoomId = inviteChatRoomId.toString()
        body.pkId = pkId.toString()
        body.status = status.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().shenhePkOuter2v2(body), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    showToastCenterText(mContext as Activity,t.msg)
                    dismiss()
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    showToast(mContext as Activity, errorInfo)
                }
            }

        })

    }

    /**
     * The callers pass 1 to accept and 0 to decline, and that value is sent as status; no inviting
     * room id is included.
     */
    private fun requestShenhePk2v2Zailaiyiju(type :Int){
        showDialogLoading(true)

        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.pkId = pkId.toString()
        body.status = type.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().shenhePkZailaiyiju2v2(body), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    showToastCenterText(mContext as Activity,t.msg)
                    dismiss()
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    showToast(mContext as Activity, errorInfo)
                }
            }

        })

    }

    /**
     * Runs after the layout is built.
     */
    override fun onStart() {
        super.onStart()
        // Removes sticky events through EventBusUtil, so the detail posted by newInstance is not
        // delivered again to later subscribers.
        EventBusUtil.removeAllSticky();
        // Measuring with 0,0 uses an unspecified spec, so measuredHeight is the content's natural
        // height, which then becomes the dialog height.
        mView.root_layout_content.measure(0,0)
        setDialogHeight(mView.root_layout_content.measuredHeight)
    }

    private fun initData(){
    }


    private fun requestUserInfo(){

    }

    private fun initViewData(personInfo: PersonInfoBean){

    }

}
