package com.brabeza.calc;

/**
 * Asks for a licence when the check finds none that is valid.
 * Reasons: 1 missing, 2 invalid, 3 expired, 4 asked for, 7 outdated.
 */
class LicenseGate {

    /** @return whether the licence entered then is valid */
    static boolean handle(int reason) {
        // The second argument is true for reasons 2, 3 and 7, and false when the licence is
        // missing or asked for.
        InputDialog.showDialog(MainFrame.instance, reason != 1 && reason != 4, false);
        // Because isValid refuses every licence, this never returns true.
        return InputDialog.result == 1 && LicenseFile.isValid(InputDialog.getEnteredText(), 0);
    }
}
