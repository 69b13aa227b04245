package com.soldavex.mmt.ui.screens

/* No-op click handler used by AnniversaryBanner */
internal object AnniversaryBannerClick : () -> Unit {
  /**
   * Object, not class: it captures nothing, so one shared instance serves every banner.
   */
  override fun invoke() {}
}
