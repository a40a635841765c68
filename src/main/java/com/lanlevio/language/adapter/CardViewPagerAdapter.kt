/*
 * Shows a fixed list of Card items as RecyclerView pages, one page per card: onCreateViewHolder
 * inflates an ItemCardBinding for each page and onBindViewHolder passes the card at that position
 * to the holder, which fills three text views with its word, transcription and translation.
 */
package com.lanlevio.language.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlevio.language.databinding.ItemCardBinding
import com.lanlevio.language.learning.content.study_by_cards.Card

class CardViewPagerAdapter(private val list: List<Card>)
    : RecyclerView.Adapter<CardViewPagerAdapter.ViewPagerHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewPagerHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerHolder {
        // Passing false for attachToRoot leaves attaching the page view to the RecyclerView.
        val binding = ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewPagerHolder(binding)
    }

    class ViewPagerHolder(private val itemHolderBinding: ItemCardBinding) : RecyclerView.ViewHolder(itemHolderBinding.root) {

        fun bind(card: Card) {
            itemHolderBinding.original.text = card.word
            itemHolderBinding.transcription.text = card.transcription
            itemHolderBinding.translated.text = card.translate
        }
    }
}
