package com.lanlevio.language.activity

/**
 * Common row type for the learning menu. It declares no members.
 */
interface LearnItem
