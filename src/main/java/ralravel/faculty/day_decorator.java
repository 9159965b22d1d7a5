package ralravel.faculty;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Marks the given days of a MaterialCalendarView with a dot in one colour, e.g. green for days
 * with attendance.
 */
public class day_decorator implements DayViewDecorator {

    private final int color;
    private final HashSet<CalendarDay> dates;

    public day_decorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // A copy, so later changes to the caller's list do not change what is marked.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(5, color));
    }
}
