package com.brabeza.calc;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Amount;
import com.brabeza.Portfolio;

/**
 * A calculation entry of the calculation panel. Each mode gives a start date and
 * one of two values: mode 1 a first date with an amount or a last date, mode 2
 * a base date with a percentage or a periodic amount, mode 3 a base date with an
 * end date or a target amount.
 */
public class Calculation {
    private Portfolio portfolio = null;
    private String note = "";
    private Date firstDate = null;
    private Date lastDate = null;
    private Date baseDate = null;
    private Date endDate = null;
    // -1 while no percentage is given
    private int percent = -1;
    private Amount amount = null;
    private Amount periodicAmount = null;
    private Amount targetAmount = null;

    public void setPortfolio(Portfolio portfolio) {
        this.portfolio = portfolio;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setFirstDate(Date date) {
        firstDate = date;
    }

    public void setLastDate(Date date) {
        lastDate = date;
    }

    public void setBaseDate(Date date) {
        baseDate = date;
    }

    public void setEndDate(Date date) {
        endDate = date;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setPeriodicAmount(Amount amount) {
        periodicAmount = amount;
    }

    public void setTargetAmount(Amount amount) {
        targetAmount = amount;
    }

    /**
     * @return what is wrong with the entry for the portfolio, one message each;
     *         empty when the entry is valid
     */
    public ArrayList validate(Portfolio p) {
        ArrayList messages = new ArrayList();
        if (null == p) {
            messages.add(Strings.localize("No portfolio is selected."));
            // Without a portfolio nothing else can be checked, so this is the only message
            // returned.
            return messages;
        }
        // A mode 1 first date takes precedence; otherwise the base date of modes 2 and 3 is the
        // start.
        Date start = (null != firstDate) ? firstDate : baseDate;
        if (null == start) {
            messages.add(Strings.localize("The entry has no start date."));
        }
        // Likewise a mode 1 last date takes precedence over a mode 3 end date.
        Date end = (null != lastDate) ? lastDate : endDate;
        if (null != start && null != end && end.before(start)) {
            messages.add(Strings.localize("The end date is before the start date."));
        }
        // Fields 2 and 3 bound the entry's dates; when either is absent, that bound is not
        // checked.
        Date first = (Date) p.getValue(2);
        Date last = (Date) p.getValue(3);
        if ((null != start && null != first && start.before(first))
                || (null != end && null != last && end.after(last))) {
            messages.add(Strings.localize("The dates are outside the portfolio's dates."));
        }
        // The percentage counts as given from 0 up, since -1 marks it as unset.
        if (null == amount && null == lastDate && percent < 0 && null == periodicAmount
                && null == endDate && null == targetAmount) {
            messages.add(Strings.localize("The entry has no value."));
        }
        if (percent > 100) {
            messages.add(Strings.localize("The percentage is over 100."));
        }
        // An absent amount passes. Only amounts that are given must be above 0, and all three
        // share one message.
        if (!positive(amount) || !positive(periodicAmount) || !positive(targetAmount)) {
            messages.add(Strings.localize("An amount is not above 0."));
        }
        return messages;
    }

    private static boolean positive(Amount a) {
        // An amount of exactly 0 fails.
        return null == a || a.getAmount() > 0;
    }

    /** the entry in one line: the portfolio's name, the dates, the values and the note */
    public String describe() {
        StringBuffer text = new StringBuffer();
        if (null != portfolio && null != portfolio.getName()) {
            text.append(portfolio.getName());
        }
        // Fixed order: dates, then percentage, amounts and note. Absent parts are skipped without
        // leaving a gap.
        Date[] dates = {firstDate, lastDate, baseDate, endDate};
        for (int i = 0; i < dates.length; i++) {
            if (null != dates[i]) {
                append(text, DateFormats.formatDefault(dates[i]));
            }
        }
        if (percent >= 0) {
            append(text, percent + "%");
        }
        Amount[] amounts = {amount, periodicAmount, targetAmount};
        for (int i = 0; i < amounts.length; i++) {
            if (null != amounts[i]) {
                append(text, Double.toString(amounts[i].getAmount()));
            }
        }
        if (null != note && note.length() > 0) {
            append(text, note);
        }
        return text.toString();
    }

    private static void append(StringBuffer text, String part) {
        // One space between parts and none before the first, so an entry with no portfolio name
        // starts with its first date.
        if (text.length() > 0) {
            text.append(' ');
        }
        text.append(part);
    }
}
