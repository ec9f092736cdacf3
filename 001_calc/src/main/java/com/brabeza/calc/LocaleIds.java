/*
 * Fixed Locale constants for the languages the program offers, with their country variants, and a
 * separate set of locales that get their own preferred fonts.
 */
package com.brabeza.calc;

import java.util.Locale;

/**
 * The locales the program offers (languages, with their country variants) and the
 * locales that get their own preferred fonts.
 */
class LocaleIds {
    static final Locale firstLanguage = Locale.ENGLISH;
    static final Locale firstLanguageVariant = Locale.US;
    static final Locale firstLanguageAlternate = Locale.UK;
    static final Locale secondLanguage = Locale.GERMAN;
    static final Locale secondLanguageVariant = Locale.GERMANY;
    static final Locale thirdLanguage = Locale.FRENCH;

    /**
     * This group is kept apart from the offered languages: Italian appears only here, not among
     * them.
     */
    static final Locale firstFontLocale = Locale.JAPANESE;
    static final Locale firstFontLocaleVariant = Locale.JAPAN;
    static final Locale secondFontLocale = Locale.CHINESE;
    static final Locale secondFontLocaleVariant = Locale.SIMPLIFIED_CHINESE;
    /**
     * Chinese has two country forms, simplified and traditional, as English has US and UK above.
     */
    static final Locale secondFontLocaleAlternate = Locale.TRADITIONAL_CHINESE;
    static final Locale thirdFontLocale = Locale.KOREAN;
    static final Locale thirdFontLocaleVariant = Locale.KOREA;
    static final Locale fourthFontLocale = Locale.ITALIAN;
    static final Locale fourthFontLocaleVariant = Locale.ITALY;
}
