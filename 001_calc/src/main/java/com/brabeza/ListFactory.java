package com.brabeza;

import java.util.Iterator;
import java.util.LinkedList;

import com.brabeza.calc.MainFrame;

/**
 * The filter panel's prebuilt filter lists: the names of the open query's
 * portfolios that have a status, or that cost at most a price. The statuses
 * are those the views show: the quality (0, 1, 2), active or not, marked
 * (field 7); the cost is the total, field 5.
 */
public class ListFactory {

    /**
     * These are the kinds select handles; value is a quality level for QUALITY and a price for
     * COST.
     */
    private static final int QUALITY = 0;
    private static final int ACTIVE = 1;
    private static final int INACTIVE = 2;
    private static final int MARKED = 3;
    private static final int COST = 4;

    /** @return the names of the portfolios of quality 0 */
    public static LinkedList firstStatusList() {
        return select(QUALITY, 0);
    }

    /** @return the names of the portfolios of quality 1 */
    public static LinkedList secondStatusList() {
        return select(QUALITY, 1);
    }

    /** @return the names of the portfolios of quality 2 */
    public static LinkedList thirdStatusList() {
        return select(QUALITY, 2);
    }

    /** @return the names of the active portfolios */
    public static LinkedList fourthStatusList() {
        return select(ACTIVE, 0);
    }

    /** @return the names of the portfolios that are not active */
    public static LinkedList fifthStatusList() {
        return select(INACTIVE, 0);
    }

    /** @return the names of the marked portfolios (field 7 true) */
    public static LinkedList sixthStatusList() {
        return select(MARKED, 0);
    }

    /** @return the names of the portfolios whose total (field 5) is at most maxCost */
    public static LinkedList costList(Double maxCost) {
        return select(COST, maxCost.doubleValue());
    }

    private static LinkedList select(int kind, double value) {
        LinkedList names = new LinkedList();
        // With no query open, every list is empty.
        Query query = MainFrame.getQuery();
        if (null == query) {
            return names;
        }
        Iterator ii = query.getPortfolios().iterator();
        while (ii.hasNext()) {
            Portfolio p = (Portfolio) ii.next();
            boolean selected;
            switch (kind) {
                case QUALITY:
                    // A missing field 180 reads as quality 0, so that portfolio is in the first
                    // list.
                    selected = ((Quality) p.getValue(180)).getValue() == (int) value;
                    break;
                case ACTIVE:
                    selected = p.isActive().booleanValue();
                    break;
                case INACTIVE:
                    selected = !p.isActive().booleanValue();
                    break;
                case MARKED:
                    // A missing field 7 reads as false, so that portfolio is not marked.
                    selected = ((Boolean) p.getValue(7)).booleanValue();
                    break;
                default:
                    // A missing field 5 reads as 0.0, so that portfolio is listed for any maxCost
                    // of 0 or more.
                    selected = ((Double) p.getValue(5)).doubleValue() <= value;
            }
            if (selected) {
                // This is null for a portfolio without field 1.
                names.add(p.getName());
            }
        }
        return names;
    }
}
