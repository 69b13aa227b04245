package com.soldavex.mmt.navigation

import android.net.Uri

/**
 * Patterns written with braces, such as "details/{goodsId}", take arguments. Each gen function
 * beside one builds the concrete route by filling the same segments in the same order.
 */
object Routes {
    const val TEST = "test"
    const val DEMO_THEME = "theme_demo"
    const val SCAN_SETTINGS = "scan_settings"
    const val START = "start"
    const val LOGIN = "login"
    //微信登录时的手机号绑定
    const val MOBILE_BINDING = "mobile_binding"

    const val VIDEO_TUTORIAL = "video_tutorial"

    const val OfficeWebSite = "office_website"

    const val CUSTOMER_SERVICE = "customer_service"
    
    //通用WebView路由
    const val WebView = "web_view/{url}/{title}"
    
    /**
     * 生成WebView路由URL
     * @param url 要加载的网页URL
     * @param title 页面标题
     * @return 完整的路由字符串
     */
    fun genWebSiteRoute(url: String, title: String): String {
        // Each value is encoded into one segment, so a full web address (which holds "/") reaches
        // the screen intact. Callers may pass the url already encoded: it is decoded first, so it
        // is encoded once only.
        return "web_view/${Uri.encode(Uri.decode(url))}/${Uri.encode(title)}"
    }
    
    // 个人账户设置页面
    const val PERSONAL_SETTINGS = "settings"
    
    // 员工列表
    const val EMPLOYEE_LIST = "employee_list"
    
    // 店铺列表
    const val STORE_LIST = "store_list"
    
    // 扫码入库
    const val SCANCODE_ML = "scancode_ml/{router}"
    /**
     * router fills the single slot, e.g. "add" gives "scancode_ml/add".
     */
    fun genScanCodeMLRoute(router: String): String {
        return "scancode_ml/$router"
    }
    
    const val SCANCODE_HW: String = "scancode_hw/{router}"
    /**
     * Only the "scancode_hw" prefix separates this route from the ML one, so it must stay equal to
     * SCANCODE_HW's prefix.
     */
    fun genScanCodeHWRoute(router: String): String {
        return "scancode_hw/${router}"
    }

    //一物一码入库
    const val ADD: String = "add/{code}"
    /**
     * code is placed as is, e.g. "6901234567890" gives "add/6901234567890".
     */
    fun genAddRoute(code:String): String {
        return "add/${code}"
    }
    const val ADD_NOCODE: String = "add_nocode"

    
    // 商品详情
    const val DETAILS = "details/{goodsId}"
    fun genDetailsRoute(goodsId:String): String {
        return "details/${goodsId}"
    }
    
    // VIP相关路由
    const val VIP_FIRST_BUY = "vip_menu"  // menu页
    const val VIP_ADD_STORE = "vip_add_store"  // 添加他人店铺
    const val VIP_UPGRADE = "vip_upgrade"  // 升级vip
    /**
     * Shares its name with ApiConfig.VIP_DEGRADE, but this is a screen route, not a request path.
     */
    const val VIP_DEGRADE = "vip_degrade"  // 降级vip
    const val VIP_RENEWAL = "vip_renewal"  // vip续费
    
    // VIP订单列表
    const val VIP_ORDER_LIST = "vip_order_list"
    
    // 到期规则
    const val EXPIRE_RULE = "expire_rule"
    
    // 到期规则模板
    const val EXPIRE_RULE_TEMPLATE = "expire_rule_template"
    
    // 到期规则模板详情
    const val EXPIRE_RULE_TEMPLATE_DETAILS = "expire_rule_template_details/{code}"
    
    // 统计分析
    const val STATISTICS = "statistics"
    
    // 商品历史
    const val HISTORY = "history/{code}"
    
    fun genHistoryRoute(code:String): String {
        return "history/${code}"
    }
    
    // 编辑到期规则配置
    const val EXPIRE_RULE_EDIT = "expire_rule_edit/{configId}"
    
    // 个人中心
    const val PROFILE = "profile"
    
    // 入库设置
    const val STORE_CONFIG = "store_config"
    
    // 回收站
    const val RECYCLE = "recycle"
    
    // 商品资料对照
    const val PRODUCT_LIST = "product_list"

    const val FILL_GOODS = "fill_goods/{code}"
    fun genFillGoodsRoute(code:String): String {
        return "fill_goods/${code}"
    }
    
    // 已下架
    const val ARCHIVE = "archive/{code}"
    fun genArchiveRoute(code: String): String {
        return "archive/${code}"
    }

    
    // 提醒规则
    const val NOTIFICATION_RULES = "notification_rules"
    
    //位置列表
    const val LOCATION_LIST = "location_list"
    //位置编辑
    const val LOCATION_EDIT = "location_edit/{locationId}/{locationName}"
    //位置批量操作
    const val LOCATION_BATCH = "location_batch"
    //供应商列表
    const val SUPPLIER_LIST = "supplier_list"
    //供应商编辑
    const val SUPPLIER_EDIT = "supplier_edit/{supplierId}/{supplierName}"
    //供应商批量操作
    const val SUPPLIER_BATCH = "supplier_batch"

}
