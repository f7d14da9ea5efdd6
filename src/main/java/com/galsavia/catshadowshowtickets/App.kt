/*
 * Application that starts Koin with the app context and a module that builds CitySelectViewModel
 * from an optional parameter and the Application.
 */
package com.galsavia.catshadowshowtickets

import android.app.Application
import com.galsavia.catshadowshowtickets.module.home.viewModel.CitySelectViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Koin allows one start per process, so this runs in Application.onCreate.
        startKoin {
            androidContext(this@App)
            modules(module {
                // 参数是 CitySelectFragment 的 arguments
                viewModel { params -> CitySelectViewModel(params.getOrNull(), androidApplication()) }
            })
        }
    }
}
