/*
 * Holds one announcement's header, link and raw type string. When no AnnouncementType is passed,
 * it is derived from that type string.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import kz.lorvenia.tengrinewskotlin.data.enums.AnnouncementType

data class AnnouncementModel(
        var result: Boolean? = false,
        val header: String? = "",
        val link: String?= "",
        val type: String? = "",
        var announcementType: AnnouncementType? = when (type) {
                /**
                 * The string is compared with each constant's typeName in turn; a null or
                 * unmatched type leaves announcementType null.
                 */
                AnnouncementType.LIVE.typeName -> AnnouncementType.LIVE
                AnnouncementType.NORMAL.typeName -> AnnouncementType.NORMAL
                AnnouncementType.MOURNING.typeName -> AnnouncementType.MOURNING
                else -> null
        })
