package model

/** A station or podcast episode as the player's view model takes it: its id and title. */
class MediaItem(@JvmField val id: Int, @JvmField val title: String)
