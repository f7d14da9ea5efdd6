/*
 * Lets subclasses skip naming a layout: onCreateView turns the subclass's simple name into a
 * generated binding class name, inflates through that class's static inflate by reflection and
 * keeps the binding in mViewBinding; onViewCreated then hands the root to initView.
 */
package com.galsavia.catshadowshowtickets.module.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.galsavia.catshadowshowtickets.R
import com.welsalia.base.arch.BaseViewModel

abstract class MYBaseFragment : Fragment() {
    var mViewBinding: ViewDataBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 页面不指定布局：按 data binding 的命名规则找绑定类，
        // 如 CitySelectFragment -> fragment_city_select.xml -> FragmentCitySelectBinding
        val name = "${R::class.java.`package`!!.name}.databinding.Fragment${javaClass.simpleName.removeSuffix("Fragment")}Binding"
        // A name without the Fragment suffix is used whole, so CityPicker looks for
        // FragmentCityPickerBinding; a missing class throws here.
        val binding = Class.forName(name)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as ViewDataBinding
        mViewBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    open fun initView(view: View, savedInstanceState: Bundle?) {}

    abstract fun getBaseViewModel(): BaseViewModel
}
