package com.lanlevio.language.data

/**
 * The phrase book, read from assets/data.json: one list of languages per category.
 */
data class PrData(
    val phrasesConversation: List<PhInt>,
    val phrasesNumbers: List<PhInt>,
    val phrasesDate: List<PhInt>,
    val phrasesWeek: List<PhInt>,
    val phrasesMonth: List<PhInt>,
    val phrasesHotel: List<PhInt>,
    val phrasesCar: List<PhInt>,
    val phrasesSigns: List<PhInt>,
    val phrasesTransportation: List<PhInt>,
    val phrasesServices: List<PhInt>,
    val phrasesRestaurant: List<PhInt>,
    val phrasesPayment: List<PhInt>,
    val phrasesStore: List<PhInt>,
    val phrasesColor: List<PhInt>,
    val phrasesSickness: List<PhInt>
)
