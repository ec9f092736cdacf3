package com.brabeza;

import java.util.Date;

/**
 * An allocation of a portfolio in a tag: from start to end, at a percentage
 * of the tag's working time, towards a target amount.
 */
public class Contract {

    private final Portfolio portfolio;
    private final Tag group;
    private final Date start;
    private final Date end;
    private final double percent;
    /**
     * Package-private so that export can write the frequency's name.
     */
    final Frequency frequency;
    /**
     * The loader ties the target to the same portfolio, so converting it to or from TOTAL uses
     * this portfolio's span.
     */
    private final Amount target;

    Contract(Portfolio portfolio, Tag group, Date start, Date end, double percent,
            Frequency frequency, Amount target) {
        this.portfolio = portfolio;
        this.group = group;
        this.start = start;
        this.end = end;
        this.percent = percent;
        this.frequency = frequency;
        this.target = target;
    }

    public Portfolio getPortfolio() {
        return portfolio;
    }

    public Tag getGroup() {
        return group;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    /** @return the share of the working time, in percent */
    public double getPercent() {
        return percent;
    }

    /** @return the contract's frequency as its index, Frequency.ordinal() (0 to 4) */
    public int getFrequency() {
        // Load rejects TOTAL, so this suits Frequency.fromIndex.
        return frequency.ordinal();
    }

    public Amount getTarget() {
        return target;
    }
}
