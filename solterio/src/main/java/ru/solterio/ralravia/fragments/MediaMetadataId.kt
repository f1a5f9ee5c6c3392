package ru.solterio.ralravia.fragments

import android.support.v4.media.MediaMetadataCompat

/** The media id of what plays (PlayerFragment reads it as `metadata.id`). */
val MediaMetadataCompat.id get() = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
