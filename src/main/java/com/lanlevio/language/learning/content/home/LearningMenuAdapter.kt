/*
 * Binds a list of LearningMenu entries, each an icon and a title resource, to item_learning_menu
 * rows. addItems swaps the whole list and redraws every row. Each holder resolves its resources
 * through the owning fragment's context.
 */
package com.lanlevio.language.learning.content.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlevio.language.R
import com.lanlevio.language.learning.common.LearningMenu

class LearningMenuAdapter(private var callback : LearningHomeFragment) : RecyclerView.Adapter<LearningMenuAdapter.CategoriesHolder>() {

    /**
     * addItems clears and refills this list, so the adapter holds its own copy of the entries
     * rather than the caller's list.
     */
    private val items = ArrayList<LearningMenu>()

    fun addItems(files: List<LearningMenu>) {
        items.clear()
        items.addAll(files)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CategoriesHolder, position: Int) {
        holder.bind(items[position], callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesHolder {
        return CategoriesHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_learning_menu, parent, false)
        )
    }

    class CategoriesHolder(val root: View) : RecyclerView.ViewHolder(root) {

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private val icon = root.findViewById<ImageView>(R.id.icon)
        private val title = root.findViewById<TextView>(R.id.title)

        fun bind(item: LearningMenu, callback : LearningHomeFragment) {
            // requireContext throws if the fragment is detached, so binding works only while the
            // fragment is attached.
            icon.setImageDrawable(callback.requireContext().getDrawable(item.iconRes))
            title.text = callback.requireContext().getString(item.titleRes)
            root.setOnClickListener {
            }
        }
    }

}
