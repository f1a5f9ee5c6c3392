package kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.cities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import cities.CitiesAdapter
import app.ui.binding.RecyclerListBinding
import app.home.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CitiesBottomFragment: BaseFragment()  {

    /**
     * Inflated once per fragment instance. onCreateView returns this same root every time, so the
     * view tree is reused if the view is recreated.
     */
    private val binding by lazy { RecyclerListBinding.inflate(layoutInflater) }
    private val adapter by lazy { CitiesAdapter(requireContext()) }
    /**
     * Scoped to the host activity, so the city picked here lands in the HomeViewModel that the
     * activity's other fragments share.
     */
    private val viewModel: HomeViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(requireContext())

        binding.fetchComments.let {
            it.adapter = adapter
            it.layoutManager = layoutManager
            // The divider follows the layout manager's orientation, which is vertical by default.
            val itemDecoration = DividerItemDecoration(requireContext(), layoutManager.orientation)
            it.addItemDecoration(itemDecoration)
        }

        adapter.onItemClick = { city -> viewModel.selectCity(city) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

}
