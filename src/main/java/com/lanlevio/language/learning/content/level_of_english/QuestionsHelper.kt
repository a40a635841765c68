/*
 * Supplies a fixed bank of 40 multiple-choice English vocabulary and usage questions, built from
 * QuestionDTO and its nested Answer type. The single entry point, getQuestions, builds the whole
 * list each time it runs, so every caller gets its own QuestionDTO and Answer instances with
 * isSelect starting at false. No state is kept between calls, and no call order is required. Each
 * question holds four answers in the order written, with exactly one flagged isTrue. The correct
 * option's position varies from first to fourth, so the index alone never reveals the answer.
 */
package com.lanlevio.language.learning.content.level_of_english

/**
 * As a Kotlin object this is one shared instance, but it has no properties, so sharing it shares
 * no mutable state; the only mutable data, Answer.isSelect, lives in the lists getQuestions
 * returns. An asterisk inside each question string stands in the gap the answers fill. Most
 * entries pad it with spaces, and the resign question uses a bare one. The boring/interested
 * question has two gaps, and each of its answers joins both fillers with an ellipsis. Entries
 * built with line breaks show two example pairs before the one to complete: tired to exhausted,
 * small to tiny, then angry to furious.
 */
object QuestionsHelper {
    /**
     * The body is an expression evaluated on every call, so two calls return two separate lists of
     * separate objects: setting isSelect on one result's answers does not show in the next.
     * Questions and answers come back in the order written here, with no shuffling, so their
     * indexes stay stable while this list is unchanged. An omitted isTrue or isSelect defaults to
     * false, so each entry marks isTrue = true on exactly one option. For example, the 6.15
     * question puts quarter at index 1, because fifteen minutes is a quarter of sixty.
     */
    fun getQuestions(): List<QuestionDTO> = listOf(
        QuestionDTO(
            question = "It’s the    *    building in the city.",
            answers = listOf(
                QuestionDTO.Answer(text = "highest"),
                QuestionDTO.Answer(text = "fattest"),
                QuestionDTO.Answer(text = "tallest", isTrue = true),
                QuestionDTO.Answer(text = "greatest"),
            )
        ),
        QuestionDTO(
            question = "If I were you, I’d leave earlier, so you can avoid the     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "peak hour"),
                QuestionDTO.Answer(text = "rush hour", isTrue = true),
                QuestionDTO.Answer(text = "peak time"),
                QuestionDTO.Answer(text = "traffic time"),
            )
        ),
        QuestionDTO(
            question = "I’ve got all the data. Now I just need to     *     the answer.",
            answers = listOf(
                QuestionDTO.Answer(text = "make out"),
                QuestionDTO.Answer(text = "work out", isTrue = true),
                QuestionDTO.Answer(text = "think out"),
                QuestionDTO.Answer(text = "count out"),
            )
        ),
        QuestionDTO(
            question = "She’s a police officer, so she has to wear a     *     at work.",
            answers = listOf(
                QuestionDTO.Answer(text = "police suit"),
                QuestionDTO.Answer(text = "uniform", isTrue = true),
                QuestionDTO.Answer(text = "dress"),
                QuestionDTO.Answer(text = "clothes"),
            )
        ),
        QuestionDTO(
            question = "Fruit and vegetables are healthy. = Fruit and vegetables are     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "benefit for you"),
                QuestionDTO.Answer(text = "good for you", isTrue = true),
                QuestionDTO.Answer(text = "healthsome"),
                QuestionDTO.Answer(text = "good for health"),
            )
        ),
        QuestionDTO(
            question = "Let’s go to a restaurant for dinner tonight = Let’s     *     tonight.",
            answers = listOf(
                QuestionDTO.Answer(text = "eat away"),
                QuestionDTO.Answer(text = "eat outwardly"),
                QuestionDTO.Answer(text = "eat out", isTrue = true),
                QuestionDTO.Answer(text = "eat outside"),
            )
        ),
        QuestionDTO(
            question = "Our teacher doesn’t     *     us use mobile phones in class.",
            answers = listOf(
                QuestionDTO.Answer(text = "allow"),
                QuestionDTO.Answer(text = "let", isTrue = true),
                QuestionDTO.Answer(text = "make"),
                QuestionDTO.Answer(text = "forbid"),
            )
        ),
        QuestionDTO(
            question = "Every time I wear something white, I     *     coffee or orange juice or something on it.",
            answers = listOf(
                QuestionDTO.Answer(text = "spill", isTrue = true),
                QuestionDTO.Answer(text = "pour"),
                QuestionDTO.Answer(text = "drop"),
                QuestionDTO.Answer(text = "let"),
            )
        ),
        QuestionDTO(
            question = "Your father’s brother’s daughter is your     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "cousin", isTrue = true),
                QuestionDTO.Answer(text = "sister"),
                QuestionDTO.Answer(text = "cousina"),
                QuestionDTO.Answer(text = "niece"),
            )
        ),
        QuestionDTO(
            question = "It’s a good idea, but it’s     *     that the boss will agree with you.",
            answers = listOf(
                QuestionDTO.Answer(text = "unprobably"),
                QuestionDTO.Answer(text = "improbably"),
                QuestionDTO.Answer(text = "unlikely", isTrue = true),
                QuestionDTO.Answer(text = "likely"),
            )
        ),
        QuestionDTO(
            question = "tired –> exhausted\n" +
                    "small –> tiny\n" +
                    "angry –>     *    ",
            answers = listOf(
                QuestionDTO.Answer(text = "irritated"),
                QuestionDTO.Answer(text = "vexed"),
                QuestionDTO.Answer(text = "annoyed"),
                QuestionDTO.Answer(text = "furious", isTrue = true),
            )
        ),
        QuestionDTO(
            question = "Her hair isn’t completely straight – it’s slightly     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "curl"),
                QuestionDTO.Answer(text = "bent"),
                QuestionDTO.Answer(text = "waved"),
                QuestionDTO.Answer(text = "wavy", isTrue = true),
            )
        ),
        QuestionDTO(
            question = "The weather was great – it was really     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "sun"),
                QuestionDTO.Answer(text = "sunny", isTrue = true),
                QuestionDTO.Answer(text = "sunshine"),
                QuestionDTO.Answer(text = "strong sun"),
            )
        ),
        QuestionDTO(
            question = "I     *     swimming every Saturday morning.",
            answers = listOf(
                QuestionDTO.Answer(text = "play"),
                QuestionDTO.Answer(text = "do"),
                QuestionDTO.Answer(text = "go", isTrue = true),
                QuestionDTO.Answer(text = "make"),
            )
        ),
        QuestionDTO(
            question = "What time do you go to     *     every day?",
            answers = listOf(
                QuestionDTO.Answer(text = "office"),
                QuestionDTO.Answer(text = "job"),
                QuestionDTO.Answer(text = "workplace"),
                QuestionDTO.Answer(text = "work", isTrue = true),
            )
        ),
        QuestionDTO(
            question = "I love all fruit, but     *     strawberries.",
            answers = listOf(
                QuestionDTO.Answer(text = "specially"),
                QuestionDTO.Answer(text = "especially", isTrue = true),
                QuestionDTO.Answer(text = "specifically"),
                QuestionDTO.Answer(text = "mostly"),
            )
        ),
        QuestionDTO(
            question = "What time is it?\n" +
                    "It’s 6.15 – a     *     past six.",
            answers = listOf(
                QuestionDTO.Answer(text = "half"),
                QuestionDTO.Answer(text = "quarter", isTrue = true),
                QuestionDTO.Answer(text = "fourth"),
                QuestionDTO.Answer(text = "fifteen"),
            )
        ),
        QuestionDTO(
            question = "At the weekend I     *     with some friends – we went for a curry, then had a couple of drinks.",
            answers = listOf(
                QuestionDTO.Answer(text = "enjoyed"),
                QuestionDTO.Answer(text = "went out", isTrue = true),
                QuestionDTO.Answer(text = "played"),
                QuestionDTO.Answer(text = "went for fun"),
            )
        ),
        QuestionDTO(
            question = "Argh! This noise is giving me a     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "headpain"),
                QuestionDTO.Answer(text = "headache", isTrue = true),
                QuestionDTO.Answer(text = "headhurt"),
                QuestionDTO.Answer(text = "headouch"),
            )
        ),
        QuestionDTO(
            question = "apartment –> flat\n" +
                    "elevator –> lift\n" +
                    "gasoline –>     *    ",
            answers = listOf(
                QuestionDTO.Answer(text = "oil"),
                QuestionDTO.Answer(text = "fuel"),
                QuestionDTO.Answer(text = "coal"),
                QuestionDTO.Answer(text = "petrol", isTrue = true),
            )
        ),
        QuestionDTO(
            question = "‘Happy’ is the     *     of ‘sad’.",
            answers = listOf(
                QuestionDTO.Answer(text = "oppositive"),
                QuestionDTO.Answer(text = "opposed"),
                QuestionDTO.Answer(text = "opposite", isTrue = true),
                QuestionDTO.Answer(text = "oppose"),
            )
        ),
        QuestionDTO(
            question = "I don’t     *     going out tonight.",
            answers = listOf(
                QuestionDTO.Answer(text = "feel like", isTrue = true),
                QuestionDTO.Answer(text = "have mood to"),
                QuestionDTO.Answer(text = "want to"),
                QuestionDTO.Answer(text = "like"),
            )
        ),
        QuestionDTO(
            question = "I don’t like my job very much. I’m going to * and look for another one.",
            answers = listOf(
                QuestionDTO.Answer(text = "resign", isTrue = true),
                QuestionDTO.Answer(text = "finish"),
                QuestionDTO.Answer(text = "retire"),
                QuestionDTO.Answer(text = "fire"),
            )
        ),
        QuestionDTO(
            question = "He’s a waiter; she’s a     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "waitress", isTrue = true),
                QuestionDTO.Answer(text = "waiteress"),
                QuestionDTO.Answer(text = "waitree"),
                QuestionDTO.Answer(text = "waiter"),
            )
        ),
        QuestionDTO(
            question = "He studies maths at university. He’s a     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "pupil"),
                QuestionDTO.Answer(text = "student", isTrue = true),
                QuestionDTO.Answer(text = "professor"),
                QuestionDTO.Answer(text = "studier"),
            )
        ),
        QuestionDTO(
            question = "You can’t smoke here – please     *     your cigarette.",
            answers = listOf(
                QuestionDTO.Answer(text = "put out", isTrue = true),
                QuestionDTO.Answer(text = "put up with"),
                QuestionDTO.Answer(text = "put down"),
                QuestionDTO.Answer(text = "put away"),
            )
        ),
        QuestionDTO(
            question = "Breakfast, lunch and dinner are     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "food"),
                QuestionDTO.Answer(text = "foodtimes"),
                QuestionDTO.Answer(text = "meals", isTrue = true),
                QuestionDTO.Answer(text = "eatings"),
            )
        ),
        QuestionDTO(
            question = "friendly –> unfriendly\n" +
                    "honest –> dishonest\n" +
                    "polite –>     *    ",
            answers = listOf(
                QuestionDTO.Answer(text = "inpolite"),
                QuestionDTO.Answer(text = "impolite", isTrue = true),
                QuestionDTO.Answer(text = "dispolite"),
                QuestionDTO.Answer(text = "unpolite"),
            )
        ),
        QuestionDTO(
            question = "I’m a bit lost. Can you tell me how to     *     to the university?",
            answers = listOf(
                QuestionDTO.Answer(text = "find"),
                QuestionDTO.Answer(text = "go"),
                QuestionDTO.Answer(text = "reach"),
                QuestionDTO.Answer(text = "get", isTrue = true),
            )
        ),
        QuestionDTO(
            question = "They never argue and they enjoy spending time together. = They     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "like themselves very much"),
                QuestionDTO.Answer(text = "relationship very good"),
                QuestionDTO.Answer(text = "relate very well"),
                QuestionDTO.Answer(text = "get on very well", isTrue = true),
            )
        ),
        QuestionDTO(
            question = "Are you planning to go     *     for the weekend?",
            answers = listOf(
                QuestionDTO.Answer(text = "away", isTrue = true),
                QuestionDTO.Answer(text = "far"),
                QuestionDTO.Answer(text = "off"),
                QuestionDTO.Answer(text = "out"),
            )
        ),
        QuestionDTO(
            question = "She doesn’t have brothers or sisters – she’s     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "a lonely child"),
                QuestionDTO.Answer(text = "a single child"),
                QuestionDTO.Answer(text = "an alone child"),
                QuestionDTO.Answer(text = "an only child", isTrue = true),
            )
        ),
        QuestionDTO(
            question = "I’ve been so busy all week. I don’t want to do anything at the weekend – I’ll just stay at home and     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "take it easy", isTrue = true),
                QuestionDTO.Answer(text = "make it easy"),
                QuestionDTO.Answer(text = "make a rest"),
                QuestionDTO.Answer(text = "have a relax"),
            )
        ),
        QuestionDTO(
            question = "He’s so     *    ! I’m not     *     in anything he says.",
            answers = listOf(
                QuestionDTO.Answer(text = "bored … interested"),
                QuestionDTO.Answer(text = "bored … interesting"),
                QuestionDTO.Answer(text = "boring … interested", isTrue = true),
                QuestionDTO.Answer(text = "boring … interesting"),
            )
        ),
        QuestionDTO(
            question = "We nearly missed the plane—we were only just     *    .",
            answers = listOf(
                QuestionDTO.Answer(text = "in time", isTrue = true),
                QuestionDTO.Answer(text = "in time for"),
                QuestionDTO.Answer(text = "timely"),
                QuestionDTO.Answer(text = "bon time"),
            )
        ),
        QuestionDTO(
            question = "imagine –> imaginative\n" +
                    "rely –> reliable\n" +
                    "ambition –>     *    ",
            answers = listOf(
                QuestionDTO.Answer(text = "ambitiable"),
                QuestionDTO.Answer(text = "ambitious", isTrue = true),
                QuestionDTO.Answer(text = "ambitionful"),
                QuestionDTO.Answer(text = "ambitiative"),
            )
        ),
        QuestionDTO(
            question = "What size do you need: small, medium or     *    ?",
            answers = listOf(
                QuestionDTO.Answer(text = "big"),
                QuestionDTO.Answer(text = "huge"),
                QuestionDTO.Answer(text = "giant"),
                QuestionDTO.Answer(text = "large", isTrue = true),
            )
        ),
        QuestionDTO(
            question = "Excuse me, I think you’ve     *     a mistake in our bill.?",
            answers = listOf(
                QuestionDTO.Answer(text = "made", isTrue = true),
                QuestionDTO.Answer(text = "had"),
                QuestionDTO.Answer(text = "done"),
                QuestionDTO.Answer(text = "given"),
            )
        ),
        QuestionDTO(
            question = "Do you live in a house or     *    ?",
            answers = listOf(
                QuestionDTO.Answer(text = "an apartment", isTrue = true),
                QuestionDTO.Answer(text = "a home"),
                QuestionDTO.Answer(text = "a building"),
                QuestionDTO.Answer(text = "a village"),
            )
        ),
        QuestionDTO(
            question = "Do you want a     *     or a return ticket?",
            answers = listOf(
                QuestionDTO.Answer(text = "one-journey"),
                QuestionDTO.Answer(text = "single", isTrue = true),
                QuestionDTO.Answer(text = "lonely"),
                QuestionDTO.Answer(text = "outbound"),
            )
        ),
    )
}
