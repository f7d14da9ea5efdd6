/*
 * Lets the user pick a city and hands it back to the host activity as a result. The view model
 * loads the city list once; the success callback fills a four-column grid of hot cities and a
 * ListView of all cities sorted by the first letter of their pinyin, which the side bar indexes.
 * Tapping either list sets RESULT_OK with cityId and cityName extras and finishes the activity;
 * the sorted list also passes along the typed keyword. Until the load callback runs, sortAdapter
 * is null, so side-bar touches do nothing.
 */
package com.galsavia.catshadowshowtickets.module.home

import adapter.SortCityAdapter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.GridLayoutManager
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.base.arch.list.ListHelper
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.galsavia.catshadowshowtickets.R
import com.galsavia.catshadowshowtickets.data.bean.CityBean
import com.galsavia.catshadowshowtickets.data.bean.SortModel
import com.galsavia.catshadowshowtickets.databinding.FragmentCitySelectBinding
import com.galsavia.catshadowshowtickets.module.base.MYBaseFragment
import com.galsavia.catshadowshowtickets.module.home.viewModel.CitySelectViewModel
import com.galsavia.catshadowshowtickets.util.InterstitialAdHelper
import com.galsavia.catshadowshowtickets.util.PinyinComparator
import com.galsavia.catshadowshowtickets.widget.SideBar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pinyin.PinyinUtil
import watcher.SimpleTextWatcher
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

/**
 * 选择城市界面
 */
class CitySelectFragment : MYBaseFragment() {
    private lateinit var sortListView: ListView
    private lateinit var sideBar: SideBar
    private lateinit var pinyinComparator: PinyinComparator

    /**
     * Holds every loaded city; it is filled in the load callback but not read elsewhere here.
     */
    private val cityBeans = arrayListOf<CityBean>()
    /**
     * Replaced with a new sorted list on each load; the adapter is built over this same list
     * object.
     */
    private var sortedCities: MutableList<SortModel> = mutableListOf()

    //定位权限
    private val locationPermissions = arrayListOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Koin builds the view model with the fragment's arguments Bundle as its constructor
     * parameter.
     */
    val viewModel by viewModel<CitySelectViewModel> { parametersOf(arguments) }
    private val hotCities = arrayListOf<CityBean>()

    private var sortAdapter: SortCityAdapter? = null
    /**
     * Mirrors the search box text; it is only read when a sorted-list item is clicked and does not
     * filter the list.
     */
    private var keyword = ""

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        val binding = (mViewBinding as FragmentCitySelectBinding).apply {
            this.viewModel = this@CitySelectFragment.viewModel

            page = this@CitySelectFragment

            lifecycleOwner = this@CitySelectFragment
        }

        sortListView = binding.listview

        sideBar = binding.sidebar

        // The side bar uses this view to show the letter currently being touched.
        sideBar.setTextView(binding.tvCharDialog)

        pinyinComparator = PinyinComparator()

        viewModel.getCityList(success = { data ->
            cityBeans.addAll(data)

            //筛选热门城市
            data.forEach {
                // A city counts as hot only when ishot equals 1.
                if (it.ishot == 1) {
                    hotCities.add(it)
                }
            }

            binding.hotRecyclerview.apply {
                layoutManager = GridLayoutManager(requireContext(), 4)
                adapter =
                    object : CommonAdapter<CityBean>(ListHelper.getSimpleItemCallback(),
                        onItemClick = { _, city ->
                            requireActivity().run {
                                // Hot-city picks return cityId and cityName but no keyword, unlike
                                // picks from the sorted list.
                                setResult(
                                    Activity.RESULT_OK,
                                    Intent().putExtra("cityId", city.cityId).putExtra("cityName", city.cityName)
                                )
                                finish()
                            }
                        }
                    ) {
                        override fun getLayoutId(): Int {
                            return R.layout.item_city_hot
                        }
                    }.apply { this.submitList(hotCities) }
            }

            val sortModels = ArrayList<SortModel>()
            data.forEach {
                val pinyin = PinyinUtil.getPinyin(it.cityName)
                // For example, if the pinyin is "beijing", the letter is "B"; a first character
                // outside A–Z gets grouped under "#".
                val letter = pinyin.substring(0, 1).uppercase(Locale.getDefault())
                sortModels.add(
                    SortModel(
                        it.cityId, it.cityName,
                        if (letter.matches(Regex("[A-Z]"))) letter else "#"
                    )
                )
            }
            sortedCities = sortModels
            Collections.sort(sortedCities, pinyinComparator)
            sortAdapter = SortCityAdapter(requireContext(), sortedCities)
            sortListView.adapter = sortAdapter
        })

        sideBar.setOnTouchingLetterChangedListener {
            // 该字母首次出现的位置
            val position: Int = sortAdapter?.getPositionForSection(it[0].code) ?: -1
            if (position != -1) sortListView.setSelection(position)
        }

        binding.etKeyword.addTextChangedListener(SimpleTextWatcher(object : SimpleTextWatcher.OnTextChangedListener {
            override fun onTextChanged(sequence: CharSequence?) {
                keyword = sequence?.toString() ?: ""
            }
        }))

        sortListView.setOnItemClickListener { _, _, position, _ ->
            val sortModel = sortAdapter?.getItem(position) as? SortModel ?: return@setOnItemClickListener
            requireActivity().run {
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("cityId", sortModel.id)
                        .putExtra("cityName", sortModel.name)
                        .putExtra("keyword", keyword)
                )
                finish()
            }
        }

        binding.tvLocation.setOnClickListener {
            // Requests fine and coarse location together with request code 0.
            requestPermissions(locationPermissions.toTypedArray(), 0)
        }

        // Shows the interstitial ad registered under "city_inter_ad" each time the view is
        // initialized.
        InterstitialAdHelper.show(requireActivity(), "city_inter_ad")
    }

    /**
     * Hands the city view model to the base fragment.
     */
    override fun getBaseViewModel(): BaseViewModel {
        return viewModel
    }
}
