/*
 * Holds the network settings as constants: two server origins, an app code, a request content
 * type, and the relative paths of every API call, grouped by area, with employee paths in the
 * nested EmployeeAPI. Only the two origins are computed, and each access reads the "mmt.server"
 * system property anew, so a value set before a request redirects that request. Every path starts
 * with "/" and neither default origin ends in one, so joining an origin and a path by plain
 * concatenation gives a single slash. Paths are kept exactly as spelled, mixed case included.
 */
package com.soldavex.mmt.network

/**
 * API配置常量
 * 统一管理网络请求相关的配置参数
 */
object ApiConfig {

    /**
     * 基础配置
     */
    /**
     * The system property "mmt.server" (an origin such as "http://127.0.0.1:8080") points both
     * BASE_URL and Image_URL at one server, e.g. the backend replacement in stubs/ on this machine.
     */
    private val server: String? get() = System.getProperty("mmt.server")
    /**
     * A getter, not a stored value: each read checks the property again, so it falls back to this
     * default origin, port included, whenever the property is unset or cleared.
     */
    val BASE_URL get() = server ?: "https://api.example:19080"
    /**
     * Shares the property with BASE_URL, so a set property sends image and API traffic to one
     * origin, while the defaults keep them on separate hosts and ports.
     */
    val Image_URL get() = server ?: "https://images.example:19000"
    /**
     * A const, so unlike the origins the system property never alters it.
     */
    const val APP_CODE = "GQKX_A"
    /**
     * The form-urlencoded type means a body of key=value pairs joined by "&", with reserved
     * characters percent-encoded.
     */
    const val CONTENT_TYPE = "application/x-www-form-urlencoded"

/*
*
* 非个人方法
* */
    /**
     * API版本控制 - 系统方法
     */
    const val SYS_GET_ALL_PATH = "/api/sys/getAll"
    /**
     * These three and IS_VALIDE_TOKEN below are the only paths under /api/auth; only the first two
     * carry the OnAndroid suffix.
     */
    const val LOGIN_PATH = "/api/auth/loginWithWxOnAndroid"
    const val LOGIN_WITH_MOBILE_PATH = "/api/auth/loginWithMobileOnAndroid"
    const val LOGIN_WITH_FRESH_TOKEN_PATH = "/api/auth/loginWithFreshToken"
    //检查应用更新
    const val APP_CHECK_UPDATE_PATH = "/api/app/checkUpdate"


    /**
     * API版本控制 - 个人方法
     */
    const val USER_SEND_MSG_PATH = "/api/user/sendmsg"
    /**
     * With USER_SEND_MSG_PATH these five are the only /api/user paths; the V2 and batch forms are
     * distinct endpoints, not query options.
     */
    const val USER_BIND_PATH = "/api/user/bind"
    const val USER_OPERATE_V2_PATH = "/api/user/operateV2"
    const val USER_OPERATE_BATCH_PATH = "/api/user/operatebatch"
    const val CLEAR_EXPIRED_PATH = "/api/user/clearExpired"


    /**
     * API版本控制 - 企业操作api
     */
    const val FILL_INFO_PATH = "/api/enterprise/fillinfo"
    /**
     * lastbatchinfo and samebatchlist are all lowercase, unlike the camel-case reOffShelfDay or
     * reBrand paths below, so casing cannot be inferred from neighbours.
     */
    const val LAST_BATCH_INFO_PATH = "/api/enterprise/lastbatchinfo"
    const val SAME_BATCH_LIST_PATH = "/api/enterprise/samebatchlist"
    const val ENTRY_PATH = "/api/enterprise/entry"
    const val NC_ENTRY = "/api/enterprise/entrynocode"
    /**
     * The nc_ prefix in these segments, like entrynocode in NC_ENTRY, is literal path text with
     * its underscore kept.
     */
    const val NC_QUERY_NAMES_PATH = "/api/enterprise/nc_querynames"
    const val NC_GET_GOODS_CONFIG_PATH = "/api/enterprise/nc_getgoodsconfig"
    const val GET_4IN1_PATH = "/api/enterprise/get4in1"
    const val GOODS_LIST_PATH = "/api/enterprise/goodslist"
    /**
     * Sits among enterprise paths but lives under /api/storeconfig, next to SUPPLIER_LIST_PATH and
     * the location edit paths.
     */
    const val LOCATION_LIST_PATH = "/api/storeconfig/locationlist"
    const val SHELVE_LIST_PATH = "/api/enterprise/shelvelist"
    /**
     * The capital T in reTurnToNearDay is part of the path; keep the case when changing it.
     */
    const val RETURN_TO_NEAR_DAY_PATH ="/api/enterprise/reTurnToNearDay"
    const val RE_OFF_SHELF_DAY_PATH = "/api/enterprise/reOffShelfDay"
    const val RE_GOODS_NAME_PATH = "/api/enterprise/regoodsname"
    //修改商品品牌
    const val RE_BRAND_PATH = "/api/enterprise/reBrand"
    //获取回收站列表
    const val GET_RECYCLE_PATH = "/api/enterprise/getrecycle"
    //回收站恢复单个商品
    const val RESTORE_RECYCLE_BYID_PATH = "/api/enterprise/recyclegoods"
    //恢复回收站整批商品
    const val RESTORE_RECYCLE_BATCH_PATH = "/api/enterprise/restoreRecycleBatch"
    //重算近临期与过期时间
    const val RECALC_NEAR_AND_OFF_DAY_PATH = "/api/enterprise/recalcnearandoffday"
    //更新商品临期规则
    const val UPDATE_PRODUCT_PERIOD_V2_PATH = "/api/enterprise/updateProductPeriodV2"
    //获取所有已保存的临期配置列表
    const val GET_PERIOD_CONFIG_LIST_PATH = "/api/enterprise/getperiodconfiglist"
    /**
     * Spelled "cacl" here and "recalc" in RECALC_NEAR_AND_OFF_DAY_PATH; each string is sent as
     * written, so edit it only to match the server.
     */
    const val CALC_NEAR_AND_OFF_DAY_V2_PATH = "/api/enterprise/caclnearandoffdayV2"
    //编辑临期规则配置
    const val EDIT_PERIOD_CONFIG_PATH = "/api/enterprise/editperiodconfig"
    /**
     * With ADD_PERIOD_CONFIG_PATH and EDIT_PERIOD_CONFIG_PATH this forms the periodconfig add,
     * edit and delete set, all under /api/enterprise.
     */
    const val DELETE_PERIOD_CONFIG_PATH  = "/api/enterprise/deleteperiodconfig"
    //获取临期模板列表
    const val GET_PERIOD_TEMPLATE_LIST_PATH = "/api/enterprise/getPeriodTemplateList"
    //获取详细单个临期模板详情
    const val GET_PERIOD_TEMPLATE_DETAILS_PATH = "/api/enterprise/getPeriodTemplateDetails"
    //使用临期模板
    const val USE_PERIOD_TEMPLATE_PATH = "/api/enterprise/usePeriodTemplate"
    //创建临期规则模板
    const val ADD_PERIOD_CONFIG_PATH = "/api/enterprise/addperiodconfig"
    //批量修改商品位置
    const val BATCH_RESET_LOCATION_PATH = "/api/enterprise/batchResetLocation"
    //批量商品修改供应商
    const val BATCH_RESET_SUPPLIER_PATH = "/api/enterprise/batchResetSupplier"
    //店铺列表
    const val STORE_LIST_PATH = "/api/enterprise/storelist"
    //切换店铺
    const val SWITCH_STORE_PATH = "/api/enterprise/switchstore"
    //导出商品数据
    const val EXPORT_GOODS_LIST_TO_EXCEL = "/api/enterprise/exportGoodsListToExcel"

    // 获取单个到期规则配置
    const val GET_PERIOD_BY_ID = "/api/enterprise/getPeriodConfig"


    /********************
     * 账号登录入口
     */

    //检查token是否有效
    const val IS_VALIDE_TOKEN = "/api/auth/isValideToken"


/********************
 * 商品详情
 */
    ///获取商品详情配置信息
    const val GOODS_DETAIL_PATH = "/api/enterprise/goodsdetail"
    //重定义商品的最小售卖价格
    const val GOODS_RESET_PRICE = "/api/enterprise/resetprice"
    //重定义商品的供应商信息
    const val GOODS_RESET_SUPPLIER= "/api/enterprise/resetsupplier"
    //重定义商品的位置信息
    const val GOODS_RESET_LOCATION= "/api/enterprise/reposition"
    //修改商品的备注
    const val GOODS_RESET_NOTE = "/api/enterprise/resetnote"



/********************
 * 商品资料-查找
 */
    //查找商品数据&获取具体商品数据
    const val PRODUCT_DETAIL_PATH = "/api/enterprise/detail"


    /**************
     * 商品信息-图片
     */
    //获取公司自身supplierId信息
    const val IMAGE_GET_CODE = "/api/image/getcode"
    //上传商品图片
    const val IMAGE_UPLOAD = "/api/image/upload"
    //获取商品资料-商品图片所有数据
    const val IMAGE_GET_PRODUCT_ALL = "/api/enterprise/getproductallimages"

    //选择图片作为其他图片
    const val IMAGE_RESET_IMAGE = "/api/enterprise/resetimage"
    /**
     * The goods counterpart of IMAGE_GET_PRODUCT_ALL, as IMAGE_RESET_GOODS_IMAGE is of
     * IMAGE_RESET_IMAGE; product and goods image paths stay separate.
     */
    const val IMAGE_GET_GOODS_ALL = "/api/enterprise/getgoodsallimages"
    //选择商品图片作为其他图片
    const val IMAGE_RESET_GOODS_IMAGE = "/api/enterprise/resetgoodsimage"

    ////////////////////////////////////////////////////////////////////////
    //店铺设置：位置

    //删除店铺位置
    const val STORE_CONFIG_DELETE_PATH = "/api/storeconfig/delete"
    //新建店铺位置
    const val STORE_CONFIG_ADD_LOCATION_PATH = "/api/storeconfig/addLocation"
    // 批量新增商品位置
    const val STORE_CONFIG_ADD_BATCH_LOCATION_PATH = "/api/storeconfig/addBatchLocation"
    //修改店铺位置
    const val STORE_CONFIG_UPDATE_PATH = "/api/storeconfig/update"
    // 获取店铺设置-商品供应商
    const val SUPPLIER_LIST_PATH = "/api/storeconfig/supplierlist"
    //增加店铺供应商信息
    const val STORE_CONFIG_ADD_SUPPLIER_PATH = "/api/storeconfig/addSupplier"
    // 批量新增供应商
    const val STORE_CONFIG_ADD_BATCH_SUPPLIER_PATH = "/api/storeconfig/addBatchSupplier"


    ////////////////////////////////////////////////////////////////////////

// 【店铺信息的接口地址】
    /********************
     * 获取商品历史
     */
    // 店铺设置：获取商品历史详情方法
    const val GET_HISTORY_STORE_GOODS_LIST_PATH = "/api/history/getHistoryStoreGoodsList"



    //////////////////////////////////////////////////////////
 /*****************
     * vip相关
     *
     */
    // 获取我创建的店铺信息
    const val VIP_STORE_INFO = "/api/vip/getMyStoreInfo"
    // 获取店铺关联的订单记录信息
    const val VIP_ORDER_LIST = "/api/vip/getMyOrderList"
    // 获取我已有的店铺列表
    const val VIP_STORE_LIST = "/api/vip/getMyStoreList"

    // 获取到现有网站设置的VIP套餐内容信息
    const val VIP_GET_MENU = "/api/vip/getVipMenu"

    // 获取当下对应版本，不同的续费或升级数据信息
    const val VIP_ESTIMATE_PRICE = "/api/vip/estimatedPrice"

    // 請求下單
    const val VIP_MAKE_ORDER = "/api/vip/makeOrderFor_Android"

    /**
     * Differs from VIP_MAKE_ORDER only by "Menu" in the segment; both keep the underscore before
     * Android.
     */
    const val VIP_MAKE_ORDER_MENU = "/api/vip/makeOrderForMenu_Android"

    // 校验支付结果是否没有问题
    const val VIP_PAY_CHECK = "/api/vip/checkPayment"

    // 申请发票
    const val VIP_ORDER_APPLY_INVOICE = "/api/vip/applyInvoice"

    // 降级vip
    const val VIP_DEGRADE = "/api/vip/degrade"


    /**
     * 扫码相关
     */
    const val SET_UPDATE_GOODS_PATH = "/api/storeConfig/setUpdateGoods"
    /**
     * These settings paths use /api/storeConfig with a capital C, unlike the /api/storeconfig
     * prefix of the location and supplier paths; on a case-sensitive server these are different
     * routes, so copy the prefix from the matching group.
     */
    const val SET_DELETE_GOODS_PATH ="/api/storeConfig/setDeleteGoods"
    const val SET_HIDE_COST_PATH = "/api/storeConfig/setHideCost"
    const val SET_ONLY_SCAN_LIB_PATH ="/api/storeConfig/setOnlyScanLib"
    const val SET_NO_ACTION_SOLD_OUT_PATH ="/api/storeConfig/setNoActionSoldOut"
    const val SET_NO_ACTION_OFF_SHELF_PATH ="/api/storeConfig/setNoActionOffShelf"
    const val SET_CODE_128_PATH ="/api/storeConfig/setCode128"


    ///////////////////////////////
    ///////////////////////////////
    ///////////////////////////////以下为员工管理的内容
    ////员工管理设置
    object EmployeeAPI {
        // 员工管理——搜索员工方法
        const val SEARCH = "/api/employee/search"

        /**
         * 获取员工列表
         */
        const val LIST="/api/enterprise/clerk"

        /**
         * 添加员工
         */
        const val ADD="/api/employee/addEmployee"

        /**
         *编辑员工名称
         */
        const val EDIT="/api/enterprise/editemployeename"

        /**
         * 删除员工
         */
        const val REMOVE="/api/enterprise/removeclerk"

        /**
         * 设置店长
         */
        const val SET_MANAGER="/api/enterprise/setStoreManager"

        /**
         * 取消店长
         */
        const val CANCEL_USER_ROLE="/api/enterprise/cancelUserRole"

        /**
         * 自己离开商铺
         */
        const val QUIT="/api/enterprise/quitstore"

        /**
         * 转让店主身份
         */
        const val CHANGE_OWNER = "/api/enterprise/transferOwnerToEmployee"

    }

//以上为员工管理的内容
    ///////////////////////////////
    ///////////////////////////////
    ///////////////////////////////

}
