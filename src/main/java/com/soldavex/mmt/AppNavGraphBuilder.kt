/*
 * Registers every navigation destination of the app on a NavGraphBuilder by mapping route strings
 * to screens. The class is itself a function value, so the caller passes it in as the builder and
 * invoke adds each destination. Routes with placeholders such as {code} read their values from the
 * back stack entry's arguments. Some screens read these directly in the lambda, and others receive
 * the entry through a route object that is built with the controller and then called with it. The
 * shared navController and the batch-mode state are held as fields and handed on to the screens.
 */
package com.soldavex.mmt

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.soldavex.mmt.ui.screens.AddNoCodeScreen
import com.soldavex.mmt.ui.screens.FillGoodsScreen
import com.soldavex.mmt.ui.screens.GoodsArchiveScreen
import com.soldavex.mmt.ui.screens.LoginScreen
import com.soldavex.mmt.ui.screens.OfficeWebsiteScreen
import com.soldavex.mmt.ui.screens.StartScreen
import com.soldavex.mmt.ui.screens.StatisticsScreen
import com.soldavex.mmt.ui.screens.buy.StoreListScreen
import com.soldavex.mmt.ui.screens.manage.ExpireRuleScreen
import com.soldavex.mmt.ui.screens.manage.ExpireRuleTemplateScreen
import com.soldavex.mmt.ui.screens.manage.LocationBatchScreen
import com.soldavex.mmt.ui.screens.manage.LocationEditScreen
import com.soldavex.mmt.ui.screens.manage.LocationListScreen
import com.soldavex.mmt.ui.screens.manage.SupplierBatchScreen
import com.soldavex.mmt.ui.screens.manage.SupplierEditScreen
import com.soldavex.mmt.ui.screens.manage.SupplierListScreen

/**
 * Implementing Function1<NavGraphBuilder, Unit> lets an instance stand in for a builder lambda
 * that takes the NavGraphBuilder.
 */
class AppNavGraphBuilder(private val navController: NavHostController, private val isBatchMode: MutableState<Boolean>) :
    Function1<NavGraphBuilder, Unit> {
  override fun invoke(navHost: NavGraphBuilder) {
    navHost.composable(route = "start") { StartScreen(navController) }
    navHost.composable(route = "login") { LoginScreen(navController) }
    // Only the product list receives isBatchMode, so any change it makes to that MutableState is
    // seen by whoever else holds the same state.
    navHost.composable(route = "product_list") { GoodsListRoute(navController, isBatchMode)(it) }
    // The goodsId placeholder is not read here. DetailsRoute gets the whole back stack entry and
    // extracts it itself, which is the same pattern used by the other Route objects below.
    navHost.composable(route = "details/{goodsId}") { DetailsRoute(navController)(it) }
    navHost.composable(route = "profile") { ProfileRoute(navController)(it) }
    navHost.composable(
      route = "history/{code}",
    ) {
      HistoryRoute(navController)(it)
    }
    navHost.composable(
      route = "scancode_hw/{router}",
    ) {
      ScanCodeHWRoute(navController)(it)
    }
    navHost.composable(
      route = "scancode_ml/{router}",
    ) {
      ScanCodeMLRoute(navController)(it)
    }
    navHost.composable(
      route = "add/{code}",
    ) {
      AddRoute(navController)(it)
    }
    navHost.composable(route = "add_nocode") { AddNoCodeScreen(navController) }
    navHost.composable(route = "statistics") { StatisticsScreen(navController) }
    navHost.composable(route = "store_list") { StoreListScreen(navController) }
    navHost.composable(
      route = "fill_goods/{code}",
    ) {
      // With no navArgument declared, {code} is read as a string. A missing value falls back to an
      // empty string, so the screen never gets null.
      FillGoodsScreen(navController, it.arguments?.getString("code") ?: "")
    }
    navHost.composable(
      route = "archive/{code}",
    ) {
      GoodsArchiveScreen(navController, it.arguments?.getString("code") ?: "")
    }
    navHost.composable(route = "location_list") { LocationListScreen(navController) }
    navHost.composable(route = "location_batch") { LocationBatchScreen(navController) }
    navHost.composable(
      route = "location_edit/{locationId}/{locationName}",
    ) {
      // locationId stays a String and defaults to "0", while the name defaults to an empty string.
      LocationEditScreen(navController, it.arguments?.getString("locationId") ?: "0", it.arguments?.getString("locationName") ?: "")
    }
    navHost.composable(route = "supplier_list") { SupplierListScreen(navController) }
    navHost.composable(
      route = "supplier_edit/{supplierId}/{supplierName}",
      arguments =
        listOf(
          navArgument("supplierId") { type = NavType.StringType },
          navArgument("supplierName") { type = NavType.StringType },
        ),
    ) {
      // supplierId arrives as a string and is converted here. A non-numeric value such as "abc"
      // makes toIntOrNull return null, which becomes 0, so parsing does not throw.
      SupplierEditScreen(
        navController,
        it.arguments?.getString("supplierId")?.toIntOrNull() ?: 0,
        it.arguments?.getString("supplierName") ?: "",
      )
    }
    navHost.composable(route = "supplier_batch") { SupplierBatchScreen(navController) }

    navHost.composable(route = "expire_rule") { ExpireRuleScreen(navController) }
    navHost.composable(route = "expire_rule_template") { ExpireRuleTemplateScreen(navController) }
    navHost.composable(
      route = "expire_rule_edit/{configId}",
      arguments = listOf(
        navArgument("configId") { 
          // configId is declared nullable with a null default, so the argument may be absent from
          // the entry. ExpireRuleEditRoute reads it from the entry it is given.
          type = NavType.StringType
          nullable = true
          defaultValue = null
        }
      )
    ) { ExpireRuleEditRoute(navController)(it) }
    navHost.composable(
      route = "expire_rule_template_details/{code}",
    ) {
      ExpireRuleTemplateDetailsRoute(navController)(it)
    }
    navHost.composable(route = "theme_demo") { ThemedMaterial3DemoRoute(navController)(it) }

    navHost.composable(route = "store_config") { StoreConfigRoute(navController)(it) }
    navHost.composable(route = "recycle") { RecycleRoute(navController)(it) }
    navHost.composable(route = "employee_list") { EmployeeListRoute(navController)(it) }
    // 官网
    navHost.composable(route = "office_website") { OfficeWebsiteScreen(navController) }

    // 网页浏览
    navHost.composable(
      route = "web_view/{url}/{title}",
    ) {
      // url and title are separate path segments, so each value must be encoded without a raw "/"
      // for the route to match.
      WebViewWithArgsRoute(navController)(it)
    }

    // 视频教程
    navHost.composable(route = "video_tutorial") { VideoTutorialRoute(navController)(it) }

    // 通知提醒规则设置
    navHost.composable(route = "notification_rules") { NotificationRulesRoute(navController)(it) }

    // 移动端绑定
    navHost.composable(route = "mobile_binding") { MobileBindingRoute(navController)(it) }

    // 设置
    navHost.composable(route = "settings") { SettingsRoute(navController)(it) }

    // 扫码设置
    navHost.composable(route = "scan_settings") { ScanSettingsRoute(navController)(it) }

    // VIP相关页面
    navHost.composable(route = "vip_menu") { VipMenuRoute(navController)(it) }
    // The VIP routes take no arguments, and each route object is called with the back stack entry.
    navHost.composable(route = "vip_renewal") { VipRenewalRoute(navController)(it) }
    navHost.composable(route = "vip_add_store") { VipAddStoreRoute(navController)(it) }
    navHost.composable(route = "vip_upgrade") { VipUpgradeRoute(navController)(it) }
    navHost.composable(route = "vip_degrade") { VipDegradeRoute(navController)(it) }
    navHost.composable(route = "vip_order_list") { VipOrderListRoute(navController)(it) }

    // 测试页面
    navHost.composable(route = "test") {
      // Unlike the other destinations, the test route gets no navController. It only renders a
      // shared composable lambda with the entry.
      ComposableSingletons.MainActivityLambdas.testScreen(it)
    }

    // 在线客服
    navHost.composable(route = "customer_service") { CustomerServiceRoute(navController)(it) }
  }
}
