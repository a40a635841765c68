/*
 * Shows a conversation of translations. Each TranslateData.LeftData entry uses the left layout,
 * and every other entry uses the right layout. The layout resource id serves as the view type, so
 * onCreateViewHolder inflates viewType directly. translator is created in
 * onAttachedToRecyclerView, so the adapter must be attached before a speaker icon is tapped.
 * setList replaces all entries and redraws every row.
 */
package com.lanlevio.language.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlevio.language.R
import com.lanlevio.language.trans.SpeechTranslatorUtil
import com.lanlevio.language.translator.free.speak.translate.database.data.TranslateData
import com.lanlevio.language.utils.EventUtil

class RvAdapterChat : RecyclerView.Adapter<RvAdapterChat.Holder>() {

    /**
     * Accessing this before onAttachedToRecyclerView has run throws, since it is lateinit.
     */
    lateinit var translator: SpeechTranslatorUtil

    val item: MutableList<TranslateData> = mutableListOf()

    override fun getItemCount(): Int {
        return item.size
    }

    /**
     * These layout ids are returned as view types, and onCreateViewHolder inflates them unchanged.
     */
    private val LEFT = R.layout.rv_item_chat
    private val RIGHT = R.layout.rv_item_chat_right
    override fun getItemViewType(position: Int): Int {
        val element = item[position]
        return when {
            element is TranslateData.LeftData -> LEFT
            else -> RIGHT
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A new SpeechTranslatorUtil is built from the RecyclerView's context each time the
        // adapter is attached.
        translator = SpeechTranslatorUtil(recyclerView.context)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(item[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }

    /**
     * Entries are copied into `item`, so later changes to the passed list do not alter the rows
     * shown.
     */
    fun setList(list: List<TranslateData>) {
        item.clear()
        item.addAll(list)
        notifyDataSetChanged()
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val trText: TextView = view.findViewById(R.id.text)
        val sound: ImageView = view.findViewById(R.id.soundIcon)

        fun bind(item: TranslateData) {
            when (item) {
                is TranslateData.LeftData -> {
                    title.text = item.text
                    trText.text = item.translateText
                    sound.setOnClickListener {
                        EventUtil.sendEvent(it.context, "conversation_listen")
                        // One translator is shared by all rows, so a language is chosen on every
                        // tap before speaking: left rows use picLang and right rows use
                        // pickFirstLang.
                        translator.picLang()
                        translator.speak(item.translateText)
                    }
                }
                is TranslateData.RightData -> {
                    title.text = item.text
                    trText.text = item.translateText
                    sound.setOnClickListener {
                        EventUtil.sendEvent(it.context, "conversation_listen")
                        translator.pickFirstLang()
                        translator.speak(item.translateText)
                    }
                }
            }
        }
    }
}
