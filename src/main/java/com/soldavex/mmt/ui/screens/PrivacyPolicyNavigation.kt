/*
 * Click handler that opens a fixed privacy policy page through the web view route, passing the
 * page URL and a title.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/* Opens the privacy policy page in the in-app web view from OtherFunctionsSection */
internal class PrivacyPolicyNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      val privacyPolicyUrl = "https://app.example:19080/pages/privacy_policy.html"
              // UTF-8 percent-encoding turns characters such as '/', ':' and '?' into escapes
              // inside the route string.
              val encodedUrl = URLEncoder.encode(privacyPolicyUrl, StandardCharsets.UTF_8.name())
              navController.navigate(Routes.genWebSiteRoute(encodedUrl, "隐私政策"))
  }
}
