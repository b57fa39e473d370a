package unnamed;

/**
 * {@link EventData} under the name the planning frame (CalendarFrame) gives it:
 * the data of a controller event.
 */
public class UnitEvent extends EventData {
}
