/*
 * Marks the item types that can share one phrase list.
 */
package com.lanlevio.language.activity

interface PhraseItem
