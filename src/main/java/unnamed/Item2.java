package unnamed;

import java.util.Calendar;

/**
 * What the timeline actions need of an element of the timeline (a clip or a group):
 * its row, its start and duration, its links and whether it plays.
 * {@link TimelineElement} implements it.
 */
public interface Item2 {
	int getYPosition();

	Calendar getStartDate();

	long getDuration();

	void link(Clip clip);

	void unlink(Clip clip);

	void setPlaying(boolean playing);
}
