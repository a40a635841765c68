/*
 * Holds one multiple-choice question with its answers, each flagged correct or selected.
 */
package com.lanlevio.language.learning.content.level_of_english

data class QuestionDTO(val question: String, val answers: List<Answer>) {
    data class Answer(val text: String, val isTrue: Boolean = false, var isSelect: Boolean = false)
}
