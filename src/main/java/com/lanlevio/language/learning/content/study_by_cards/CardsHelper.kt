/*
 * Holds a fixed vocabulary of 78 study cards, 26 each for verbs, nouns and adjectives, and hands
 * out the cards of one category. The private builder creates every card on each call. It pairs an
 * English word and its bracketed transcription with a translation read through the given Context
 * from string resources, so translations follow that Context's current configuration.
 * getCardsByType is the only way in: it builds the full list, then keeps the cards whose type
 * matches. Nothing is cached or shared, so each call returns new Card instances in a new list.
 */
package com.lanlevio.language.learning.content.study_by_cards

import android.content.Context
import com.lanlevio.language.R

/**
 * Builds a new ArrayList of all 78 cards, grouped as verbs, then nouns, then adjectives, each
 * group sorted alphabetically by word. Every entry calls context.getString, so the Context must be
 * able to resolve the app's resources. A word can appear under two types with one shared resource
 * id, as with fly (verb and noun) and cut (verb and adjective), so both cards get the same
 * translation. The resource names break_, do_, long_ and private_ end in an underscore because R
 * fields cannot be Java keywords. The θ in bath's transcription is written as a Unicode escape.
 */
private fun getAllCards(context: Context): ArrayList<Card> = arrayListOf(
    Card(CardsType.Verbs, "agree", "[ə'gri:]", context.getString(R.string.agree)),
    Card(CardsType.Verbs, "allow", "[ə'lau]", context.getString(R.string.allow)),
    Card(CardsType.Verbs, "be", "[bi:]", context.getString(R.string.be)),
    Card(CardsType.Verbs, "become", "[bi'kʌm]", context.getString(R.string.become)),
    Card(CardsType.Verbs, "begin", "[bi'gin]", context.getString(R.string.begin)),
    Card(CardsType.Verbs, "break", "[breɪk]", context.getString(R.string.break_)),
    Card(CardsType.Verbs, "bring", "[briŋ]", context.getString(R.string.bring)),
    Card(CardsType.Verbs, "buy", "[bai]", context.getString(R.string.buy)),
    Card(CardsType.Verbs, "call", "[kɔ:l]", context.getString(R.string.call)),
    Card(CardsType.Verbs, "can", "[kæn]", context.getString(R.string.can)),
    Card(CardsType.Verbs, "change", "[ʧeɪnʤ]", context.getString(R.string.change)),
    Card(CardsType.Verbs, "close", "[kləʊs]", context.getString(R.string.close)),
    Card(CardsType.Verbs, "come", "[kʌm]", context.getString(R.string.come)),
    Card(CardsType.Verbs, "cook", "[kuk]", context.getString(R.string.cook)),
    Card(CardsType.Verbs, "cut", "[kʌt]", context.getString(R.string.cut)),
    Card(CardsType.Verbs, "do", "[du:]", context.getString(R.string.do_)),
    Card(CardsType.Verbs, "fall", "[fɔ:l]", context.getString(R.string.fall)),
    Card(CardsType.Verbs, "find", "[faind]", context.getString(R.string.find)),
    Card(CardsType.Verbs, "fly", "[flai]", context.getString(R.string.fly)),
    Card(CardsType.Verbs, "follow", "['fɔləʊ]", context.getString(R.string.follow)),
    Card(CardsType.Verbs, "get", "[get]", context.getString(R.string.get)),
    Card(CardsType.Verbs, "have", "[hæv]", context.getString(R.string.have)),
    Card(CardsType.Verbs, "hold", "[həʊld]", context.getString(R.string.hold)),
    Card(CardsType.Verbs, "know", "[nəʊ]", context.getString(R.string.know)),
    Card(CardsType.Verbs, "leave", "[li:v]", context.getString(R.string.leave)),
    Card(CardsType.Verbs, "make", "[meɪk]", context.getString(R.string.make)),
    Card(CardsType.Nouns, "ball", "[bɔ:l]", context.getString(R.string.ball)),
    Card(CardsType.Nouns, "bath", "[ba:\u03b8]", context.getString(R.string.bath)),
    Card(CardsType.Nouns, "blade", "[bleɪd]", context.getString(R.string.blade)),
    Card(CardsType.Nouns, "book", "[buk]", context.getString(R.string.book)),
    Card(CardsType.Nouns, "boot", "[bu:t]", context.getString(R.string.boot)),
    Card(CardsType.Nouns, "cake", "[keɪk]", context.getString(R.string.cake)),
    Card(CardsType.Nouns, "chin", "[tʃin]", context.getString(R.string.chin)),
    Card(CardsType.Nouns, "cushion", "['kuʃən]", context.getString(R.string.cushion)),
    Card(CardsType.Nouns, "engine", "['endʒin]", context.getString(R.string.engine)),
    Card(CardsType.Nouns, "fly", "[flai]", context.getString(R.string.fly)),
    Card(CardsType.Nouns, "gun", "[gʌn]", context.getString(R.string.gun)),
    Card(CardsType.Nouns, "hair", "[hɛə]", context.getString(R.string.hair)),
    Card(CardsType.Nouns, "hammer", "['hæmə]", context.getString(R.string.hammer)),
    Card(CardsType.Nouns, "knot", "[nɔt]", context.getString(R.string.knot)),
    Card(CardsType.Nouns, "leaf", "[li:f]", context.getString(R.string.leaf)),
    Card(CardsType.Nouns, "leg", "[leg]", context.getString(R.string.leg)),
    Card(CardsType.Nouns, "library", "['laibrəri]", context.getString(R.string.library)),
    Card(CardsType.Nouns, "lip", "[lip]", context.getString(R.string.lip)),
    Card(CardsType.Nouns, "lock", "[lɔk]", context.getString(R.string.lock)),
    Card(CardsType.Nouns, "match", "[mætʃ]", context.getString(R.string.match)),
    Card(CardsType.Nouns, "net", "[net]", context.getString(R.string.net)),
    Card(CardsType.Nouns, "orange", "['ɔrindʒ]", context.getString(R.string.orange)),
    Card(CardsType.Nouns, "pencil", "['pensl]", context.getString(R.string.pencil)),
    Card(CardsType.Nouns, "pipe", "[paip]", context.getString(R.string.pipe)),
    Card(CardsType.Nouns, "potato", "[pə'teɪtəu]", context.getString(R.string.potato)),
    Card(CardsType.Nouns, "pump", "[pʌmp]", context.getString(R.string.pump)),
    Card(CardsType.Adjectives, "acid", "['æsid]", context.getString(R.string.acid)),
    Card(CardsType.Adjectives, "angry", "['æŋgri]", context.getString(R.string.angry)),
    Card(CardsType.Adjectives, "broken", "['brəʊkən]", context.getString(R.string.broken)),
    Card(CardsType.Adjectives, "chemical", "['kemikəl]", context.getString(R.string.chemical)),
    Card(CardsType.Adjectives, "clean", "[kli:n]", context.getString(R.string.clean)),
    Card(CardsType.Adjectives, "complex", "['kɔmpleks]", context.getString(R.string.complex)),
    Card(CardsType.Adjectives, "conscious", "['kɔnʃəs]", context.getString(R.string.conscious)),
    Card(CardsType.Adjectives, "cut", "[kʌt]", context.getString(R.string.cut)),
    Card(CardsType.Adjectives, "elastic", "[i'læstik]", context.getString(R.string.elastic)),
    Card(CardsType.Adjectives, "fertile", "['fə:tail]", context.getString(R.string.fertile)),
    Card(CardsType.Adjectives, "fixed", "[fikst]", context.getString(R.string.fixed)),
    Card(CardsType.Adjectives, "flat", "[flæt]", context.getString(R.string.flat)),
    Card(CardsType.Adjectives, "general", "['dʒenərəl]", context.getString(R.string.general)),
    Card(CardsType.Adjectives, "good", "[gud]", context.getString(R.string.good)),
    Card(CardsType.Adjectives, "great", "[greɪt]", context.getString(R.string.great)),
    Card(CardsType.Adjectives, "hollow", "['hɔləʊ]", context.getString(R.string.hollow)),
    Card(CardsType.Adjectives, "important", "[im'pɔ:tənt]", context.getString(R.string.important)),
    Card(CardsType.Adjectives, "long", "[lɔŋ]", context.getString(R.string.long_)),
    Card(CardsType.Adjectives, "material", "[mə'tiəriəl]", context.getString(R.string.material)),
    Card(CardsType.Adjectives, "military", "['militəri]", context.getString(R.string.military)),
    Card(CardsType.Adjectives, "natural", "['nætʃrəl]", context.getString(R.string.natural)),
    Card(CardsType.Adjectives, "necessary", "['nesisəri]", context.getString(R.string.necessary)),
    Card(CardsType.Adjectives, "parallel", "['pærəlel]", context.getString(R.string.parallel)),
    Card(CardsType.Adjectives, "political", "[pə'litikəl]", context.getString(R.string.political)),
    Card(CardsType.Adjectives, "private", "['praivit]", context.getString(R.string.private_)),
    Card(CardsType.Adjectives, "read", "[ri:d]", context.getString(R.string.read))
)

/**
 * Returns the cards of one type in their declaration order, by rebuilding all 78 cards and
 * filtering on enum equality. For example, CardsType.Nouns yields 26 cards from ball to pump, and
 * the verb fly is left out even though it shares a resource with the noun fly. Each call returns a
 * fresh list, so changing it never affects later calls. The 52 cards of the other types are built
 * and thrown away every time. Every enum value has 26 cards, so no call returns an empty list.
 */
fun getCardsByType(type: CardsType, context: Context): List<Card> = getAllCards(context).filter { it.type == type }
