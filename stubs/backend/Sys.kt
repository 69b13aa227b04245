/*
 * Backend replacement (see Backend.kt): the system feed (sys/getAll), whose items of source
 * "WxOfficial" are the video tutorials of the WeChat official account. Each item's key is the
 * address of its page.
 */
package stubs.backend

internal fun Backend.sysRoutes() {
    routes["/api/sys/getAll"] = { call ->
        call.user
        ok("list" to table("sysitems"))
    }
}
