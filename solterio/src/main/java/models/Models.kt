package models

/** The episode PodcastFragment and PlayerFragment show: model.MediaItem. */
typealias MediaItem = model.MediaItem

/** A list setting PodcastFragment keeps (its number as given). */
class ListConfig(@JvmField val value: Int)
