/*
 * Names a deep-link key, a news id key and the driver menu paths, each beginning with "/driver-".
 * MENU_LIST gathers all the menu paths so a single lookup can tell whether a path is a known menu.
 */
package com.valtero.utils

object DeepLink {

    const val DEEP_LINK = "DEEP_LINK"
    const val NEWS_ID = "newsId"

    const val MENU_NEWS = "/driver-news"
    const val MENU_MANUAL = "/driver-manual"
    const val MENU_PROFILE = "/driver-profile"
    const val MENU_ABOUT = "/driver-about"
    const val MENU_LOCATION = "/driver-location"
    const val MENU_HEATMAP = "/driver-heatmap"
    const val MENU_CHAT = "/driver-chat"
    const val MENU_AUTO_ACCEPT = "/driver-auto-accept"
    const val MENU_CONTACT_ADMIN = "/driver-contact-admin"
    const val MENU_SETTINGS = "/driver-settings"
    const val MENU_FEEDBACK_US = "/driver-feedback-us"

    /**
     * Holds all eleven MENU_ constants. Because it is a Set, membership checks compare whole
     * strings exactly, so a path with a trailing slash or different case is not found.
     */
    val MENU_LIST = setOf(
        MENU_NEWS,
        MENU_MANUAL,
        MENU_PROFILE,
        MENU_ABOUT,
        MENU_LOCATION,
        MENU_HEATMAP,
        MENU_CHAT,
        MENU_AUTO_ACCEPT,
        MENU_CONTACT_ADMIN,
        MENU_SETTINGS,
        MENU_FEEDBACK_US
    )

}
