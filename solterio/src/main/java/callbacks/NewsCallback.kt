package callbacks

import ru.solterio.ralravia.activities.MainActivity

/** Keeps a section's newest id as its last seen one ("last_<section>_id" in the settings). */
open class NewsCallback(private val activity: MainActivity, private val section: String) : (Int) -> Unit {
    override fun invoke(newestId: Int) {
        activity.preferences?.edit()?.putInt("last_${section}_id", newestId)?.apply()
    }
}

class AutoNewsCallback(activity: MainActivity, section: String) : NewsCallback(activity, section)

class LastNewsCallback(activity: MainActivity, section: String) : NewsCallback(activity, section)
