/*
 * Shows the menu's cities in a vertical list with dividers. A tap first records the city on the
 * weather view model and then hands it to a BranchedCallback. The binding and adapter are created
 * once per fragment instance, so a recreated view reuses the same RecyclerView and adapter.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.cities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseFragment
import app.city.CityAdapter
import app.di.viewmodel.BranchedCallback
import app.ui.binding.RecyclerListBinding
import app.weather.WeatherViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CitiesBottomFragment: BaseFragment()  {

    /**
     * Created lazily and returned by onCreateView, so onViewCreated configures the same views that
     * were inflated here.
     */
    private val binding by lazy { RecyclerListBinding.inflate(layoutInflater) }
    private val adapter by lazy { CityAdapter(requireContext()) }
    /**
     * Scoped to the menu container (the parent of the menu's nav host), so the city list and the
     * city picked here are the menu's.
     */
    private val viewModel: WeatherViewModel by viewModel(ownerProducer = { requireParentFragment().requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(requireContext())

        binding.recyclerView.let {
            it.adapter = adapter
            it.layoutManager = layoutManager
            val itemDecoration = DividerItemDecoration(requireContext(), layoutManager.orientation)
            // The RecyclerView outlives view recreation because the binding is kept, so without
            // this check every new onViewCreated would stack another divider.
            if (it.itemDecorationCount == 0) it.addItemDecoration(itemDecoration)
        }

        // The view model's current list is assigned once each time the view is created.
        adapter.cities = viewModel.cityList.list
        // The selection is stored before the callback runs, so the view model already holds the
        // new city when the callback is invoked.
        adapter.onCityClick = { city ->
            viewModel.selectCity(city)
            BranchedCallback(15, this).invoke(city)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

}
