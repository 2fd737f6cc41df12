/*
 * Pairs each Thai title with its English form and a gender code, and looks a constant up from its
 * Thai text.
 */
package com.valtero.viewmodel

enum class TitleName(val th: String, val en: String, val gender: String) {
    MISTER("นาย", "Mr.", "M"),
    MISS("นางสาว", "Miss", "F"),
    MISTRESS("นาง", "Mrs.", "F");

    companion object {
        // Falls back to MISTER when no title matches
        fun getByTh(titleNameTh: String): TitleName {
            for (name in TitleName.entries) {
                // Exact string match, so Thai text with extra whitespace falls through to the
                // default.
                if (name.th == titleNameTh) {
                    return name
                }
            }

            return MISTER
        }
    }
}
