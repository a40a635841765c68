/*
 * Shows a full-screen, untitled dialog that asks for a chat name and passes an accepted name to
 * the caller's onSaveAction. Submit checks the input before calling back and closing. A rejected
 * name leaves the dialog open and shows a short toast. Cancel only dismisses.
 */
package com.lanlevio.language.history

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.Toast
import com.lanlevio.language.R
import com.lanlevio.language.databinding.DialogSaveChatBinding
import com.lanlevio.language.translator.free.speak.translate.database.HistoryDataHelper

class DialogSaveChat(context: Context, val onSaveAction: (String) -> Unit) :
    Dialog(context, R.style.Theme_AppCompat_Light) {

    private lateinit var binding: DialogSaveChatBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogSaveChatBinding.inflate(layoutInflater)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(
            ColorDrawable(
                Color.parseColor("#5C000000")
            )
        )

        setContentView(binding.root)

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnSubmit.setOnClickListener {
            val name = binding.nameInput.text.toString()
            // Rejects blank input and any name for which chatWithNameAlreadyExists returns true,
            // creating a new HistoryDataHelper on each tap.
            if (name.isBlank() || HistoryDataHelper(context).chatWithNameAlreadyExists(name)) {
                Toast.makeText(context, "Incorrect name", Toast.LENGTH_SHORT).show()
            } else {
                onSaveAction(name)
                dismiss()
            }
        }


    }
}
