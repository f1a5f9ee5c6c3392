/*
 * Names five intervals, each with a query string and an integer string-resource id, and computes a
 * pair of yyyy-MM-dd date strings for the interval. getDateRange formats today in the default
 * locale as the end date. For WEEK, MONTH and YEAR it moves a Calendar back by one to get the
 * start date. For ALL it returns two empty strings.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Pair;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public enum IntervalType {
    DAY("day", 2131951751),
    WEEK("week", 2131951753),
    MONTH("month", 2131951752),
    YEAR("year", 2131951754),
    ALL("all", 2131951750);
    private final String typeName;
    private final int strId;

    IntervalType(String name, int strId) {
        this.typeName = name;
        this.strId = strId;
    }

    private static final EnumEntries<IntervalType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String getTypeName() {
        return this.typeName;
    }

    public final int getStrId() {
        return this.strId;
    }

    // Returns (from, to) dates ending today; ALL yields empty bounds.
    public final Pair<String, String> getDateRange() {
        // A new formatter is made on each call; SimpleDateFormat is not thread-safe, so a shared
        // instance would need locking.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        String dateFrom = sdf.format(cal.getTime());
        // dateTo stays as today's string in every case except ALL; for DAY both bounds are today.
        String dateTo = dateFrom;
        switch (this) {
            case DAY: break;

            case WEEK: {
                // A negative amount moves the calendar back, and only dateFrom is reformatted from
                // the shifted time.
                cal.add(3, -1);
                dateFrom = sdf.format(cal.getTime());
                break;
            }

            case MONTH:{
                cal.add(2, -1);
                dateFrom = sdf.format(cal.getTime());
                break;
            }

            case YEAR: {
                cal.add(1, -1);
                dateFrom = sdf.format(cal.getTime());
                break;
            }

            case ALL: {
                // ALL clears both bounds, so the pair holds two empty strings rather than a date
                // range.
                dateFrom = "";
                dateTo = dateFrom;
                break;
            }

            // Not reached for the five constants, since each has its own case.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return new Pair<>(dateFrom, dateTo);
    }

    public static EnumEntries<IntervalType> getEntries() {
        return $ENTRIES;
    }
}
