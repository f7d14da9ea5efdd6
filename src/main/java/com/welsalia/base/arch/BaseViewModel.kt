/*
 * Common ViewModel supertype returned by MYBaseFragment.getBaseViewModel.
 */
package com.welsalia.base.arch

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
