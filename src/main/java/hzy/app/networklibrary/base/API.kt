/*
 * Declares the Retrofit service interface the app uses to reach its backend. Each abstract method
 * maps one relative HTTP path to a GET or POST, and a Retrofit instance built elsewhere turns the
 * interface into a proxy that builds and sends each request. GET methods put their arguments in
 * the query string. Most POST methods send one request object from BaseRequestBody as the body,
 * and two send form fields. Every method except userInfoOnlyJson returns an RxJava 1 Observable of
 * BaseResponse wrapping a bean, so callers subscribe to run the request and unwrap the envelope
 * themselves. The companion object holds the page sizes many methods use as their default size
 * argument, plus one shared coordinate formatter.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.base.BaseRequestBody.BindPhoneBody
import hzy.app.networklibrary.base.BaseRequestBody.ChatRoomInfo
import hzy.app.networklibrary.base.BaseRequestBody.ChongzhiVipInfo
import hzy.app.networklibrary.base.BaseRequestBody.ChoujiangInfo
import hzy.app.networklibrary.base.BaseRequestBody.DeleteChatInfo
import hzy.app.networklibrary.base.BaseRequestBody.ErrorInfo
import hzy.app.networklibrary.base.BaseRequestBody.FabuShequInfo
import hzy.app.networklibrary.base.BaseRequestBody.GuanzhuInfo
import hzy.app.networklibrary.base.BaseRequestBody.JiazuInfo
import hzy.app.networklibrary.base.BaseRequestBody.JubaoBody
import hzy.app.networklibrary.base.BaseRequestBody.LoginBody
import hzy.app.networklibrary.base.BaseRequestBody.RegisterBody
import hzy.app.networklibrary.base.BaseRequestBody.SendCodeBody
import hzy.app.networklibrary.base.BaseRequestBody.TixianInfo
import hzy.app.networklibrary.base.BaseRequestBody.UpdateUserInfo
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.bean.CardInfoBean

import java.text.DecimalFormat
import java.util.ArrayList

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

/**
 * No path has a leading slash, so Retrofit resolves each one against the base URL's path rather
 * than the host root. Most paths end in a v1_0_0 segment, but some do not; those are separate
 * server routes, so the suffix must not be added or dropped. Default argument values here are
 * Kotlin defaults. A Kotlin caller that leaves an argument out gets the shown value, but the
 * Retrofit proxy always receives every argument, and Java callers must pass them all.
 */
interface API {
    /**
     * LoginBody is serialized by the body converter configured on the Retrofit builder. The reply
     * carries a LoginInfoBean, the same payload type that register, updatePwd, updateBindPhone and
     * bindPhone return, so one success handler can serve all of them.
     */
    @POST("app/auth/toLogin/v1_0_0")
    fun login(@Body login: LoginBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Sends a RegisterBody to a route under app/auth, next to login. updatePwd reuses the same
     * body type on a different route, so which fields are filled depends on the caller.
     */
    @POST("app/auth/toRegister/v1_0_0")
    fun register(@Body register: RegisterBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Takes no arguments, yet Retrofit still issues a POST. Because no body is declared, Retrofit
     * sends an empty request body. The reply payload is typed as a String.
     */
    @POST("app/api/logout/toLogout/v1_0_0")
    fun tuichudenglu(): Observable<BaseResponse<String>>

    /**
     * The SendCodeBody decides what the code is sent for. The reply is only a String in the
     * envelope, so callers should check the envelope status rather than the payload.
     */
    @POST("app/api/common/sendSmsCode/v1_0_0")
    fun sendCode(@Body sendCodeBody: SendCodeBody): Observable<BaseResponse<String>>

    /**
     * Unlike sendCode, this posts nothing, so the request itself carries no phone number or
     * purpose field.
     */
    @POST("app/api/user/toOldPhoneSendUpdPhoneCheckCode/v1_0_0")
    fun sendCodeYuanshouji(): Observable<BaseResponse<String>>

    /**
     * Returns a LoginInfoBean rather than a plain status, so a caller may receive fresh login data
     * after the binding changes, just as after login.
     */
    @POST("app/api/user/updBindingPhone/v1_0_0")
    fun updateBindPhone(@Body bindPhoneBody: BindPhoneBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * The body type is RegisterBody, the same as register, and the route sits under app/auth
     * rather than app/api.
     */
    @POST("app/auth/toUpdPassword/v1_0_0")
    fun updatePwd(@Body register: RegisterBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * The config getters from here on take no arguments and each return one KindInfoBean. They
     * differ only in their path, so pointing one at the wrong path would still parse and would
     * yield another feature's config in the same shape.
     */
    @GET("app/api/gitf/getZgConfig/v1_0_0")
    fun getZhanguanConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    @GET("app/api/gitf/getZxConfig/v1_0_0")
    fun getZhouxingConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    @GET("app/api/gitf/getYrZkConfig/v1_0_0")
    fun getZikaConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    @GET("app/api/gitf/getDdsConfig/v1_0_0")
    fun getDadishuConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    @GET("app/api/gitf/getTxGiftConfigInfo/v1_0_0")
    fun getTianxingConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    /**
     * Returns a list of GiftListBean rather than a single KindInfoBean, unlike the config getters
     * around it.
     */
    @GET("app/api/gitf/getTxMhList/v1_0_0")
    fun getTianxingLipinList(): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * The path uses the segment gift/getGiftList with no version suffix, while nearby routes use
     * gitf; each spelling is a distinct URL. chatRoomId defaults to null, and Retrofit omits a
     * query parameter whose value is null. So a call without it requests getGiftList with no query
     * string, and passing 5 requests getGiftList?chatRoomId=5.
     */
    @GET("app/api/gift/getGiftList")
    fun getGiftListAndKindListMessage(@Query("chatRoomId") chatRoomId: Int?=null): Observable<BaseResponse<ArrayList<GiftListBean>>>

    @GET("app/api/gitf/getLoveGiftRule/v1_0_0")
    fun getAiyiConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    /**
     * A general app config fetched with no parameters and returned as one KindInfoBean, the same
     * shape as the feature configs.
     */
    @GET("app/api/common/getAppConfig/v1_0_0")
    fun getAppConfig(): Observable<BaseResponse<KindInfoBean>>

    /**
     * Uses the same path as getShowXingjichuanyueConfig further down, and both return a
     * KindInfoBean, so the two methods send identical requests.
     */
    @GET("app/api/interstellar/getConfigInfo/v1_0_0")
    fun getXingjiChuanyueChuiziConfig(): Observable<BaseResponse<KindInfoBean>>

    /**
     * Lives under chatRoom rather than gitf, but keeps the no-argument, single-KindInfoBean shape
     * of the config getters.
     */
    @GET("app/api/chatRoom/getPeakTalentConfig/v1_0_0")
    fun getDarenConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    /**
     * Returns a list of KindInfoBean rather than one config object.
     */
    @GET("app/api/common/getMastersCategoryList/v1_0_0")
    fun getDashiConfigList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * The payload is a bare Int in the envelope, not a bean.
     */
    @GET("app/api/family/getPresentUserCreateFamilyId/v1_0_0")
    fun getFamilyIdCreate(): Observable<BaseResponse<Int>>

    @GET("app/api/gitf/getPlpConfig/v1_0_0")
    fun getPlpConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    /**
     * The payload is a list of plain strings, with no ids attached.
     */
    @GET("app/api/common/getReportCategoryNameList/v1_0_0")
    fun getJubaoList(): Observable<BaseResponse<ArrayList<String>>>

    /**
     * type is nullable and defaults to 1. Leaving it out sends type=1, while passing null
     * explicitly drops the parameter from the URL. This path has no version suffix.
     */
    @GET("app/api/common/getAPPNewVersions")
    fun getUpgradeInfo(@Query("type") type: Int? = 1): Observable<BaseResponse<UpgradeInfoBean>>

    /**
     * type is a required non-null Int, so it is always in the query string. The content comes back
     * as a raw String payload.
     */
    @GET("app/api/common/getHtmlContentByType/v1_0_0")
    fun getXieyi(@Query("type") type: Int): Observable<BaseResponse<String>>

    @GET("app/api/gitf/getXzGiftConfigInfo/v1_0_0")
    fun getXingzuoConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    /**
     * A parameterless list of KindInfoBean, the same shape as getBannerList below.
     */
    @GET("app/api/common/getAppActivateList/v1_0_0")
    fun getShanpingList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/common/getBannerList/v1_0_0")
    fun getBannerList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * Both parameters default to null and are dropped when null. fankuiListByType() therefore
     * sends no query at all, while fankuiListByType(2, 1) sends ?type=2&page=1.
     */
    @GET("app/api/common/getProblemList/v1_0_0")
    fun fankuiListByType(@Query("type") type: Int? = null, @Query("page") page: Int? = null): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/common/getProblemTypeList/v1_0_0")
    fun getFankuiTypeList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * Returns a single GiftListBean, not a list.
     */
    @GET("app/api/gitf/getFspGift/v1_0_0")
    fun fensituanGiftInfo(): Observable<BaseResponse<GiftListBean>>

    @GET("app/api/personalDressing/getPersonalDressingCategoryList/v1_0_0")
    fun getGexinghuaListKind(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * categoryId is nullable and is omitted when null, and size defaults to PAGE_SIZE. Retrofit
     * writes query parameters in declaration order, so categoryId 3 and page 1 produce
     * ?categoryId=3&page=1&size=10.
     */
    @GET("app/api/personalDressing/getUserPersonalDressingList/v1_0_0")
    fun getGexinghuaListByCategoryId(@Query("categoryId") categoryId: Int?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<GiftListBean>>>

    /**
     * queryGoods is a non-null Boolean, written literally as true or false in the query string.
     */
    @GET("app/api/mall/getMallGoodsCategoryList/v1_0_0")
    fun getCategoryListGood(@Query("queryGoods") queryGoods: Boolean): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * Shares its route with getShangchengTabListByCategoryId. Here categoryId is non-null and the
     * payload is read as DataInfoBean instead of GiftListBean, so the same response is mapped into
     * whichever bean type the chosen method declares.
     */
    @GET("app/api/mall/getMallGoodsByCategoryId/v1_0_0")
    fun getGoodListByCategoryId(@Query("categoryId") categoryId: Int, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * size defaults to 50, not PAGE_SIZE, so a default call asks for five times the usual page of
     * 10.
     */
    @GET("app/api/mall/getGoodNumberListByNew/v1_0_0")
    fun getLianghaoList(@Query("page") page: Int, @Query("size") size: Int = 50): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * A null keyWord is omitted, leaving only page and size=50 in the query. The route is under
     * gitf even though the result type matches getLianghaoList.
     */
    @GET("app/api/gitf/getYrZkGoodNumberList/v1_0_0")
    fun getLianghaoListDuihuan(@Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = 50): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Same route as getGoodListByCategoryId. Here categoryId may be null, and then the categoryId
     * parameter is left out of the URL entirely.
     */
    @GET("app/api/mall/getMallGoodsByCategoryId/v1_0_0")
    fun getShangchengTabListByCategoryId(@Query("categoryId") categoryId: Int?, @Query("page") page: Int, @Query("size")size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<GiftListBean>>>

    /**
     * Returns GiftListInfoBean entries, the outer type in which GiftListBean is nested.
     */
    @GET("app/api/chatRoom/getGiftAndCategoryList/v1_0_0")
    fun getGiftListAndKindListChatRoom(): Observable<BaseResponse<ArrayList<GiftListInfoBean>>>

    /**
     * This config and the one below both return GiftListInfoBean, and their paths differ only in
     * the Turntable versus dreamCastle segment. The draw and record calls further down (choujiang,
     * choujiangLianai and their record lists) follow the same split.
     */
    @GET("app/api/Turntable/getTurntableConfigInfo/v1_0_0")
    fun getChoujiangConfig(): Observable<BaseResponse<GiftListInfoBean>>

    @GET("app/api/dreamCastle/getTurntableConfigInfo/v1_0_0")
    fun getLianaiConfig(): Observable<BaseResponse<GiftListInfoBean>>

    /**
     * Returns a list of KindInfoBean, while the countdown getter below returns a single one.
     */
    @GET("app/api/interstellar/getPlanetConfig/v1_0_0")
    fun getXingjiChuanyueConfig(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/interstellar/getPlanetCountdown/v1_0_0")
    fun getXingjiChuanyueTimeConfig(): Observable<BaseResponse<KindInfoBean>>

    /**
     * Same path and type as getXingjiChuanyueChuiziConfig, so the results of the two calls are
     * interchangeable.
     */
    @GET("app/api/interstellar/getConfigInfo/v1_0_0")
    fun getShowXingjichuanyueConfig(): Observable<BaseResponse<KindInfoBean>>

    /**
     * The payload is a bare Int rather than a Boolean or a bean. The dreamCastle twin below has
     * the same shape.
     */
    @GET("app/api/Turntable/getIsShow/v1_0_0")
    fun getShowLeyuanConfig(): Observable<BaseResponse<Int>>

    @GET("app/api/dreamCastle/getIsShow/v1_0_0")
    fun getShowLianaichengbaoConfig(): Observable<BaseResponse<Int>>

    /**
     * A parameterless list of KindInfoBean. The VIP, channel and noble lists around it share this
     * shape.
     */
    @GET("app/api/buy/getGoldTopupConfigList/v1_0_0")
    fun jinbiChongzhiConfigList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/buy/getPayChannelList/v1_0_0")
    fun getZhifuqudaoList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/buy/getVipConfigList/v1_0_0")
    fun vipList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * getShouchongConfigNew below is a separate route that returns a list, while this one returns
     * a single KindInfoBean; the two are not interchangeable.
     */
    @GET("app/api/buy/getOneTopUpRewardsConfig/v1_0_0")
    fun getShouchongConfig(): Observable<BaseResponse<KindInfoBean>>

    @GET("app/api/buy/getOneTopUpRewardsConfigNew/v1_0_0")
    fun getShouchongConfigNew(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/buy/getNoblemanConfigList/v1_0_0")
    fun guizuList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * The Kotlin parameter is named type but is sent under the key queryType. It is non-null, so
     * it is always present.
     */
    @GET("app/api/titleNobility/getUserTitleNobilityInfo/v1_0_0")
    fun jueweiList(@Query("queryType") type: Int): Observable<BaseResponse<JueweiInfoBean>>

    @GET("app/api/buy/submitOrderByIos/{orderId}v1_0_0")
    fun getOrderStatus(@Path("orderId") orderId: String): Observable<BaseResponse<Int>>

    /**
     * UpdateUserInfo is the body for several user routes from here on. Each route fills different
     * fields, and the reply types differ: Any, String, or a nullable CardInfoBean.
     */
    @POST("app/api/user/updateTeenagerStatus/v1_0_0")
    fun updateUserInfoQingshaonian(@Body updateUserInfo: UpdateUserInfo): Observable<BaseResponse<Any>>

    @POST("app/api/user/updUserInfo/v1_0_0")
    fun updateUserInfo(@Body updateUserInfo: UpdateUserInfo): Observable<BaseResponse<String>>

    @POST("app/api/user/updateKbStatus/v1_0_0")
    fun updateKaibotixingStatus(@Body updateUserInfo: UpdateUserInfo): Observable<BaseResponse<String>>

    /**
     * The payload type is CardInfoBean?, so the envelope may carry null data even when the call
     * succeeds; callers must null-check before reading it.
     */
    @POST("app/api/user/realPersonAuth/v1_0_0")
    fun getZhenrenRenzheng(@Body updateUserInfo: UpdateUserInfo): Observable<BaseResponse<CardInfoBean?>>

    /**
     * Uses the same UpdateUserInfo body as the profile update above, but the reply is typed Any,
     * so callers can only rely on the envelope status.
     */
    @POST("app/api/user/updUserAlbum/v1_0_0")
    fun updateUserInfoPhoto(@Body updateUserInfo: UpdateUserInfo): Observable<BaseResponse<Any>>

    @POST("app/api/user/updateYsJfStatus/v1_0_0")
    fun updateYinshenjinfang(@Body updateUserInfo: UpdateUserInfo): Observable<BaseResponse<String>>

    /**
     * Every parameter is nullable. A null page or size is left out of the URL, and size defaults
     * to PAGE_SIZE when not given.
     */
    @GET("app/api/user/getViewUserRecordsList/v1_0_0")
    fun fangkeList(
            @Query("queryType") queryType: Int?,
            @Query("page") page: Int?,
            @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * ChatRoomInfo is reused as a body well beyond room routes, here for a user route. Its fields
     * are filled per call site.
     */
    @POST("app/api/user/giveDiamond/v1_0_0")
    fun zengsongZuanshi(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * page is required and size defaults to PAGE_SIZE, so page 2 sends ?page=2&size=10. The same
     * pattern recurs in the bill and relation lists that follow.
     */
    @GET("app/api/user/getUserBlackList/v1_0_0")
    fun laheiList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/user/getUserVermicelliList/v1_0_0")
    fun fensiList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/user/getUserFollowList/v1_0_0")
    fun guanzhuList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * keyword defaults to null, so the default call sends no query string at all.
     */
    @GET("app/api/user/getUserFriendList/v1_0_0")
    fun friendList(@Query("keyword") keyword: String? = null): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * The bill lists here all return DataInfoBean pages with the required-page, default-size
     * pattern, while the people lists around them return PersonInfoBean.
     */
    @GET("app/api/user/getUserMasonryBillList/v1_0_0")
    fun zuanshizhangdanList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @GET("app/api/user/getUserRechargeBalanceBillList/v1_0_0")
    fun jinbizhangdanList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * queryDate is a nullable String and is dropped when null. This signature does not fix its
     * format, so callers must send whatever form the server expects.
     */
    @GET("app/api/user/getUserWithdrawBalanceBillList/v1_0_0")
    fun ketixianzhangdanList(@Query("queryDate") queryDate: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @GET("app/api/user/getUserPointsBillList/v1_0_0")
    fun jifenzhangdanList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @GET("app/api/user/getUserIntimacyList/v1_0_0")
    fun qinmiList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * mastersCategoryId is nullable and omitted when null. size is an Int? that defaults to
     * PAGE_SIZE, so passing null for it drops size from the URL as well.
     */
    @GET("app/api/user/getMastersList/v1_0_0")
    fun dashiList(@Query("mastersCategoryId") mastersCategoryId: Int?, @Query("page") page: Int, @Query("size") size: Int? = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * The route lives under message, not user, although it returns the same PersonInfoBean list as
     * the user lists above.
     */
    @GET("app/api/message/getFriendApplyList/v1_0_0")
    fun newFriendList(@Query("page") page: Int?, @Query("size") size: Int? = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Returns KindInfoBean entries, while renwuList below returns DataInfoBean entries.
     */
    @GET("app/api/user/getSignInWeeklyCalendarList/v1_0_0")
    fun renwuQiandaoList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/user/getTaskCentreList/v1_0_0")
    fun renwuList(): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Every filter is a nullable String that defaults to null, and Retrofit omits null query
     * values, so only the filters a caller sets appear in the URL. For example,
     * searchPersonList(1, keyword = "abc") sends ?page=1&size=10&keyword=abc. Numeric ranges such
     * as ageMin/ageMax and heightMin/heightMax travel as strings, so formatting them is up to the
     * caller. Retrofit URL-encodes each value.
     */
    @GET("app/api/user/searchUser/v1_0_0")
    fun searchPersonList(
            @Query("page") page: Int?,
            @Query("size") size: Int? = PAGE_SIZE,
            @Query("keyword") keyword: String? = null,
            @Query("queryType") queryType: String? = null,
            @Query("latitude") latitude: String? = null,
            @Query("longitude") longitude: String? = null,
            @Query("sex") sex: String? = null,
            @Query("authStatus") authStatus: String? = null,
            @Query("location") location: String? = null,
            @Query("ageMin") ageMin: String? = null,
            @Query("ageMax") ageMax: String? = null,
            @Query("educationBackground") educationBackground: String? = null,
            @Query("heightMin") heightMin: String? = null,
            @Query("heightMax") heightMax: String? = null,
            @Query("weightMin") weightMin: String? = null,
            @Query("weightMax") weightMax: String? = null,
            @Query("annualIncomeMin") annualIncomeMin: String? = null,
            @Query("annualIncomeMax") annualIncomeMax: String? = null,
            @Query("homeTown") homeTown: String? = null,
            @Query("carPurchaseSituation") carPurchaseSituation: String? = null,
            @Query("purchaseSituation") purchaseSituation: String? = null
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Unlike userInfo, this takes no user id.
     */
    @GET("app/api/user/getPresentUserInfo/v1_0_0")
    fun userInfoMine(): Observable<BaseResponse<PersonInfoBean>>

    /**
     * viewUserId is required. isAddViewRecords defaults to 0, and because that default is a
     * non-null value it is sent as isAddViewRecords=0 unless the caller passes another number or
     * null.
     */
    @GET("app/api/user/viewUserInformation/v1_0_0")
    fun userInfo(@Query("viewUserId") viewUserId: Int, @Query("isAddViewRecords") isAddViewRecords: Int? = 0): Observable<BaseResponse<PersonInfoBean>>

    /**
     * The online status comes back as a bare Int payload.
     */
    @GET("app/api/user/getUserOnlineStatus/v1_0_0")
    fun getUserIsOnLine(@Query("viewUserId") viewUserId: Int): Observable<BaseResponse<Int>>

    /**
     * Both ids are required non-null Ints, so both always appear in the query.
     */
    @GET("app/api/chatRoom/getChatRoomUserDetails/v1_0_0")
    fun userInfoByChatRoom(@Query("chatRoomId") chatRoomId: Int, @Query("toUserId") toUserId: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * This is the only method here that returns a raw ResponseBody instead of a BaseResponse. No
     * envelope or bean parsing happens, and the caller must read and close the body itself. The
     * path starts with openapi rather than app/api, and userId fills {userId}. gameRoomId is
     * non-null with a default of 0, so ?gameRoomId=0 is appended whenever a caller does not pass
     * it.
     */
    @GET("openapi/getUserInfo/{userId}")
    fun userInfoOnlyJson(@Path("userId") userId: Int, @Query("gameRoomId") gameRoomId: Int = 0): Observable<ResponseBody>

    /**
     * chatRoomId is required, and the reply is read as a PersonInfoBean even though it is keyed by
     * room.
     */
    @GET("app/api/chatRoom/getPpFjLsInfo/v1_0_0")
    fun getPaipaiLiushuiInfo(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * Returns a PersonInfoBean. updateTonghuaConfig below posts an UpdateUserInfo to change the
     * same kind of data and returns the same type.
     */
    @GET("app/api/message/getUserCommunicateTelephoneConfig/v1_0_0")
    fun getTonghuaConfig(@Query("viewUserId") viewUserId: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * The id comes back as a String payload, not an Int.
     */
    @GET("app/api/message/getServiceUserId/v1_0_0")
    fun getKefuPersonId(): Observable<BaseResponse<String>>

    /**
     * A POST without a body. The signature string comes back as the String payload.
     */
    @POST("app/api/message/createTencentCloudImUserSig/v1_0_0")
    fun getUserSig(): Observable<BaseResponse<String>>

    /**
     * tianxieAddress and tianxieAddressCjdzz share a body type and reply type. Their paths differ
     * only in the gitf versus common segment, so they reach different routes.
     */
    @POST("app/api/gitf/txshdz/v1_0_0")
    fun tianxieAddress(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/common/txshdz/v1_0_0")
    fun tianxieAddressCjdzz(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * viewUserId and page are nullable without defaults, so callers must pass them even when the
     * value is null. size defaults to PAGE_SIZE.
     */
    @GET("app/api/gitf/getUserReceiveGiftList/v1_0_0")
    fun shoudaoGiftList(
            @Query("viewUserId") viewUserId: Int?,
            @Query("page") page: Int?,
            @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * Only a nullable viewUserId is taken. Passing null sends the request with no parameters.
     */
    @GET("app/api/gitf/getUserGiftZgList/v1_0_0")
    fun zhanguanList(
        @Query("viewUserId") viewUserId: Int?,
    ): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * Same single-parameter shape as zhanguanList, but on a user route.
     */
    @GET("app/api/user/getUserXzList/v1_0_0")
    fun xunzhangListByUserId(
        @Query("viewUserId") viewUserId: Int?,
    ): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * postId is nullable; a null id sends the request with no postId at all.
     */
    @GET("app/api/community/getCommunityPostDetails/v1_0_0")
    fun shequInfo(
        @Query("postId") postId: Int?,
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * FabuShequInfo is the body for every community write route here: delete and add comment, like
     * post, release post, and delete circle. Each one fills different fields.
     */
    @POST("app/api/community/delPostComment/v1_0_0")
    fun deleteComment(
        @Body chatRoomInfo: FabuShequInfo,
    ): Observable<BaseResponse<String>>

    /**
     * Returns the created comment as a DataInfoBean, while deleteComment only returns a String.
     */
    @POST("app/api/community/submitPostComment/v1_0_0")
    fun addComment(
        @Body chatRoomInfo: FabuShequInfo,
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * Returns a ResultBean, the same reply type as the form-encoded like and collect calls below.
     */
    @POST("app/api/community/giveLikePost/v1_0_0")
    fun likeVod(
        @Body chatRoomInfo: FabuShequInfo,
    ): Observable<BaseResponse<ResultBean>>

    @FormUrlEncoded
    @POST("praise/praiseComment")
    fun likeComment(
        @Field("commentId") id: Int
    ): Observable<BaseResponse<ResultBean>>

    /**
     * Sends three form fields, userId, objectId and objectType. All three are non-null Ints, so
     * they are always present in the body.
     */
    @FormUrlEncoded
    @POST("collect/collectVideo")
    fun collectVod(@Field("userId") userId: Int, @Field("objectId") objectId: Int, @Field("objectType") objectType: Int): Observable<BaseResponse<ResultBean>>

    /**
     * page is nullable here, unlike most lists, so a null page is omitted and the server's default
     * paging applies.
     */
    @GET("app/api/community/getCommunityPostList/v1_0_0")
    fun shequList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Same paging shape as shequList, on a route for followed users' posts.
     */
    @GET("app/api/community/getFollowUserPostList/v1_0_0")
    fun shequListByCare(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * viewUserId, page and size may each be null, and every null one is left out of the query.
     */
    @GET("app/api/community/getUserReleasePostList/v1_0_0")
    fun shequListByUserId(
        @Query("viewUserId") viewUserId: Int?,
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Returns a single DataInfoBean for one user rather than a page of posts.
     */
    @GET("app/api/community/getUserNewCommunityPostImgList/v1_0_0")
    fun dongtaiInfoByUserId(
        @Query("viewUserId") viewUserId: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * page is a required Int while size is nullable. The sent and received variants below share
     * this shape.
     */
    @GET("app/api/community/getReceivedDynamicMsgList/v1_0_0")
    fun hudongListShoudao(
            @Query("page") page: Int,
            @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<NotifyListInfoBean>>>

    @GET("app/api/community/getSendOutDynamicMsgList/v1_0_0")
    fun hudongListFachu(
            @Query("page") page: Int,
            @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<NotifyListInfoBean>>>

    /**
     * The unread count arrives as a bare Int payload.
     */
    @GET("app/api/community/getUnreadCount/v1_0_0")
    fun dongtaiUnreadNum(): Observable<BaseResponse<Int>>

    /**
     * Returns the released post as a DataInfoBean. deleteShequ below returns only a String.
     */
    @POST("app/api/community/releasePost/v1_0_0")
    fun fabuShequ(
            @Body chatRoomInfo: FabuShequInfo,
    ): Observable<BaseResponse<DataInfoBean>>

    @POST("app/api/community/delCircle/v1_0_0")
    fun deleteShequ(
            @Body chatRoomInfo: FabuShequInfo,
    ): Observable<BaseResponse<String>>

    /**
     * Same route as vodCommentList. Here postId comes before fatherCommentId, both are required,
     * and size defaults to 7, so a default call sends ?postId=P&fatherCommentId=F&page=N&size=7.
     */
    @GET("app/api/community/getPostCommentList/v1_0_0")
    fun vodReplyList(
            @Query("postId") postId: Int,
            @Query("fatherCommentId") fatherCommentId: Int,
            @Query("page") page: Int,
            @Query("size") size: Int=7
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * fatherCommentId is nullable and comes first. Passing null drops it, leaving postId, page and
     * size=10. That default page size differs from vodReplyList's 7.
     */
    @GET("app/api/community/getPostCommentList/v1_0_0")
    fun vodCommentList(
            @Query("fatherCommentId") fatherCommentId: Int?,
            @Query("postId") postId: Int,
            @Query("page") page: Int,
            @Query("size") size: Int=10
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * guildId is required, and size defaults to the literal 10 rather than PAGE_SIZE, so changing
     * PAGE_SIZE does not affect this call.
     */
    @GET("app/api/guild/getWeekNewAddMemberList/v1_0_0")
    fun getXinzengPersonListBenzhou(
            @Query("guildId") guildId: Int,
            @Query("page") page: Int,
            @Query("size") size: Int=10
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/guild/getWeekDynamicMemberList/v1_0_0")
    fun getHuoyuePersonListBenzhou(
            @Query("guildId") guildId: Int,
            @Query("page") page: Int,
            @Query("size") size: Int=10
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * chatRoomId is nullable and is omitted when null. size defaults to a literal 10.
     */
    @GET("app/api/chatRoom/getChatRoomAdminList/v1_0_0")
    fun guanliyuanList(
        @Query("chatRoomId") chatRoomId: Int?,
        @Query("page") page: Int,
        @Query("size") size: Int=10
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/chatRoom/getRelationTypeList/v1_0_0")
    fun getJieyuanGuanxiList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * size has no default here, so every caller must choose a page size.
     */
    @GET("app/api/chatRoom/getBroadcastList/v1_0_0")
    fun getGuangboList(@Query("page") page: Int, @Query("size") size: Int): Observable<BaseResponse<ArrayList<JPushBean>>>

    /**
     * The record lists that follow return KindInfoBean pages with the required-page, default-size
     * pattern.
     */
    @GET("app/api/gitf/getPlpZjjlList/v1_0_0")
    fun plpJiluList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/gitf/getZgZjJlList/v1_0_0")
    fun zhanguanJiluList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/gitf/getDdsZjjlList/v1_0_0")
    fun dadishuJiluList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * Turntable winning records come back as GiftListBean entries, unlike the KindInfoBean record
     * lists above.
     */
    @GET("app/api/Turntable/getUserWinningRecord/v1_0_0")
    fun choujiangJiluList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * Posts a ChoujiangInfo and receives a GiftListInfoBean, the same type the Turntable config
     * returns.
     */
    @POST("app/api/Turntable/toPrizeDraw/v1_0_0")
    fun choujiang(@Body chatRoomInfo: ChoujiangInfo): Observable<BaseResponse<GiftListInfoBean>>

    /**
     * The dreamCastle counterpart of choujiangJiluList, with the same paging and result types.
     */
    @GET("app/api/dreamCastle/getUserWinningRecord/v1_0_0")
    fun choujiangJiluListLianai(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    @POST("app/api/dreamCastle/toPrizeDraw/v1_0_0")
    fun choujiangLianai(@Body chatRoomInfo: ChoujiangInfo): Observable<BaseResponse<GiftListInfoBean>>

    /**
     * Takes no parameters and returns a list of PersonInfoBean.
     */
    @GET("app/api/user/randomGetThreeUserList/v1_0_0")
    fun dazhaohuListRandom(): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * The interstellar write routes below all take a ChoujiangInfo body and reply with Any, so
     * only the envelope status is meaningful to callers.
     */
    @POST("app/api/interstellar/toExplore/v1_0_0")
    fun xingjiChuanyueTouru(@Body chatRoomInfo: ChoujiangInfo): Observable<BaseResponse<Any>>

    /**
     * A paged interstellar history list with a required page and size defaulting to PAGE_SIZE.
     */
    @GET("app/api/interstellar/getHistoryPlanetList/v1_0_0")
    fun chuanyueJiluList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/interstellar/getBuyRecordsList/v1_0_0")
    fun goumaiJiluList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Returns the exchangeable entries as GiftListBean. duihuanLiwu below posts the exchange
     * itself.
     */
    @GET("app/api/interstellar/getGiftExchangeList/v1_0_0")
    fun liwuDuihuanList(): Observable<BaseResponse<ArrayList<GiftListBean>>>

    @POST("app/api/interstellar/buyHammer/v1_0_0")
    fun goumaiChuizi(@Body chatRoomInfo: ChoujiangInfo): Observable<BaseResponse<Any>>

    @POST("app/api/interstellar/exchangeGift/v1_0_0")
    fun duihuanLiwu(@Body chatRoomInfo: ChoujiangInfo): Observable<BaseResponse<Any>>

    /**
     * queryType and keyWord are nullable but have no defaults, so callers must pass them even as
     * null. isHot defaults to null and is then omitted, and size defaults to a literal 10.
     */
    @GET("app/api/chatRoom/getUserFollowChatRoomList/v1_0_0")
    fun roomListGuanzhu(
        @Query("queryType") queryType: Int?,
        @Query("keyWord") keyWord: String?,
        @Query("page") page: Int,
        @Query("isHot") isHot: Int? = null,
        @Query("size") size: Int=10
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Paged DataInfoBean list with size defaulting to PAGE_SIZE.
     */
    @GET("app/api/chatRoom/getMyDirectChatRoomList/v1_0_0")
    fun roomListZhuchi(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * ids is a single String, so several values go into one query parameter in whatever joined
     * form the caller builds. Query order follows the declaration (khId, queryType, keyWord, page,
     * isHot, size, ids), with null values skipped.
     */
    @GET("app/api/chatRoom/getChatRoomList/v1_0_0")
    fun roomList(
            @Query("khId") khId: Int?,
            @Query("queryType") queryType: Int?,
            @Query("keyWord") keyWord: String?,
            @Query("page") page: Int,
            @Query("isHot") isHot: Int? = null,
            @Query("size") size: Int=10,
            @Query("ids") ids: String? = null//房间id集合
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Both this and roomInfoLast take no arguments and return one DataInfoBean; the server picks
     * the room.
     */
    @GET("app/api/chatRoom/getMyDirectChatRoom/v1_0_0")
    fun roomInfoWozhuchide(): Observable<BaseResponse<DataInfoBean>>

    @GET("app/api/chatRoom/getUserChatRoomInfo/v1_0_0")
    fun roomInfoLast(): Observable<BaseResponse<DataInfoBean>>

    /**
     * chatRoomId is a required non-null Int. The password has its own call below, which returns a
     * String.
     */
    @GET("app/api/chatRoom/getChatRoomDetails/v1_0_0")
    fun roomInfo(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>

    @GET("app/api/chatRoom/getChatRoomPassword/v1_0_0")
    fun roomInfoGetPassword(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<String>>

    /**
     * createRoom and createRoomShangye both post ChatRoomInfo and return a String.
     * createRoomShangye's path is also used by updateChatRoomPaipaiType, which declares Any as its
     * reply.
     */
    @POST("app/api/chatRoom/creatRoom/v1_0_0")
    fun createRoom(
            @Body chatRoomInfo: ChatRoomInfo,
    ): Observable<BaseResponse<String>>

    @POST("app/api/chatRoom/creatBusinessRoom/v1_0_0")
    fun createRoomShangye(
            @Body chatRoomInfo: ChatRoomInfo,
    ): Observable<BaseResponse<String>>

    /**
     * Closing and quitting a room both return a JPushBean rather than a plain status.
     */
    @POST("app/api/chatRoom/closeChatRoom/v1_0_0")
    fun guanbiRoom(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/quitChatRoom/v1_0_0")
    fun tuichuRoom(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * The query key is literally keywod, so the server receives keywod=...; type is sent under
     * type. Both default to null and are omitted then.
     */
    @GET("app/api/chatRoom/getChatRoomMusicList/v1_0_0")
    fun roomMusicList(
        @Query("keywod") keywod: String? = null,
        @Query("type") type: Int? = null,
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    //uploadMusic
    @POST("app/api/chatRoom/uploadMusic/v1_0_0")
    fun uploadMusic(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    //清除礼物值
    @POST("app/api/chatRoom/clearGiftValue/v1_0_0")
    fun clearGiftValue(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<String>>

    //个人删除聊天
    @POST("app/api/message/deletePrivateLetterByTargetId/v1_0_0")
    fun deleteChatByTargetId(@Body deleteChatInfo: DeleteChatInfo): Observable<BaseResponse<String>>

    //清除谁看过我
    @POST("app/api/message/clearUserBeViewRecords/v1_0_0")
    fun clearKanguowoList(): Observable<BaseResponse<String>>

    /**
     * Paged PersonInfoBean list. clearKanguowoList above posts to a sibling route with no body.
     */
    @GET("app/api/message/getUserBeViewRecordsList/v1_0_0")
    fun shuikanguowoList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * DeleteChatInfo is the body for every private-message write route here, including marking
     * read, deleting records, sending, and the call-handling routes below.
     */
    @POST("app/api/message/deletePrivateLetter/v1_0_0")
    fun deleteChat(@Body deleteChatInfo: DeleteChatInfo): Observable<BaseResponse<String>>

    /**
     * This path has no version suffix, unlike its neighbours.
     */
    @POST("app/api/message/setMsgRead")
    fun setChatYidu(@Body deleteChatInfo: DeleteChatInfo): Observable<BaseResponse<String>>

    @POST("app/api/message/deleteChattingRecords/v1_0_0")
    fun deleteChatRecords(@Body deleteChatInfo: DeleteChatInfo): Observable<BaseResponse<Any>>

    /**
     * The privateLetter prefix lies outside app/api, so this route and updateChatContent do not
     * share the prefix used by the message routes around them.
     */
    @POST("privateLetter/setAllMsgRead")
    fun setChatYiduAll(): Observable<BaseResponse<String>>

    @POST("privateLetter/updateChattingRecords")
    fun updateChatContent(
            @Body deleteChatInfo: DeleteChatInfo,
    ): Observable<BaseResponse<ChatInfoBean>>

    /**
     * Returns the sent message as a ChatInfoBean.
     */
    @POST("app/api/message/sendMsg/v1_0_0")
    fun sendChatContent(
            @Body deleteChatInfo: DeleteChatInfo,
    ): Observable<BaseResponse<ChatInfoBean>>

    /**
     * page is required and size is an Int? defaulting to PAGE_SIZE. The temporary-list variant
     * below has the same shape.
     */
    @GET("app/api/message/getPrivateLetterList/v1_0_0")
    fun chatList(@Query("page") page: Int, @Query("size") size: Int? = PAGE_SIZE): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    @GET("app/api/message/getTemporarilyPrivateLetterList/v1_0_0")
    fun chatListLinshi(@Query("page") page: Int, @Query("size") size: Int? = PAGE_SIZE): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * The Kotlin parameter userId is a String sent under the key receiveUserId.
     */
    @GET("app/api/message/getChattingRecordsList/v1_0_0")
    fun chatJiluList(@Query("receiveUserId") userId: String, @Query("page") page: Int, @Query("size") size: Int? = PAGE_SIZE): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * familyId is a String here, while jiazuInfo takes an Int familyId.
     */
    @GET("app/api/message/getFamilyChattingRecordsList/v1_0_0")
    fun chatJiluListByFamilyId(@Query("familyId") familyId: String, @Query("page") page: Int, @Query("size") size: Int? = PAGE_SIZE): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * Returns one NotifyListInfoBean holding unread counts, not a list.
     */
    @GET("app/api/message/getMsgUnreadCount/v1_0_0")
    fun xitongxiaoxiUnreadNum(): Observable<BaseResponse<NotifyListInfoBean>>

    @GET("app/api/message/getAppSysMsgList/v1_0_0")
    fun xitongxiaoxiList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<NotifyListInfoBean>>>

    /**
     * msgId is required; the single message comes back as a NotifyListInfoBean.
     */
    @GET("app/api/message/getAppSysMsgDetails/v1_0_0")
    fun xitongxiaoxiInfo(@Query("msgId") msgId: Int): Observable<BaseResponse<NotifyListInfoBean>>

    /**
     * Looks one entry up by a required Int id and returns it as a ChatInfoBean.
     */
    @GET("app/api/message/getCommunicateTelephoneDetails/v1_0_0")
    fun tonghuaInfo(@Query("communicateTelephoneId") communicateTelephoneId: Int): Observable<BaseResponse<ChatInfoBean>>

    /**
     * The four call routes from here on each post a DeleteChatInfo and return a ChatInfoBean, so
     * one response handler can serve handling, finishing, cancelling and starting.
     */
    @POST("app/api/message/handleCommunicateTelephoneInvite/v1_0_0")
    fun chuliTonghuaStatus(@Body deleteChatInfo: DeleteChatInfo,): Observable<BaseResponse<ChatInfoBean>>

    @POST("app/api/message/finishCommunicateTelephone/v1_0_0")
    fun jieshuTonghua(@Body deleteChatInfo: DeleteChatInfo,): Observable<BaseResponse<ChatInfoBean>>

    @POST("app/api/message/cancelInitiateCommunicateTelephone/v1_0_0")
    fun quxiaoTonghua(@Body deleteChatInfo: DeleteChatInfo,): Observable<BaseResponse<ChatInfoBean>>

    @POST("app/api/message/initiateCommunicateTelephone/v1_0_0")
    fun faqitonghua(@Body deleteChatInfo: DeleteChatInfo,): Observable<BaseResponse<ChatInfoBean>>

    /**
     * PK routes whose path contains Kf and those without it form two separate route families. The
     * Inner and Outer suffixes on the method names follow that split. Every route posts a
     * ChatRoomInfo.
     */
    @POST("app/api/chatRoom/initiatePk/v1_0_0")
    fun kaiqiPkInner(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>
    /**
     * Returns a JPushBean, as updateRoomGonggao does, while the PK routes nearby reply with Any.
     */
    @POST("app/api/chatRoom/updWheatServingType/v1_0_0")
    fun updateShangmaiMoshi(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/updNotice/v1_0_0")
    fun updateRoomGonggao(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * kaimaibimaiMaiwei targets updMwStatus, while kaimaibimai further down targets a different
     * route; the two are not interchangeable.
     */
    @POST("app/api/chatRoom/updMwStatus/v1_0_0")
    fun kaimaibimaiMaiwei(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    /**
     * Switching the seat replies with a String rather than Any.
     */
    @POST("app/api/chatRoom/switchoverWheatBit/v1_0_0")
    fun qiehuanmaiwei(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<String>>

    /**
     * The Kf PK routes run from initiate through handle, start, close and end. They are separate
     * server calls, and the order they are called in is left to the callers.
     */
    @POST("app/api/chatRoom/initiateKfPk/v1_0_0")
    fun kaiqiPkOuter(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/handleKfPkInitiate/v1_0_0")
    fun shenhePkOuter(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/kaishiKfPk/v1_0_0")
    fun kaishiPkOuter(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    /**
     * Posts a ChatRoomInfo to updateEmceeScale and replies with Any.
     */
    @POST("app/api/chatRoom/updateEmceeScale/v1_0_0")
    fun xiugaiZhuchirenBili(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    /**
     * closePk, kaishiPk and endPk make up the route family without Kf. Mixing them with the Kf
     * routes for one PK would address the wrong family.
     */
    @POST("app/api/chatRoom/closePk/v1_0_0")
    fun guanbiPkInner(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/kaishiPk/v1_0_0")
    fun kaishiPkInner(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/endPk/v1_0_0")
    fun jieshuPkInner(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/closeKfPk/v1_0_0")
    fun guanbiPkOuter(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/endKfPk/v1_0_0")
    fun jieshuPkOuter(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    /**
     * The backgrounds come back as plain strings rather than beans.
     */
    @GET("app/api/chatRoom/getChatRoomBackgroundList/v1_0_0")
    fun roomBgList(): Observable<BaseResponse<ArrayList<String>>>

    /**
     * The config returns a KindInfoBean, while getToutiaoInfo returns a JPushBean.
     */
    @GET("app/api/chatRoom/getFrontPageConfig/v1_0_0")
    fun getToutiaoConfig(): Observable<BaseResponse<KindInfoBean>>

    @GET("app/api/chatRoom/getNewFrontPageInfo/v1_0_0")
    fun getToutiaoInfo(): Observable<BaseResponse<JPushBean>>

    /**
     * Returns a list of KindInfoBean. sendLaba below posts a ChatRoomInfo built from a chosen
     * entry.
     */
    @GET("app/api/chatRoom/getMegaphoneConfig/v1_0_0")
    fun getLabaConfig(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @POST("app/api/chatRoom/sendMegaphone/v1_0_0")
    fun sendLaba(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @GET("app/api/chatRoom/getKhFlList/v1_0_0")
    fun getKaiheiConfigList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * The online count arrives as a String, not an Int, so callers must parse it before doing
     * arithmetic.
     */
    @GET("app/api/chatRoom/getChatRoomOnlineUserCount/v1_0_0")
    fun getChatRoomZaixianPersonNum(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<String>>

    /**
     * chatRoomId and queryType are nullable without defaults, so both must be passed, even as
     * null. Null values are omitted from the URL.
     */
    @GET("app/api/chatRoom/getChatRoomOnlineUserList/v1_0_0")
    fun userListByRoomId(@Query("chatRoomId") chatRoomId: Int?, @Query("queryType") queryType: Int?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * The visitor, kicked-out and banned lists share one shape: a required chatRoomId, a nullable
     * keyWord, a required page, and size defaulting to PAGE_SIZE.
     */
    @GET("app/api/chatRoom/getViewRoomRecords/v1_0_0")
    fun fangkeListRoom(@Query("chatRoomId") chatRoomId: Int, @Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/chatRoom/getChatRoomKickOutList/v1_0_0")
    fun tichuListRoom(@Query("chatRoomId") chatRoomId: Int, @Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/chatRoom/getChatRoomBannedList/v1_0_0")
    fun jinyanListRoom(@Query("chatRoomId") chatRoomId: Int, @Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * chatRoomId is nullable here and is omitted when null.
     */
    @GET("app/api/chatRoom/getChatRoomDirectUserList/v1_0_0")
    fun zhuchirenList(
        @Query("chatRoomId") chatRoomId: Int?,
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * toUserId is required. queryDate and endTime are nullable Strings with no defaults, dropped
     * when null, so a caller can filter by either date or neither.
     */
    @GET("app/api/chatRoom/getDirectEarningsDetail/v1_0_0")
    fun zhuchirenMingxiList(
        @Query("chatRoomId") chatRoomId: Int?,
        @Query("toUserId") toUserId: Int,
        @Query("keyWord") keyWord: String?,
        @Query("queryDate") queryDate: String?,
        @Query("endTime") endTime: String?,
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * fdId is required; the result is a single DataInfoBean.
     */
    @GET("app/api/chatRoom/getFdInfo/v1_0_0")
    fun getFudaiInfo(@Query("fdId") fdId: Int): Observable<BaseResponse<DataInfoBean>>

    @GET("app/api/chatRoom/getRandomPkInfo/v1_0_0")
    fun getPkPersonInfoRandom(): Observable<BaseResponse<PersonInfoBean>>

    /**
     * Both recommended lists take a nullable keyWord, a required page, and size defaulting to
     * PAGE_SIZE.
     */
    @GET("app/api/chatRoom/getRecommendedPkUserList/v1_0_0")
    fun pkPersonListTuijian(@Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/chatRoom/getRecommendedPkFriendList/v1_0_0")
    fun pkHaoyouListTuijian(@Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Keyed only by pkId, with size defaulting to a literal 10.
     */
    @GET("app/api/chatRoom/getPkContributionLeaderboard/v1_0_0")
    fun pkGongxianListInner(@Query("pkId") pkId: Int, @Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = 10): Observable<BaseResponse<ArrayList<PersonInfoBean>>>


    /**
     * The Kf leaderboard needs chatRoomId in addition to pkId, while pkGongxianListInner is keyed
     * by pkId only. Both default to 10 rows.
     */
    @GET("app/api/chatRoom/getPkContributionLeaderboardByKf/v1_0_0")
    fun pkGongxianListOuter(@Query("chatRoomId") chatRoomId: Int, @Query("pkId") pkId: Int, @Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = 10): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Keyed by pkId alone, even though it belongs to the Kf route family.
     */
    @GET("app/api/chatRoom/getKfPkResult/v1_0_0")
    fun getPKResultOuter(@Query("pkId") pkId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * zlyj, handlePkZlyj and tuichuPk serve the newer PK flow and reply with Any.
     */
    @POST("app/api/chatRoom/zlyj/v1_0_0")
    fun zailaiyiju2v2(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/tuichuPk/v1_0_0")
    fun tuichuPkOuter2V2(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/handlePkZlyj/v1_0_0")
    fun shenhePkZailaiyiju2v2(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Of the ByNew and NewPk routes, this is the only one that returns a PersonInfoBean; the
     * others reply with Any.
     */
    @POST("app/api/chatRoom/inviteNewPk/v1_0_0")
    fun kaiqiPkOuter2v2(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<PersonInfoBean>>

    @POST("app/api/chatRoom/handleNewPkInitiate/v1_0_0")
    fun shenhePkOuter2v2(
            @Body chatRoomInfo: ChatRoomInfo
    ): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/kaishiPkByNew/v1_0_0")
    fun kaishiPkOuter2V2(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Same parameters as pkGongxianListOuter (chatRoomId, pkId, nullable keyWord, page, size 10),
     * but on the ByNew leaderboard route.
     */
    @GET("app/api/chatRoom/getPkContributionLeaderboardByNew/v1_0_0")
    fun pkGongxianListOuter2v2(@Query("chatRoomId") chatRoomId: Int, @Query("pkId") pkId: Int, @Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = 10): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Ending and closing in the newer flow use endPkByNew and closePkByNew; each must be paired
     * with the ByNew start route above.
     */
    @POST("app/api/chatRoom/endPkByNew/v1_0_0")
    fun jieshuPkOuter2v2(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/closePkByNew/v1_0_0")
    fun guanbiPkOuter2V2(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Broadcast, room red packet and room message sends all return a JPushBean.
     */
    @POST("app/api/chatRoom/sendBroadcast/v1_0_0")
    fun sendGuangboMsg(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/sendRedPacket/v1_0_0")
    fun sendHongbaoChatRoom(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/chatRoomSendMsg/v1_0_0")
    fun sendChatRoomMsg(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/bindRelation/v1_0_0")
    fun bindGuanxi(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * The system list lives under chatRoom, while user emotes and their add and delete routes live
     * under emote.
     */
    @GET("app/api/chatRoom/getSysEmoteList/v1_0_0")
    fun getBiaoqingListXitong(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/emote/getUserEmoteList/v1_0_0")
    fun getBiaoqingListUser(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @POST("app/api/emote/addEmote/v1_0_0")
    fun addBiaoqing(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/emote/delEmote/v1_0_0")
    fun deleteBiaoqing(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Returns the won entries as a list of GiftListBean.
     */
    @POST("app/api/gitf/playDs/v1_0_0")
    fun dadishu(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    @POST("app/api/chatRoom/finishGame/v1_0_0")
    fun jieshuYouxi(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Posts to oneselfOpenMicOrBlanking and replies with a String, unlike the updMwStatus route
     * above.
     */
    @POST("app/api/chatRoom/oneselfOpenMicOrBlanking/v1_0_0")
    fun kaimaibimai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * Applying for a seat and leaving one both return a JPushBean.
     */
    @POST("app/api/chatRoom/oneselfWheatServing/v1_0_0")
    fun shenqingShangmai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/oneselfThreshing/v1_0_0")
    fun xiamai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/updPkAudioStatus/v1_0_0")
    fun updatePkAudioOuter(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * A POST without a body that returns one KindInfoBean.
     */
    @POST("app/api/gitf/cqmh/v1_0_0")
    fun kaimanghe(): Observable<BaseResponse<KindInfoBean>>

    /**
     * The chest, plain and backpack gift sends all post ChatRoomInfo to gitf routes and return a
     * JPushBean.
     */
    @POST("app/api/gitf/openChest/v1_0_0")
    fun sendGiftMessageByBaoxiang(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * Posts to gitf/giveGifts, while sendGiftChatRoom below posts to gift/giveGifts. They are
     * distinct routes with the same body and reply types.
     */
    @POST("app/api/gitf/giveGifts/v1_0_0")
    fun sendGiftMessage(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/gitf/giveGiftsByBackpack/v1_0_0")
    fun sendGiftMessageByBeibao(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * Both the synthesis and the participation route return the resulting entries as a list of
     * GiftListBean.
     */
    @POST("app/api/gitf/zgHcGift/v1_0_0")
    fun zhanguanHecheng(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    @POST("app/api/gitf/playZgHd/v1_0_0")
    fun canyuZhanguan(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * This is the gift segment variant of giveGifts, kept apart from sendGiftMessage.
     */
    @POST("app/api/gift/giveGifts/v1_0_0")
    fun sendGiftChatRoom(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/sendFrontPage/v1_0_0")
    fun sendToutiaoMsg(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * Room admin routes take ChatRoomInfo, while the guild admin routes interleaved here take
     * JiazuInfo, so the body type follows the path's chatRoom or guild segment.
     */
    @POST("app/api/chatRoom/delAdmin/v1_0_0")
    fun removeGuanliyuan(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/addAdmin/v1_0_0")
    fun addGuanliyuan(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/guild/addAdmin/v1_0_0")
    fun addGuanliyuanGonghui(@Body jiazuInfo: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/delEmcee/v1_0_0")
    fun deleteZhuchiren(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/guild/delAdmin/v1_0_0")
    fun deleteGuanliyuanGonghui(@Body jiazuInfo: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/addEmcee/v1_0_0")
    fun addZhuchiren(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Replies with Any, so only the envelope status carries a result.
     */
    @POST("app/api/gitf/clplp/v1_0_0")
    fun chuliPlp(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * This and hechengTianxing post no body and each return a single KindInfoBean.
     */
    @POST("app/api/gitf/hcXzGift/v1_0_0")
    fun hechengXingzuo(): Observable<BaseResponse<KindInfoBean>>

    @POST("app/api/gitf/hcTxGift/v1_0_0")
    fun hechengTianxing(): Observable<BaseResponse<KindInfoBean>>

    /**
     * Returns a DataInfoBean, matching getFudaiInfo's type.
     */
    @POST("app/api/gitf/drawDownFd/v1_0_0")
    fun lingquFudaiChatRoom(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * careRoom and careUser send the same GuanzhuInfo body and receive a ResultBean. Only the
     * chatRoom versus user path segment tells them apart.
     */
    @POST("app/api/chatRoom/followOrCancelFollow/v1_0_0")
    fun careRoom(@Body param: GuanzhuInfo): Observable<BaseResponse<ResultBean>>

    @POST("app/api/user/followOrCancelFollow/v1_0_0")
    fun careUser(@Body param: GuanzhuInfo): Observable<BaseResponse<ResultBean>>

    /**
     * chatRoomId is nullable and omitted when null, while page is required.
     */
    @GET("app/api/chatRoom/getChatRoomRedPacketList/v1_0_0")
    fun getHongbaoListByChatRoomId(@Query("chatRoomId") chatRoomId: Int?,@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * Not paged: only a nullable chatRoomId is sent.
     */
    @GET("app/api/chatRoom/getChatRoomRedPacketRainList/v1_0_0")
    fun getHongbaoYuByChatRoomId(@Query("chatRoomId") chatRoomId: Int?): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("app/api/chatRoom/getRedPacketConfigList/v1_0_0")
    fun getHongbaoListAndKindList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * This message route has no version suffix. It returns a RedPacketInfo, unlike the room
     * red-packet send, which returns a JPushBean.
     */
    @POST("app/api/message/sendRedPacket")
    fun sendHongbaoChatMsg(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<RedPacketInfo>>

    /**
     * The chatRoom details route returns a KindInfoBean, while the message details route below
     * returns a RedPacketInfo for the same kind of id.
     */
    @GET("app/api/chatRoom/getRedPacketDetails/v1_0_0")
    fun getHongbaoInfo(@Query("redPacketId") redPacketId: Int): Observable<BaseResponse<KindInfoBean>>

    @GET("app/api/message/getRedPacketDetails/v1_0_0")
    fun getHongbaoInfoMsg(@Query("redPacketId") redPacketId: Int): Observable<BaseResponse<RedPacketInfo>>

    /**
     * Claiming a message red packet replies with a RedPacketInfo, the same type as its details
     * call.
     */
    @POST("app/api/message/drawDownRedPacket/v1_0_0")
    fun lingquHongbaoChatMsg(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<RedPacketInfo>>

    /**
     * The data here is a non-null CardInfoBean, while getZhenrenRenzheng declares a nullable one.
     */
    @POST("app/api/user/realNameAuthCallback/v1_0_0")
    fun getRenlianResult(@Body updateUserInfo: UpdateUserInfo): Observable<BaseResponse<CardInfoBean>>

    /**
     * All three values are required Strings, URL-encoded by Retrofit into the query of a GET. The
     * path has no version suffix.
     */
    @GET("app/api/user/getCertifyId")
    fun getRenlianshibieToken(@Query("cretName") cretName: String, @Query("cretNo") cretNo: String, @Query("metaInfo") metaInfo: String): Observable<BaseResponse<CardInfoBean>>

    /**
     * Both chatRoomId and type are required, and the config comes back as a DataInfoBean.
     */
    @GET("app/api/chatRoom/getPriceConfig/v1_0_0")
    fun getLianmaiPriceConfig(@Query("chatRoomId") chatRoomId: Int, @Query("type") type: Int): Observable<BaseResponse<DataInfoBean>>

    @POST("app/api/chatRoom/calculationPrice/v1_0_0")
    fun jisuanLianmaiPrice(@Body updateUserInfo: ChatRoomInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * Replies with a JPushBean, while adding time and cancelling reply with Any.
     */
    @POST("app/api/chatRoom/makeOneselfWheatServing/v1_0_0")
    fun yuyuelianmai(@Body updateUserInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/addWheatServingMinute/v1_0_0")
    fun addLianmaiShijian(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/cancelWheatServing/v1_0_0")
    fun cancelShangmai(@Body updateUserInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Wearing, removing and deleting use three different routes, each posting a ChatRoomInfo.
     */
    @POST("app/api/chatRoom/useVermicelliLightBoard/v1_0_0")
    fun peidaiDengpai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/delVermicelliLightBoard/v1_0_0")
    fun quxiaoDengpai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/delUserVermicelliLightBoard/v1_0_0")
    fun deleteDengpai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Paged DataInfoBean list. dengpaiInfoPeidaiz below returns a single entry.
     */
    @GET("app/api/chatRoom/getUserVermicelliLightBoardList/v1_0_0")
    fun dengpaiList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @GET("app/api/chatRoom/getUserVermicelliLightBoardByUse/v1_0_0")
    fun dengpaiInfoPeidaiz(): Observable<BaseResponse<DataInfoBean>>

    /**
     * keyWord defaults to null, so the default call sends no query string.
     */
    @GET("app/api/chatRoom/getHzmlList/v1_0_0")
    fun getHuizengMhListPaipai(@Query("keyWord") keyWord: String? = null): Observable<BaseResponse<ArrayList<GiftListBean>>>

    /**
     * Lifting a kick-out and lifting a ban post ChatRoomInfo to separate routes.
     */
    @POST("app/api/chatRoom/delKickOutChatRoom/v1_0_0")
    fun jiechuTichufangjian(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/relieveBannedToPostUser/v1_0_0")
    fun jiechujinyan(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * The friend routes live under message and return a JPushBean.
     */
    @POST("app/api/message/applyAddFriend/v1_0_0")
    fun addHaoyou(@Body postBody: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/message/delFriend/v1_0_0")
    fun deleteHaoyou(@Body postBody: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/message/handleFriendApply/v1_0_0")
    fun shenheHaoyou(@Body postBody: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * The host-side approval and the user's own agree or refuse use separate routes with the same
     * body and reply types.
     */
    @POST("app/api/chatRoom/agreeOrRefuseUserWheatServingApply/v1_0_0")
    fun shangmaiShenhe(@Body postBody: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/userAgreeOrRefuseWheatServing/v1_0_0")
    fun shangmaiTongyiJujue(@Body postBody: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * Not paged: the whole apply list comes back as a list of JPushBean.
     */
    @GET("app/api/chatRoom/getChatRoomWheatServingApply/v1_0_0")
    fun getshenqingShangmaiList(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<ArrayList<JPushBean>>>

    /**
     * updateRoomLiwuzhi, updateRoom and updateRoomQingping reply with a String, while the
     * password, public-screen and guild room routes reply with Any.
     */
    @POST("app/api/chatRoom/updateGiftValueStatus/v1_0_0")
    fun updateRoomLiwuzhi(@Body postBody: ChatRoomInfo): Observable<BaseResponse<String>>

    @POST("app/api/chatRoom/updateChatRoomInfo/v1_0_0")
    fun updateRoom(@Body postBody: ChatRoomInfo): Observable<BaseResponse<String>>

    @POST("app/api/chatRoom/updateChatRoomPassWord/v1_0_0")
    fun updateRoomPassword(@Body postBody: ChatRoomInfo): Observable<BaseResponse<Any>>


    /**
     * Guild room routes take JiazuInfo, not ChatRoomInfo.
     */
    @POST("app/api/guild/delRoom/v1_0_0")
    fun shanchufangjianGonghui(@Body postBody: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/guild/openChatRoom/v1_0_0")
    fun quxiaoJiesanRoomGonghui(@Body postBody: JiazuInfo): Observable<BaseResponse<Any>>

    /**
     * Replies with Any, while updateRoomQingping below replies with a String.
     */
    @POST("app/api/chatRoom/updatePublicScreenStatus/v1_0_0")
    fun updateGongpingStatus(@Body postBody: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/clearScreen/v1_0_0")
    fun updateRoomQingping(@Body postBody: ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * ChatRoomInfo is the body even though this is a share route.
     */
    @POST("app/api/share/shareSuccessCallback/v1_0_0")
    fun fenxiangCallback(@Body param: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * The path ends in a slash with no version suffix, and Retrofit keeps it, so the request URL
     * ends in agencyChannelInstallCallback/.
     */
    @POST("app/api/common/agencyChannelInstallCallback/")
    fun anzhuangCallBack(): Observable<BaseResponse<Any>>

    /**
     * A POST without a body, like anzhuangCallBack.
     */
    @POST("app/api/common/onlineCallback/v1_0_0")
    fun shangxianCallback(): Observable<BaseResponse<Any>>

    /**
     * The only method that takes an ErrorInfo body.
     */
    @POST("app/api/common/submitLog/v1_0_0")
    fun uploadError(@Body clientLog: ErrorInfo): Observable<BaseResponse<String>>

    /**
     * Using and un-using both return the affected entry as a GiftListBean.
     */
    @POST("app/api/personalDressing/usePersonalDressing/v1_0_0")
    fun shiyongGexinghua(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<GiftListInfoBean.GiftListBean>>

    @POST("app/api/personalDressing/notUsePersonalDressing/v1_0_0")
    fun bushiyongDaoju(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<GiftListInfoBean.GiftListBean>>

    /**
     * viewUserId is nullable and omitted when null, while page is required.
     */
    @GET("app/api/user/getUserProtectionResultList/v1_0_0")
    fun shouhushenList(
        @Query("viewUserId") viewUserId: Int?,
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Not paged; the list comes back as PersonInfoBean entries.
     */
    @GET("app/api/gitf/getUserDclGxIds/v1_0_0")
    fun guanxiDaichuliList(): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * The exchange routes from here reply with Any, except the two good-number routes below, which
     * have no body and return a KindInfoBean or Any.
     */
    @POST("app/api/gitf/buyDdsCz/v1_0_0")
    fun duihuanChuiziDadishu(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/gitf/buyPlpLw/v1_0_0")
    fun duihuanLaowangPlp(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/duihuanLiBao/v1_0_0")
    fun duihuanDarenLibao(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/gitf/toExchangeGoodNumberByYrZk/v1_0_0")
    fun duihuanLianghao(): Observable<BaseResponse<KindInfoBean>>

    @POST("app/api/gitf/toNoExchangeGoodNumberByYrZk/v1_0_0")
    fun fangqiduihuanLianghao(): Observable<BaseResponse<Any>>

    /**
     * Posts a ChatRoomInfo and returns a KindInfoBean, unlike the bodiless exchange above.
     */
    @POST("app/api/gitf/toExchangeZjByYrZk/v1_0_0")
    fun duihuanzuojia(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<KindInfoBean>>

    /**
     * Handling and applying for a relation both post JiazuInfo.
     */
    @POST("app/api/gitf/clgxsq/v1_0_0")
    fun chuliGuanxiShenqing(@Body jiazuInfo: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/clspsq/v1_0_0")
    fun chuliPaipaiShenqing(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/gitf/sqgx/v1_0_0")
    fun shenqingGuanxi(@Body jiazuInfo: JiazuInfo): Observable<BaseResponse<Any>>

    /**
     * The parameter is named jiazuInfo but its type is ChatRoomInfo, and only the type decides
     * what is serialized.
     */
    @POST("app/api/chatRoom/updatePaiMaiSort/v1_0_0")
    fun updateShangmaiMaixu(@Body jiazuInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/updMwIsForbiddenStatus/v1_0_0")
    fun suomaiMaiwei(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * laoPlp returns a list of GiftListBean, toufangPlp replies with Any, and laoPlpChuji posts no
     * body and returns a KindInfoBean.
     */
    @POST("app/api/gitf/plpLw/v1_0_0")
    fun laoPlp(@Body param: ChatRoomInfo): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    @POST("app/api/gitf/plpTf/v1_0_0")
    fun toufangPlp(@Body param: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/gitf/plpLao/v1_0_0")
    fun laoPlpChuji(): Observable<BaseResponse<KindInfoBean>>

    /**
     * jiechuGuanxi posts JiazuInfo, while deletePaipaika posts ChatRoomInfo.
     */
    @POST("app/api/user/jcgx/v1_0_0")
    fun jiechuGuanxi(@Body param: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/user/jcppk/v1_0_0")
    fun deletePaipaika(@Body param: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * id is required; the result is one PersonInfoBean.
     */
    @GET("app/api/gitf/getSqgxInfo/v1_0_0")
    fun getGuanxiInfo(@Query("id") id: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * viewUserId is required; the result is a list of PersonInfoBean.
     */
    @GET("app/api/user/getUserRelationList/v1_0_0")
    fun getGuanxiInfoList(@Query("viewUserId") viewUserId: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * The Kotlin parameter is named page, but its value is sent under the key viewUserId. A null
     * value drops the parameter.
     */
    @GET("app/api/user/getUserPpkList/v1_0_0")
    fun paipaikaListByUserId(@Query("viewUserId") page: Int?,): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    @GET("app/api/chatRoom/getPpXwList/v1_0_0")
    fun getPaipaiXinwuList(): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * The caller's own request comes back as one DataInfoBean, while getPaipaiShenqingList returns
     * all of them as a list.
     */
    @GET("app/api/chatRoom/getUserSqSpJl/v1_0_0")
    fun getPaipaiShenqingInfoWode(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>

    @GET("app/api/chatRoom/getSpSqList/v1_0_0")
    fun getPaipaiShenqingList(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Cancelling and applying post ChatRoomInfo to separate routes.
     */
    @POST("app/api/chatRoom/qxsmsq/v1_0_0")
    fun quxiaoShangpaiShenqingPaipai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/sqsp/v1_0_0")
    fun shenqingShangpaiPaipai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Uses the same path as createRoomShangye but declares Any as its reply, so the returned
     * String is not read here.
     */
    @POST("app/api/chatRoom/creatBusinessRoom/v1_0_0")
    fun updateChatRoomPaipaiType(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @GET("app/api/chatRoom/getPpContentList/v1_0_0")
    fun getPaipaiContentList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * The room game and PK write routes below post ChatRoomInfo and reply with Any.
     */
    @POST("app/api/chatRoom/addPpTime/v1_0_0")
    fun addPaipaiTime(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/ksPp/v1_0_0")
    fun kaishiPaipai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/endPp/v1_0_0")
    fun jieshuPaipai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/switchoverTurn/v1_0_0")
    fun qiehuanBuzhou(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * chatRoomId is required; the current turn comes back as a DataInfoBean.
     */
    @GET("app/api/chatRoom/getLoveChatRoomTurnInfo/v1_0_0")
    fun getXingqiuBuzhou(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>

    @POST("app/api/chatRoom/heartbeatSelect/v1_0_0")
    fun xingdongXuanze(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/addTurnTime/v1_0_0")
    fun addYouxiTime(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/chatRoom/addPkTime/v1_0_0")
    fun addPkTime(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Replies with a JPushBean, like the single-chest send.
     */
    @POST("app/api/gitf/openChestByContinuous/v1_0_0")
    fun kaiBaoxiangNum(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * Both room fan lists take a required chatRoomId, a nullable keyWord, a required page, and
     * size defaulting to PAGE_SIZE.
     */
    @GET("app/api/chatRoom/getVermicelliGroupList/v1_0_0")
    fun fensituanPersonListRoom(@Query("chatRoomId") chatRoomId: Int, @Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/chatRoom/getVermicelliList/v1_0_0")
    fun fensiPersonListRoom(@Query("chatRoomId") chatRoomId: Int, @Query("keyWord") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Returns JueweiInfoBean entries, the same type jueweiList returns singly.
     */
    @GET("app/api/chatRoom/getVermicelliGradeList/v1_0_0")
    fun fensituanConfigList(): Observable<BaseResponse<ArrayList<JueweiInfoBean>>>

    /**
     * The invite earnings lists all share the required-page, default-size pattern and return
     * PersonInfoBean.
     */
    @GET("app/api/invite/getUserInviteEarningsList/v1_0_0")
    fun yaoqingShouyiList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/invite/getUserInviteTopUpEarningsList/v1_0_0")
    fun chongzhiShouyiList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/invite/getUserInviteGiftEarningsList/v1_0_0")
    fun liwuShouyiList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/invite/getUserRecordsUserList/v1_0_0")
    fun wodeyaoqingList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * GuanzhuInfo, also used for follow and pin, is reused here as the body.
     */
    @POST("app/api/invite/bindReCode/v1_0_0")
    fun bindYaoqingma(@Body param: GuanzhuInfo): Observable<BaseResponse<Any>>

    /**
     * The share and invite config getters all return one KindInfoBean. yaoqingConfig accepts both
     * ids, and each is dropped when null.
     */
    @GET("app/api/share/getWebUrl/v1_0_0")
    fun yaoqingConfigRoom(@Query("chatRoomId") chatRoomId: Int? = null): Observable<BaseResponse<KindInfoBean>>

    @GET("app/api/share/getCommunityH5Url/v1_0_0")
    fun yaoqingConfigDongtai(@Query("postId") postId: Int? = null): Observable<BaseResponse<KindInfoBean>>

    @GET("app/api/invite/getInviteConfigInfo/v1_0_0")
    fun yaoqingConfig(@Query("chatRoomId") chatRoomId: Int? = null, @Query("postId") postId: Int? = null): Observable<BaseResponse<KindInfoBean>>

    /**
     * Returns the updated PersonInfoBean, the type getTonghuaConfig reads.
     */
    @POST("app/api/user/updUserCommunicateTelephoneConfig/v1_0_0")
    fun updateTonghuaConfig(
            @Body updateUserInfo: UpdateUserInfo
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * Posts an UpdateUserInfo to setUserRemark and replies with Any.
     */
    @POST("app/api/user/setUserRemark/v1_0_0")
    fun shezhiBeizhu(
            @Body updateUserInfo: UpdateUserInfo
    ): Observable<BaseResponse<Any>>

    /**
     * Both ids are nullable without defaults, so callers must pass them; null values are omitted.
     */
    @GET("app/api/chatRoom/getppkbd/v1_0_0")
    fun paipaiBangdanList(@Query("chatRoomId") chatRoomId: Int?,@Query("queryType") queryType: Int?): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Three nullable filters, each dropped when null.
     */
    @GET("app/api/leaderboard/getLeaderboardList/v1_0_0")
    fun bangdanList(@Query("chatRoomId") chatRoomId: Int?,@Query("dateQueryType") dateQueryType: Int?, @Query("queryType") queryType: Int?): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * guildId is required and queryType is nullable.
     */
    @GET("app/api/guild/getGuildReturnRecordsList/v1_0_0")
    fun tuihuiList(@Query("guildId") guildId: Int, @Query("queryType") queryType: Int?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * The guild statistics getters each need a guildId; the room variant also requires a
     * chatRoomId.
     */
    @GET("app/api/guild/getGuildRevenueStatisticsInfo/v1_0_0")
    fun gonghuiTongjiYingshouInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean>>

    @GET("app/api/guild/getGuildMemberStatisticsInfo/v1_0_0")
    fun gonghuiTongjiPersonInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean>>

    @GET("app/api/guild/getGuildChatRoomStatisticsInfo/v1_0_0")
    fun gonghuiTongjiRoomInfo(@Query("guildId") guildId: Int,@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>

    @GET("app/api/guild/getGuildSubsidyInfo/v1_0_0")
    fun gonghuiButieInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * The room subsidy is keyed by chatRoomId, while the guild subsidy above is keyed by guildId.
     */
    @GET("app/api/chatRoom/getChatRoomSubsidyInfo/v1_0_0")
    fun fangjianButieInfo(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * chatRoomId, keyWord, queryDate and endTime are nullable and dropped when null; page is
     * required.
     */
    @GET("app/api/chatRoom/getChatRoomEarningsDetailList/v1_0_0")
    fun fangjianMingxiList(@Query("chatRoomId") chatRoomId: Int?, @Query("keyWord") keyWord: String?, @Query("queryDate") queryDate: String?, @Query("endTime") endTime: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Takes no parameters and returns a list of DataInfoBean.
     */
    @GET("app/api/chatRoom/getChatRoomRunningWaterList/v1_0_0")
    fun fangjianiLiushuiList(): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * keyWord is a non-null String here, sent under the lowercase key keyword, so it is always
     * present, even when empty.
     */
    @GET("app/api/guild/getGuildHostMemberList/v1_0_0")
    fun gonghuiPersonListFangzhu(@Query("guildId") guildId: Int,@Query("keyword") keyWord: String, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Here keyWord is nullable and omitted when null, unlike gonghuiPersonListFangzhu.
     */
    @GET("app/api/guild/getGuildMemberList/v1_0_0")
    fun gonghuiPersonList(@Query("guildId") guildId: Int,@Query("keyword") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Same shape as gonghuiPersonList, with a nullable keyword.
     */
    @GET("app/api/guild/getGuildNotAdminMemberList/v1_0_0")
    fun gonghuiNoGuanliList(@Query("guildId") guildId: Int,@Query("keyword") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/guild/getGuildAdminList/v1_0_0")
    fun gonghuiGuanliyuanList(@Query("guildId") guildId: Int,@Query("keyword") keyWord: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * keyWord is non-null here, as in gonghuiPersonListFangzhu.
     */
    @GET("app/api/guild/getGuildSignAnchorList/v1_0_0")
    fun gonghuiZhuboList(@Query("guildId") guildId: Int,@Query("keyword") keyWord: String, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * chatRoomId and page are required; size defaults to PAGE_SIZE.
     */
    @GET("app/api/guild/getChatRoomLastWeekCharmLeaderboard/v1_0_0")
    fun gonghuiMeiliListShangzhou(@Query("chatRoomId") chatRoomId: Int, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * The Kotlin parameter pkId is sent under the key code and dropped when null.
     */
    @GET("app/api/guild/getGuildChatRoomStatisticsList/v1_0_0")
    fun gonghuiTongjiRoomList(@Query("guildId") guildId: Int,@Query("code") pkId: String?,@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * The payload is declared nullable, so a successful reply may carry no data; the two guild and
     * family getters below do the same.
     */
    @GET("app/api/guild/getMyGuildInfo/v1_0_0")
    fun gonghuiInfoMine(): Observable<BaseResponse<DataInfoBean?>>

    @GET("app/api/guild/getGuildInfo/v1_0_0")
    fun gonghuiInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean?>>

    @GET("app/api/family/getFamilyDetails/v1_0_0")
    fun jiazuInfo(@Query("familyId") familyId: Int): Observable<BaseResponse<DataInfoBean?>>

    /**
     * Creating and updating a family both return a bare Int.
     */
    @POST("app/api/family/createFamily/v1_0_0")
    fun createJiazu(
            @Body updateUserInfo: JiazuInfo
    ): Observable<BaseResponse<Int>>

    @POST("app/api/family/updFamilyInfo/v1_0_0")
    fun updateJiazu(
            @Body updateUserInfo: JiazuInfo
    ): Observable<BaseResponse<Int>>

    /**
     * Guild create and update post ChatRoomInfo, not JiazuInfo, and reply with a String.
     */
    @POST("app/api/guild/createGuild/v1_0_0")
    fun createGonghui(
            @Body updateUserInfo: ChatRoomInfo
    ): Observable<BaseResponse<String>>

    @POST("app/api/guild/updateGuildInfo/v1_0_0")
    fun updateGonghui(
            @Body updateUserInfo: ChatRoomInfo
    ): Observable<BaseResponse<String>>

    /**
     * page and size are both nullable; size defaults to PAGE_SIZE.
     */
    @GET("app/api/family/getHotFamilyList/v1_0_0")
    fun remenJiazuList(@Query("page") page: Int?, @Query("size") size: Int? = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Takes no parameters and returns a list of DataInfoBean.
     */
    @GET("app/api/guild/getGoodsGuildList/v1_0_0")
    fun gonghuiListTop10(): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * guildType and keyword are nullable and dropped when null.
     */
    @GET("app/api/guild/getGuildList/v1_0_0")
    fun gonghuiList(@Query("guildType") guildType: Int?, @Query("keyword") keyword: String?, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * The guild room lists take a required guildId and page, with size defaulting to PAGE_SIZE.
     */
    @GET("app/api/guild/getGuildAllChatRoomList/v1_0_0")
    fun gonghuiRoomListAll(@Query("guildId") guildId: Int, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @GET("app/api/guild/getGuildChatRoomList/v1_0_0")
    fun gonghuiRoomList(@Query("guildId") guildId: Int, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @GET("app/api/guild/getGuildAuditChatRoomList/v1_0_0")
    fun gonghuiRoomListShenhezhong(@Query("guildId") guildId: Int, @Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @GET("app/api/guild/getGuildGoodChatRoomList/v1_0_0")
    fun gonghuiYouzhiRoomList(@Query("page") page: Int, @Query("size") size: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Not paged. keyWord is sent as keyword, and both parameters are omitted when null.
     */
    @GET("app/api/family/getFamilyMemberList/v1_0_0")
    fun jiazuPersonList(@Query("familyId") familyId: Int?,@Query("keyword") keyWord: String?): Observable<BaseResponse<ArrayList<PersonInfoBean>>>


    /**
     * page and size are nullable; size defaults to PAGE_SIZE.
     */
    @GET("app/api/family/getFamilyJoinApplyList/v1_0_0")
    fun jiazuDaishenhePersonList(@Query("page") page: Int?, @Query("size") size: Int? = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * Returns a DataInfoBean. The approval call below declares a nullable one.
     */
    @POST("app/api/family/applyJoinFamily/v1_0_0")
    fun jiaruJiazu(
            @Body updateUserInfo: JiazuInfo
    ): Observable<BaseResponse<DataInfoBean>>

    @POST("app/api/family/handleFriendApply/v1_0_0")
    fun shenheJiarujiazu(
            @Body updateUserInfo: JiazuInfo
    ): Observable<BaseResponse<DataInfoBean?>>

    /**
     * Five parameters, all nullable, each dropped when null; size defaults to PAGE_SIZE.
     */
    @GET("app/api/guild/getGuildApplyList/v1_0_0")
    fun gonghuiDaishenhePersonList(@Query("guildId") guildId: Int?, @Query("queryHistory") queryHistory: Int?, @Query("isSignAnchor") isSignAnchor: Int?, @Query("page") page: Int?, @Query("size") size: Int? = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * The Kotlin parameter queryHistory is sent under the key isSignAnchor. Both values are
     * required, and the count payload is a nullable Int.
     */
    @GET("app/api/guild/getGuildApplyUntreatedCount/v1_0_0")
    fun getShenpiDaichuliUnread(@Query("guildId") guildId: Int,@Query("isSignAnchor") queryHistory: Int): Observable<BaseResponse<Int?>>

    /**
     * Returns a nullable Int count, like getShenpiDaichuliUnread.
     */
    @GET("app/api/guild/getGuildReturnUntreatedCount/v1_0_0")
    fun getTuihuiDaichuliUnread(@Query("guildId") guildId: Int): Observable<BaseResponse<Int?>>

    /**
     * The guild membership and room routes from here post JiazuInfo and reply with Any.
     */
    @POST("app/api/guild/applyJoin/v1_0_0")
    fun jiaruGonghui(@Body jiazuInfo: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/guild/handleJoinApply/v1_0_0")
    fun shenheJiaruGonghui(@Body jiazuInfo: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/guild/auditChatRoom/v1_0_0")
    fun shenheJiaruGonghuiFangjian(@Body jiazuInfo: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/guild/handleReturnApply/v1_0_0")
    fun shenheTuichuGonghui(@Body jiazuInfo: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/guild/delMember/v1_0_0")
    fun tichuGonghui(@Body jiazuInfo: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/guild/closeRoom/v1_0_0")
    fun guanbifangjianGonghui(@Body postBody: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/guild/quitGuild/v1_0_0")
    fun tuichuGonghui(@Body postBody: JiazuInfo): Observable<BaseResponse<Any>>

    @POST("app/api/guild/jiesan/v1_0_0")
    fun jiesanGonghui(@Body postBody: JiazuInfo): Observable<BaseResponse<Any>>

    /**
     * Returns a nullable DataInfoBean.
     */
    @POST("app/api/family/quitFamily/v1_0_0")
    fun tuichuJiesanJiazu(
            @Body updateUserInfo: JiazuInfo
    ): Observable<BaseResponse<DataInfoBean?>>

    /**
     * GuanzhuInfo is reused again as the body, and the reply is Any.
     */
    @POST("app/api/user/updateTopStatus/v1_0_0")
    fun updateZhidingHaoyou(
            @Body updateUserInfo: GuanzhuInfo
    ): Observable<BaseResponse<Any>>

    /**
     * viewUserId is required; note the trailing comma.
     */
    @GET("app/api/user/getUserRelationInfo/v1_0_0")
    fun guanxiListPersonNew(
            @Query("viewUserId") viewUserId: Int,
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("app/api/user/getRelationConfig/v1_0_0")
    fun guanxiConfigListNew(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * id defaults to null, and the default call sends no query string.
     */
    @GET("app/api/user/getRelationConfigById/v1_0_0")
    fun guanxiConfigListNewById(@Query("id") id: Int? = null, ): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * num is passed as a String and the price comes back as a Double payload.
     */
    @GET("app/api/buy/getCustomZsPrice/v1_0_0")
    fun getZuanshiNum(@Query("num") num: String): Observable<BaseResponse<Double>>

    /**
     * fankui and jubao both post JubaoBody. One replies with a String, the other with Any.
     */
    @POST("app/api/common/submitProblemFeedback/v1_0_0")
    fun fankui(
            @Body updateUserInfo: JubaoBody
    ): Observable<BaseResponse<String>>

    @POST("app/api/common/submitReport/v1_0_0")
    fun jubao(
        @Body updateUserInfo: JubaoBody
    ): Observable<BaseResponse<Any>>

    /**
     * Returns a LoginInfoBean, like login and updateBindPhone.
     */
    @POST("app/api/user/bindingPhone/v1_0_0")
    fun bindPhone(
            @Body updateUserInfo: BindPhoneBody
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Posts a ChongzhiVipInfo and receives a PayInfoBean.
     */
    @POST("app/api/buy/submitOrder/v1_0_0")
    fun chongzhiVip(
            @Body updateUserInfo: ChongzhiVipInfo
    ): Observable<BaseResponse<PayInfoBean>>

    /**
     * A POST without a body that returns a bare Int.
     */
    @POST("app/api/user/toSignIn/v1_0_0")
    fun qiandao(): Observable<BaseResponse<Int>>

    /**
     * Posts a TixianInfo and receives an Int; the config list below is paged with nullable
     * parameters.
     */
    @POST("app/api/pointsWithdraw/toPointsBuyGold/v1_0_0")
    fun jifenDuihuanJinbi(@Body chongzhiVipInfo: TixianInfo): Observable<BaseResponse<Int>>

    @GET("app/api/pointsWithdraw/getPointsBuyGoldConfigList/v1_0_0")
    fun jifenDuihuanJinbiList(@Query("page") page: Int?, @Query("size") size: Int? = PAGE_SIZE): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Reuses BindPhoneBody as the body and replies with a String.
     */
    @POST("app/api/user/cancelAccount/v1_0_0")
    fun zhuxiaoAccount(
            @Body bindPhoneBody: BindPhoneBody
    ): Observable<BaseResponse<String>>

    /**
     * Removing a fan replies with Any, while blocking, unblocking, banning, kicking and inviting
     * reply with a JPushBean.
     */
    @POST("app/api/user/delVermicelli/v1_0_0")
    fun yichufensi(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("app/api/user/shieldUser/v1_0_0")
    fun laheiPerson(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/user/relieveShield/v1_0_0")
    fun jiechuLahei(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/bannedToPostUser/v1_0_0")
    fun jinyanYonghu(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/kickOutChatRoom/v1_0_0")
    fun tichuFangjian(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("app/api/chatRoom/inviteWheatServing/v1_0_0")
    fun yaoqingShangmai(@Body chatRoomInfo: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * The withdraw and withdrawBankCard routes come in pairs with matching signatures. Methods
     * ending in Yhk call the withdrawBankCard variant.
     */
    @GET("app/api/withdraw/getConfigInfo/v1_0_0")
    fun jifentixianConfig(): Observable<BaseResponse<DataInfoBean>>

    @GET("app/api/withdrawBankCard/getConfigInfo/v1_0_0")
    fun jifentixianConfigYhk(): Observable<BaseResponse<DataInfoBean>>

    /**
     * withdrawPoints is a required String, so callers format the number themselves.
     */
    @GET("app/api/withdraw/getWithdrawExpenseInfo/v1_0_0")
    fun jifentixianInfo(@Query("withdrawPoints") withdrawPoints: String): Observable<BaseResponse<DataInfoBean>>

    @GET("app/api/withdrawBankCard/getWithdrawExpenseInfo/v1_0_0")
    fun jifentixianInfoYhk(@Query("withdrawPoints") withdrawPoints: String): Observable<BaseResponse<DataInfoBean>>

    /**
     * Both withdraw posts send a TixianInfo and reply with Any.
     */
    @POST("app/api/withdraw/toWithdraw/v1_0_0")
    fun jifentixian(@Body param: TixianInfo): Observable<BaseResponse<Any>>

    @POST("app/api/withdrawBankCard/toWithdraw/v1_0_0")
    fun jifentixianYhk(@Body param: TixianInfo): Observable<BaseResponse<Any>>

    /**
     * Returns a PersonInfoBean, while the contract getter below returns a KindInfoBean.
     */
    @GET("app/api/withdrawBankCard/getBankCardInfo/v1_0_0")
    fun getYhkInfo(): Observable<BaseResponse<PersonInfoBean>>

    @GET("app/api/withdrawBankCard/getContract/v1_0_0")
    fun getYhkBangdingXieyi(): Observable<BaseResponse<KindInfoBean>>

    /**
     * updateYhk posts a TixianInfo, while jiebangYhk posts no body.
     */
    @POST("app/api/withdrawBankCard/editBankCardInfo/v1_0_0")
    fun updateYhk(@Body param: TixianInfo): Observable<BaseResponse<Any>>

    @POST("app/api/withdrawBankCard/delBankCard/v1_0_0")
    fun jiebangYhk(): Observable<BaseResponse<Any>>

    /**
     * Shared constants and a formatter, reached as API.PAGE_SIZE and similar names.
     */
    companion object {
        // No method in this interface uses DURATION.
        const val DURATION = 100
        // The default page size for most paged methods here. Because it is a const, its value is
        // inlined at each use, so any caller compiled against it must be recompiled after a
        // change. Methods that hard-code 7, 10 or 50 do not follow it.
        const val PAGE_SIZE = 10
        // No method in this interface uses any of the constants from here through PAGE_SIZE_TWO.
        const val PAGE_SIZE_15 = 15
        const val PAGE_SIZE_21 = 21
        const val PAGE_SIZE_30 = 30
        const val PAGE_SIZE_FIVE = 5
        const val PAGE_SIZE_FOUR = 4
        const val PAGE_SIZE_HUNDRED = 100
        const val PAGE_SIZE_ONE = 1
        const val PAGE_SIZE_SEVEN = 7
        const val PAGE_SIZE_SIX = 6
        const val PAGE_SIZE_THREE = 3
        const val PAGE_SIZE_TWO = 2

        // The property's JVM getter would be named getFormatLatLon, which clashes with the
        // explicit function below. Renaming the getter to formatLatLonValue avoids that clash. The
        // pattern 0.000000 always prints six decimals, rounding half-even by default, so 116.4
        // formats as 116.400000 and 39.9087654 as 39.908765. The decimal separator comes from the
        // default locale's symbols.
        @get:JvmName("formatLatLonValue")
        val formatLatLon = DecimalFormat("0.000000")

        // Returns the single shared formatLatLon instance on every call, not a new formatter.
        fun getFormatLatLon(): DecimalFormat = formatLatLon
    }
}
