/*
 * Declares the server endpoints as a Retrofit interface, so each method becomes an HTTP call whose
 * path, method and parameters come from its annotations. POST methods marked FormUrlEncoded send
 * their Field or FieldMap values as a form body. GET methods put their Query or QueryMap values in
 * the URL, and updateImage sends a single multipart part. Every method returns an RxJava
 * Observable of BaseResponse, which sends the request only when subscribed, and paged lists nest
 * their items inside BasePage. Paths start with a slash, so Retrofit resolves them from the host
 * root of the base URL and drops any path segment in it.
 */
package com.lormetra.userwork.net.api

import com.lormetra.userwork.bean.AboutUsBean
import com.lormetra.userwork.bean.response.AdviceBean
import com.lormetra.userwork.bean.response.AdvicePayBean
import com.lormetra.userwork.bean.response.AppraiseBean
import com.lormetra.userwork.bean.response.AppraiseInfoBean
import com.lormetra.userwork.bean.response.AreaBean
import com.lormetra.userwork.bean.response.BalanceBean
import com.lormetra.userwork.bean.response.BannerBean
import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.bean.response.ExpireBean
import com.lormetra.userwork.bean.response.FeePayBean
import com.lormetra.userwork.bean.response.HomeBean
import com.lormetra.userwork.bean.response.ImageBean
import com.lormetra.userwork.bean.response.LoginBean
import com.lormetra.userwork.bean.response.MineInfoBean
import com.lormetra.userwork.bean.response.MobileBean
import com.lormetra.userwork.bean.response.OrderInfoBean
import com.lormetra.userwork.bean.response.OrderListBean
import com.lormetra.userwork.bean.response.PayBean
import com.lormetra.userwork.bean.response.PayTypeBean
import com.lormetra.userwork.bean.response.PwdBean
import com.lormetra.userwork.bean.response.RecordItemBean
import com.lormetra.userwork.bean.response.ServiceItemBean
import com.lormetra.userwork.bean.response.VersonBean
import com.lormetra.userwork.bean.response.WorkAppraiseItemBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Describe: 请求列表
 */
interface ApiService {

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/api/v1/auth/worker_register")
    fun register(@FieldMap map: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 登录  type : 1:公司账户登录2:个人/合伙人账户登录
     */
    @FormUrlEncoded
    @POST("/api/v1/auth/login")
    fun login(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("type") type: String
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 忘记密码  type字段固定为:3:找回密码
     */
    @FormUrlEncoded
    @POST("/api/v1/password/forget_password")
    fun forgetPassword(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("type") type: String,
        @Field("code") code: String
    ): Observable<BaseResponse<Any>>

    /**
     * 发送验证码  type字段固定为:2:注册3:找回密码4:修改密码
     */
    @FormUrlEncoded
    @POST("/api/v1/code/send")
    fun sendCode(@Field("mobile") mobile: String, @Field("type") type: String): Observable<BaseResponse<Any>>

    /**
     * 版本更新
     * type : 1安卓2ios
     * mobile_phone : 客户端类型：1：业主端2：师傅端
     */
    @GET("/api/v1/app_version/get_version")
    fun version(
        @Query("type") type: String,
        @Query("mobile_phone") mobile_phone: String
    ): Observable<BaseResponse<VersonBean>>

    /**帮助中心
     * 帮助中心类型：1:关于我们  2：使用说明 3：服务协议 4：隐私协议
     * */

    @GET("/api/v1/help/info")
    fun getAboutUs(@Query("type") type: String): Observable<BaseResponse<AboutUsBean>>

    /**
     * 个人信息
     */
    @GET("/api/v1/worker/auth/info")
    fun getMineInfo(@Query("get_detail") get_detail: String): Observable<BaseResponse<MineInfoBean>>

    /**
     * Requests the same path as getMineInfo and parses into the same MineInfoBean, but declares no
     * parameter. The URL therefore goes out with no get_detail query at all, which is not the same
     * as sending it with an empty value. Any difference between the two responses comes only from
     * how the server treats the missing parameter. Retrofit builds each interface method from its
     * own annotations, so editing the path or return type here leaves getMineInfo unchanged, and
     * the two have to be kept aligned by hand if the endpoint moves.
     */
    @GET("/api/v1/worker/auth/info")
    fun getMineInfo2(): Observable<BaseResponse<MineInfoBean>>


    /**
     * 获取服务项目列表
     * get_tree 是否获取树结构数据：0否1是
     */
    @GET("/api/v1/category/list")
    fun getServiceList(@QueryMap map: Map<String, Int>): Observable<BaseResponse<BasePage<List<ServiceItemBean>>>>

    /**
     * Has the same path, parameter type and return type as getServiceList, so the two send
     * identical requests for identical maps and differ only in name. The entries the caller puts
     * in the map decide the result. Each entry becomes one query parameter with its Int value
     * written as text, so mapOf("get_tree" to 1) produces /api/v1/category/list?get_tree=1, and an
     * empty map sends the bare path. Changing this declaration does not change getServiceList, so
     * both need updating if the endpoint moves.
     */
    @GET("/api/v1/category/list")
    fun getServiceList2(@QueryMap map: Map<String, Int>): Observable<BaseResponse<BasePage<List<ServiceItemBean>>>>

    /**
     * 轮播图列表
     * address_id : 地区id
     */
    @GET("/api/v1/banner/list")
    fun getBanner(@Query("address_id") address_id: String): Observable<BaseResponse<List<BannerBean>>>

    /**
     * 获取年费类型接口
     */
    @GET("/api/v1/worker/get_annual_fee_way")
    fun getPayType(): Observable<BaseResponse<PayTypeBean>>

    /**
     * 获取余额
     */
    @GET("/api/v1/wallet/get_balance")
    fun getBalance(): Observable<BaseResponse<BalanceBean>>

    /**
     * 获取我的评价标签及服务
     */
    @GET("/api/v1/comment/worker/my_tag_and_service")
    fun getAppraises(): Observable<BaseResponse<AppraiseBean>>

    /**
     *投放广告位列表
     */
    @GET("/api/v1/ad_position/list")
    fun loadAdvice(): Observable<BaseResponse<MutableList<AdviceBean>>>

    /**
     *获取地区列表
     * @param tree 是否获取树结构数据：0否1是
     */
    @GET("/api/v1/regions/list")
    fun loadCityList(@Query("get_tree") tree: Int): Observable<BaseResponse<List<AreaBean>>>

    /**
     *获取评论列表
     * @param type 获取类别：1-待评价，2-已评价
     * @param page 页码
     */
    @GET("/api/v1/comment/worker/list")
    fun loadAppraisesList(
        @Query("type") type: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResponse<AppraiseInfoBean>>

    /**
     *获取师傅首页评论列表
     */
    @GET("/api/v1/comment/worker/order_comment")
    fun loadWorkerAppraises(
        @Query("worker_order_id") worker_order_id: String
    ): Observable<BaseResponse<List<WorkAppraiseItemBean>>>

    /**
     *获取案例列表
     */
    @GET("/api/v1/example/list")
    fun loadCasesList(@QueryMap map: Map<String, Int>): Observable<BaseResponse<BasePage<List<CaseItemBean>>>>


    /**
     * 案例操作（删除案例）
     */
    @FormUrlEncoded
    @POST("/api/v1/example/delete_example")
    fun caseOperate(@Field("id") id: String, @Field("type") type: String): Observable<BaseResponse<Any>>


    /**
     * 师傅首页数据
     */
    @GET("/api/v1/worker/auth/index")
    fun loadHomeData(): Observable<BaseResponse<HomeBean>>


    /**
     * 查询是否设置钱包密码
     */
    @GET("/api/v1/wallet/is_have_wallet_pwd")
    fun havePwd(): Observable<BaseResponse<PwdBean>>


    /**
     * 修改密码type 0 登录密码 1 余额密码
     */
    @FormUrlEncoded
    @POST("/api/v1/password/update_password")
    fun editPassword(
        @Field("old_password") old_password: String,
        @Field("new_password") new_password: String,
        @Field("type") type: String
    ): Observable<BaseResponse<Any>>


    /**
     * 订单列表
     */
    @GET("/api/v1/worker_order/list")
    fun loadOrderList(@QueryMap map: Map<String, String>): Observable<BaseResponse<BasePage<List<OrderListBean>>>>


    /**
     * 设置钱包密码
     */
    @FormUrlEncoded
    @POST("/api/v1/wallet/set_wallet_pwd")
    fun walletPwd(@FieldMap map: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 订单详情
     */
    @GET("/api/v1/worker_order/info")
    fun loadOrderInfo(@Query("id") id: String): Observable<BaseResponse<OrderInfoBean>>

    /**
     *单个发布广告位
     * ad_position_id 广告位id
     * money 充值金额
     * pay_type 支付方式：1-支付宝，2-微信；请输入
     */
    @FormUrlEncoded
    @POST("/api/v1/ad_position/buy")
    fun buyAdvice(@FieldMap map: Map<String, String>): Observable<BaseResponse<AdvicePayBean>>

    /**
     *充值
     * money 充值金额类型long 必填
     * pay_type 支付方式：1-支付宝，2-微信；请输入
     */
    @FormUrlEncoded
    @POST("/api/v1/wallet/recharge")
    fun recharge(@Field("money") money: String, @Field("pay_type") pay_type: String): Observable<BaseResponse<PayBean>>


    /**
     *个人资料编辑
     */
    @FormUrlEncoded
    @POST("/api/v1/worker/auth/edit")
    fun editInfo(@FieldMap map: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 个人资料实名认证
     * id_card_no	身份证号
     * id_card_person_plane	身份证正面照
     * hand_hold_id_card	手持身份证
     */
    @FormUrlEncoded
    @POST("/api/v1/worker/auth/perfect_realname_info")
    fun addInfo(
        @Field("id_card_no") id_card_no: String,
        @Field("id_card_person_plane") id_card_person_plane: String,
        @Field("hand_hold_id_card") hand_hold_id_card: String
    ): Observable<BaseResponse<Any>>

    /**
     *案例发布
     * title 案例标题
     * description 案例介绍
     * images_id 图片id【逗号分开】
     */
    @FormUrlEncoded
    @POST("/api/v1/example/add")
    fun addCases(
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("images_id") images_id: String
    ): Observable<BaseResponse<Any>>

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("/api/v1/wallet/apply")
    fun withdraw(
        @Field("money") money: String,
        @Field("account") account: String,
        @Field("name") name: String,
        @Field("wallet_password") wallet_password: String
    ): Observable<BaseResponse<Any>>


    /**
     * 支付年费
     * type 年费方式
     */
    @FormUrlEncoded
    @POST("/api/v1/worker/pay_annual_fee")
    fun payAnnualFee(
        @Field("type") type: Int
    ): Observable<BaseResponse<FeePayBean>>


    /**
     * 代抢单价格确认（多个）
     * id_arr 订单id串如：1,2,3,4,5
     * price 代抢单价格
     */
    @FormUrlEncoded
    @POST("/api/v1/worker_order/quoted_price")
    fun orderPrice(@FieldMap map: Map<String, String?>): Observable<BaseResponse<Any>>


    /**
     * 检测是否可以开始抢单(未过期)
     */
    @POST("/api/v1/worker_order/check_worker_status")
    fun orderCheckPrice(): Observable<BaseResponse<ExpireBean>>

    /** 订单 立即支付
     * order_id 订单id
     * pay_type 支付方式：1-支付宝，2-微信
     */
    @FormUrlEncoded
    @POST("/api/v1/pay/order")
    fun orderPay(
        @Field("order_id") order_id: Int,
        @Field("pay_type") pay_type: Int
    ): Observable<BaseResponse<PayBean>>

    /** 上传文件
     *
     */
    @Multipart
    @POST("/api/oss/upload_image")
    fun updateImage(@Part image: MultipartBody.Part): Observable<BaseResponse<ImageBean>>


    /**
     *意见反馈
     */
    @FormUrlEncoded
    @POST("/api/v1/feedback/submit")
    fun feedback(@FieldMap map: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 查看电话号码
     */
    @GET("/api/v1/worker_order/get_mobile")
    fun getMobile(@Query("id") id: Int): Observable<BaseResponse<MobileBean>>

    /**
     * 钱包明细
     * type 1收入 2支出
     */
    @GET("/api/v1/wallet/records")
    fun loadRecords(@QueryMap map: Map<String, Int>): Observable<BaseResponse<BasePage<MutableList<RecordItemBean>>>>
}
