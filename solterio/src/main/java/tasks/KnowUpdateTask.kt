package tasks

import kz.ralravia.R
import ru.solterio.ralravia.fragments.KnowFragment
import updates.append

/** A page of the know list on the UI thread (as MixUpdateTask). */
class KnowUpdateTask(private val list: List<Any>, private val fragment: KnowFragment, private val which: Int) : Runnable {
    override fun run() = append(fragment.view, fragment.items, list, R.id.know_recycler_view, R.id.progress_bar_know, R.id.swipeContainer_know)
}
