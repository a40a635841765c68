/*
 * Runs a multiple-choice level test: it loads a question list, shows one question at a time with
 * four answer buttons, stores the chosen answer in that question's answer objects, and counts
 * correct picks when the user finishes. Every screen update goes through initQuestion, which
 * redraws the progress bar, the buttons, the texts and the highlight from currentQuestionIndex and
 * questionList. Answer taps go through a click counter that shows an interstitial ad every fifth
 * time. A confirm dialog then opens the result screen and passes it the score. Native ads reload
 * each time the ad helper's event live data fires.
 */
package com.lanlevio.language.learning.content.level_of_english

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lanlevio.language.R
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.databinding.FragmentLevelOfEnglishQuestionsBinding
import com.lanlevio.language.learning.common.LearningBaseFragment
import com.lanlevio.language.learning.common.replaceTagWithDrawable
import com.lanlevio.language.learning.common.viewBinding
import kotlinx.coroutines.launch

class LevelQuestionsFragment : LearningBaseFragment(R.layout.fragment_level_of_english_questions) {

    val binding by viewBinding(FragmentLevelOfEnglishQuestionsBinding::bind)

    /**
     * Position in questionList of the question on screen. Only initQuestion assigns it, so the
     * back and forward buttons rely on their enabled state to keep it in range.
     */
    private var currentQuestionIndex: Int = 0

    private val questionList = arrayListOf<QuestionDTO>()

    /**
     * Answer taps since the last interstitial; it goes back to 0 once it reaches 5.
     */
    private var countClickInter = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAd()
        lets()
    }

    private fun lets() {
        adHelper.adEventLiveData.observe(viewLifecycleOwner) { loadNativeAds() }

        setupListeners()
        initQuestionList()
        // Runs last because it only blocks user touches; initQuestion still sets the progress from
        // code.
        disableSeekBarChanging()
    }

    private fun loadNativeAds() {
        lifecycleScope.launch {
            adHelper.showNative(requireActivity(), binding.adHolder2, false)
        }
    }

    private fun disableSeekBarChanging() {
        binding.progressSeekbar.setOnTouchListener { _, _ -> true }
    }

    private fun initQuestionList() {
        // Clearing first keeps the list from doubling when the view is created again, and the test
        // restarts at question 0.
        questionList.clear()
        questionList.addAll(QuestionsHelper.getQuestions())
        initQuestion(0)
    }

    private fun resetAnswersToCurrentQuestion() {
        // Expects exactly four answers per question. Clearing all four before one is set keeps at
        // most one answer selected per question.
        questionList[currentQuestionIndex].answers[0].isSelect = false
        questionList[currentQuestionIndex].answers[1].isSelect = false
        questionList[currentQuestionIndex].answers[2].isSelect = false
        questionList[currentQuestionIndex].answers[3].isSelect = false
    }

    private fun initQuestion(questionIndex: Int) {
        // The finish button is shown only on the last question.
        binding.finishButton.isVisible = (questionIndex == questionList.size - 1)

        currentQuestionIndex = questionIndex
        // Maps the index to 0..100. With 11 questions, index 5 gives 5*100/10 = 50. A list of one
        // question would divide by zero here.
        binding.progressSeekbar.progress = currentQuestionIndex * 100 / (questionList.size - 1)
        binding.questionStatic.text =
            "question " + (currentQuestionIndex + 1) + " of " + questionList.size
        binding.questionBack.isEnabled = currentQuestionIndex != 0
        binding.questionForward.isEnabled = (currentQuestionIndex != (questionList.size - 1))

        binding.question.text = questionList[questionIndex].question
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_image_span)!!
        // Bounds are set to the drawable's own size so the icon that replaces the "*" tag in the
        // question text gets a visible size.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        binding.question.replaceTagWithDrawable("*", { drawable })

        binding.answerA.text = questionList[questionIndex].answers[0].text
        binding.answerB.text = questionList[questionIndex].answers[1].text
        binding.answerC.text = questionList[questionIndex].answers[2].text
        binding.answerD.text = questionList[questionIndex].answers[3].text

        // Redraws the stored choice, so going back to an answered question shows what was picked.
        setSelectableView(questionIndex)
    }

    private fun setupListeners() {
        binding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.adSwitch.setOnClickListener {
            lifecycleScope.launch {
                // The premium screen opens only when prHelper reports it is needed. The check runs
                // inside a coroutine.
                if (prHelper.prIsNeeded()) PremActivity.start(requireContext())
            }
        }
        binding.questionBack.setOnClickListener {
            initQuestion(currentQuestionIndex - 1)
        }

        binding.questionForward.setOnClickListener {
            initQuestion(currentQuestionIndex + 1)

        }

        binding.answerA.setOnClickListener {
            showInterOnFifthTime { attacheAnswerToQuestion(0) }
        }
        binding.answerB.setOnClickListener {
            showInterOnFifthTime { attacheAnswerToQuestion(1) }
        }
        binding.answerC.setOnClickListener {
            showInterOnFifthTime { attacheAnswerToQuestion(2) }
        }
        binding.answerD.setOnClickListener {
            showInterOnFifthTime { attacheAnswerToQuestion(3) }
        }

        binding.finishButton.setOnClickListener {
            showResult()
        }
    }

    // Every fifth answer click shows an interstitial before running the action.
    private fun showInterOnFifthTime(action: () -> Unit) {
        lifecycleScope.launch {
            // Taps 1–4 run the action at once. On tap 5 the action becomes the interstitial's
            // callback and the counter drops to 0, so this repeats on taps 10, 15 and so on. The
            // reset happens right after the ad is requested, not when its callback runs.
            countClickInter++
            if (countClickInter != 5) {
                action()
            } else {
                adHelper.showInterstitial(requireActivity(), 0) {
                    action.invoke()
                }
                countClickInter = 0
            }
        }
    }

    private fun showResult() {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.alert_confirm, null)
        builder.setView(dialogView)

        val dialog = builder.create()
        // A transparent window lets the dialog layout's own background shape show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogView
            .findViewById<ImageView>(R.id.close)
            .setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<TextView>(R.id.result_btn).setOnClickListener {
            dialog.dismiss()
            // The score is worked out when the result button is tapped and passed under the key
            // "count".
            val bundle = bundleOf("count" to calculateCorrectAnswers())
            findNavController().navigate(
                R.id.action_levelQuestionsFragment_to_levelResultFragment, bundle
            )
        }

        dialog.show()
    }

    @SuppressLint("ClickableViewAccessibility")
    internal fun attacheAnswerToQuestion(index: Int) {
        resetAnswersToCurrentQuestion()
        questionList[currentQuestionIndex].answers[index].isSelect = true
        // With 10 questions, answering index 8 moves to index 9, while answering index 9 opens the
        // finish dialog instead.
        if (currentQuestionIndex < questionList.size - 1) {
            initQuestion(currentQuestionIndex + 1)
        } else {
            showResult()
        }
    }

    /**
     * Counts answers that are both selected and marked true. Questions left unanswered add
     * nothing.
     */
    private fun calculateCorrectAnswers(): Int {
        var correctAnswer = 0
        questionList.forEach { item ->
            item.answers.forEach { answer ->
                if (answer.isSelect && answer.isTrue) {
                    correctAnswer++
                }
            }
        }
        return correctAnswer
    }

    private fun setSelectableView(questionIndex: Int) {
        setBackground(binding.answerA, questionList[questionIndex].answers[0].isSelect)
        setBackground(binding.answerB, questionList[questionIndex].answers[1].isSelect)
        setBackground(binding.answerC, questionList[questionIndex].answers[2].isSelect)
        setBackground(binding.answerD, questionList[questionIndex].answers[3].isSelect)
    }

    /**
     * The chosen answer gets the stroked background; every other answer gets the default one.
     */
    private fun setBackground(view: TextView, isSelect: Boolean) {
        if (isSelect)
            view.setBackgroundResource(R.drawable.answer_with_stroke)
        else {
            view.setBackgroundResource(R.drawable.translate_now_back_new)
        }
    }
}
