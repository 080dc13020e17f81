/*
 * Remote settings are started before either dialog is built. The page path toasts the final status
 * name, and the tests read that toast back. The confetti path uses "home" when there is no "from"
 * extra. displayThemes fills a RecyclerView supplied by the caller with the themes array and hands
 * back the name of a tapped theme.
 */
package com.ss.berris.home

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ss.berris.store.ConfettiPremiumDialog
import com.ss.berris.store.EarnPointDialog
import hide.my.apps.launcher.R
import remoteconfig.RemoteConfigHelper

/**
 * The launcher activity. It opens the store part that its Intent names: the earn-points dialog of
 * the extra "page" (with the extra "preview"), or else the confetti premium dialog for "from".
 */
class Home : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first, so every setting the dialogs read is requested only after this call.
        RemoteConfigHelper.remoteConfigInstance.initialize()
        val page = intent.getStringExtra("page")
        if (page != null) {
            // A missing preview becomes an empty string; the callback shows the status's enum
            // name, such as APPLIED.
            EarnPointDialog(this, page, intent.getStringExtra("preview") ?: "").showWithCallback { status ->
                Toast.makeText(this, status.name, Toast.LENGTH_LONG).show()
            }
        } else {
            ConfettiPremiumDialog(this, intent.getStringExtra("from") ?: "home").show()
        }
    }

    fun displayThemes(page: String, view: View, then: (String) -> Unit) {
        val themes = resources.getStringArray(R.array.themes).toMutableList()
        // The given view must be a RecyclerView, or this cast throws ClassCastException.
        val recyclerView = view as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, themes) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(android.R.id.text1, item)
            }
        }.apply {
            // themes is the same list the adapter was built from, so the position maps straight to
            // its name.
            setOnItemClickListener { _, _, position -> then(themes[position]) }
        }
    }
}
