/*
 * newInstance stores the count in the fragment's arguments, and onCreateView reads it back. The
 * host activity is cast both to TranslatorActivity for wordArray and to ItemClickListener for
 * taps, so it must be both or the casts throw.
 */
package com.lanlevio.language.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanlevio.language.databinding.FragmentItemListDialogBinding

/**
 * Bottom sheet listing the host's wordArray (at most the given count); a tap hands the item back
 * to the host's ItemClickListener and closes the sheet.
 */
class ItemListDialogFragment : BottomSheetDialogFragment() {

    interface ItemClickListener {
        fun onItemClick(item: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentItemListDialogBinding.inflate(inflater, container, false)
        // take shortens the list when count is larger than the array, and nulls become empty
        // strings. For example, count 3 over ["a", null] gives ["a", ""].
        val items = (activity as TranslatorActivity).wordArray
            .take(requireArguments().getInt(ARG_ITEM_COUNT)).map { it ?: "" }
        binding.list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items)
        binding.list.setOnItemClickListener { _, _, position, _ ->
            (activity as ItemClickListener).onItemClick(items[position])
            dismiss()
        }
        return binding.root
    }

    companion object {
        private const val ARG_ITEM_COUNT = "item_count"

        fun newInstance(count: Int) = ItemListDialogFragment().apply {
            arguments = Bundle().apply { putInt(ARG_ITEM_COUNT, count) }
        }
    }
}
