package net.galmetec.lifeup.ui.mvvm.customattribution

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.statistic_v2.StatisticsV2Fragment
import net.galmetec.lifeup.ui.mvvm.statistic_v2.StatisticsV2ViewModel
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticV2Adapter

/**
 * A page's set-up, run once its view is made, by [code]. 16: the statistics v2 page: its toolbar (the action bar,
 * with the main screen's drawer), the card list on two columns, and the view model's rows shown as they come.
 */
class ActivityTask(private val owner: Fragment, private val code: Int, private val activity: FragmentActivity) : Runnable {
    override fun run() {
        if (code != 16) return
        val fragment = owner as StatisticsV2Fragment
        val binding = fragment.binding ?: return
        val viewModel = ViewModelProvider(fragment)[StatisticsV2ViewModel::class.java]
        binding.toolbar.title = activity.getString(R.string.title_statistics)
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)
        (activity as? MainActivity)?.setupDrawer(WeakReference(binding.toolbar))
        val adapter = StatisticV2Adapter(viewModel, ArrayList<Any>())
        binding.recyclerView.layoutManager = GridLayoutManager(activity, 2)
        binding.recyclerView.adapter = adapter
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            viewModel.items.collect { adapter.setNewData(ArrayList<Any>(it)) }
        }
    }
}
