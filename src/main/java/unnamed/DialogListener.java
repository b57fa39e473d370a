/*
 * Routes each of 23 events through four chained layers of default methods, so an implementer can
 * override only the layer it knows and still receive events raised under any earlier layer's name.
 * A call enters at its own layer and moves only downward: a dialog-name call skips the frame
 * layer, and a call to a single-letter name reaches only that last layer. Each frame-layer method
 * passes its UnitEvent on where EventData is expected, so UnitEvent must be an EventData. If an
 * override of a forwarding method does not call the interface default, that event stops there.
 */
package unnamed;

import java.util.EventListener;

/**
 * Listener of the controller's and the dialogs' events: 23 events, each with
 * its data ({@link EventData}; the frame's names take a {@link UnitEvent}).
 *
 * The implementers name the 23 methods in four ways: the planning frame
 * (onTimeChanged ... onSettingsChanged), the base dialog (eventCreated ...
 * eventHidden), the document tree (onProjectOpened ... onShutdown) and the
 * clip editor (a ... w). The n-th method of each set is the same event. Each
 * name is a default method that hands the event on to the same event of the
 * next set, the last set does nothing; so calling the frame's name (or the
 * dialog's, from a dialog) reaches whichever set an implementer wrote.
 */
public interface DialogListener extends EventListener {

	default void onTimeChanged(UnitEvent e) {
		eventCreated(e);
	}

	default void onUnitAdded(UnitEvent e) {
		eventUpdated(e);
	}

	default void onUnitRemoved(UnitEvent e) {
		eventDeleted(e);
	}

	/**
	 * This overload and the EventData one below are different events: the fourth and the
	 * sixteenth. A call with a value whose static type is UnitEvent picks this one, because it is
	 * the most specific, and goes on to eventMoved. A call whose argument is typed as EventData
	 * goes to onSelectionChanged(EventData) and then p.
	 */
	default void onSelectionChanged(UnitEvent e) {
		eventMoved(e);
	}

	default void onFilterChanged(UnitEvent e) {
		eventResized(e);
	}

	default void onModelLoaded(UnitEvent e) {
		eventCopied(e);
	}

	default void onViewChanged(UnitEvent e) {
		eventPasted(e);
	}

	default void onDataReloaded(UnitEvent e) {
		eventCut(e);
	}

	default void onTimeRangeChanged(UnitEvent e) {
		eventSelected(e);
	}

	default void onModelCleared(UnitEvent e) {
		eventDeselected(e);
	}

	default void onScenarioLoaded(UnitEvent e) {
		eventOpened(e);
	}

	default void onEventAdded(UnitEvent e) {
		eventClosed(e);
	}

	default void onEventRemoved(UnitEvent e) {
		eventSaved(e);
	}

	default void onEventChanged(UnitEvent e) {
		eventCancelled(e);
	}

	default void onGroupAdded(UnitEvent e) {
		eventConfirmed(e);
	}

	default void onScenarioCleared(UnitEvent e) {
		eventAdded(e);
	}

	default void onUnitChanged(UnitEvent e) {
		eventRemoved(e);
	}

	default void onGroupRemoved(UnitEvent e) {
		eventChanged(e);
	}

	default void onGroupChanged(UnitEvent e) {
		eventPrinted(e);
	}

	default void onPlaybackStarted(UnitEvent e) {
		eventExported(e);
	}

	default void onPlaybackStopped(UnitEvent e) {
		eventImported(e);
	}

	default void onPlaybackPaused(UnitEvent e) {
		eventShown(e);
	}

	default void onSettingsChanged(UnitEvent e) {
		eventHidden(e);
	}

	default void eventCreated(EventData e) {
		onProjectOpened(e);
	}

	default void eventUpdated(EventData e) {
		onProjectReloaded(e);
	}

	default void eventDeleted(EventData e) {
		onProjectClosing(e);
	}

	default void eventMoved(EventData e) {
		onProjectClosed(e);
	}

	default void eventResized(EventData e) {
		onProjectStarted(e);
	}

	default void eventCopied(EventData e) {
		onProjectStopped(e);
	}

	default void eventPasted(EventData e) {
		onProjectLocked(e);
	}

	default void eventCut(EventData e) {
		onProjectUnlocked(e);
	}

	default void eventSelected(EventData e) {
		onProjectRefreshed(e);
	}

	default void eventDeselected(EventData e) {
		onProjectSaved(e);
	}

	default void eventOpened(EventData e) {
		onProjectExported(e);
	}

	default void eventClosed(EventData e) {
		onProjectImported(e);
	}

	default void eventSaved(EventData e) {
		onItemCreated(e);
	}

	default void eventCancelled(EventData e) {
		onItemRemoved(e);
	}

	default void eventConfirmed(EventData e) {
		onItemRenamed(e);
	}

	/**
	 * The argument is typed EventData here, so this resolves to the sixteenth event's
	 * onSelectionChanged(EventData), not the frame's UnitEvent overload. That keeps the chain
	 * moving forward instead of looping back to eventMoved.
	 */
	default void eventAdded(EventData e) {
		onSelectionChanged(e);
	}

	default void eventRemoved(EventData e) {
		onStartupDone(e);
	}

	default void eventChanged(EventData e) {
		onDataReset(e);
	}

	default void eventPrinted(EventData e) {
		onFocusLost(e);
	}

	default void eventExported(EventData e) {
		onFocusGained(e);
	}

	default void eventImported(EventData e) {
		onThemeChanged(e);
	}

	/**
	 * This resolves to onSettingsChanged(EventData) and then v. Reaching the frame's UnitEvent
	 * overload instead would send the call to eventHidden, the wrong event.
	 */
	default void eventShown(EventData e) {
		onSettingsChanged(e);
	}

	default void eventHidden(EventData e) {
		onShutdown(e);
	}

	default void onProjectOpened(EventData e) {
		a(e);
	}

	default void onProjectReloaded(EventData e) {
		b(e);
	}

	default void onProjectClosing(EventData e) {
		c(e);
	}

	default void onProjectClosed(EventData e) {
		d(e);
	}

	default void onProjectStarted(EventData e) {
		e(e);
	}

	default void onProjectStopped(EventData e) {
		f(e);
	}

	default void onProjectLocked(EventData e) {
		g(e);
	}

	default void onProjectUnlocked(EventData e) {
		h(e);
	}

	default void onProjectRefreshed(EventData e) {
		i(e);
	}

	default void onProjectSaved(EventData e) {
		j(e);
	}

	default void onProjectExported(EventData e) {
		k(e);
	}

	default void onProjectImported(EventData e) {
		l(e);
	}

	default void onItemCreated(EventData e) {
		m(e);
	}

	default void onItemRemoved(EventData e) {
		n(e);
	}

	default void onItemRenamed(EventData e) {
		o(e);
	}

	default void onSelectionChanged(EventData e) {
		p(e);
	}

	default void onStartupDone(EventData e) {
		q(e);
	}

	default void onDataReset(EventData e) {
		r(e);
	}

	default void onFocusLost(EventData e) {
		s(e);
	}

	default void onFocusGained(EventData e) {
		t(e);
	}

	default void onThemeChanged(EventData e) {
		u(e);
	}

	default void onSettingsChanged(EventData e) {
		v(e);
	}

	default void onShutdown(EventData e) {
		w(e);
	}

	/**
	 * These 23 methods are the chain's end and do nothing by default. An implementer of the
	 * clip-editor names overrides them directly, since every earlier layer eventually forwards
	 * here.
	 */
	default void a(EventData e) {
	}

	default void b(EventData e) {
	}

	default void c(EventData e) {
	}

	default void d(EventData e) {
	}

	default void e(EventData e) {
	}

	default void f(EventData e) {
	}

	default void g(EventData e) {
	}

	default void h(EventData e) {
	}

	default void i(EventData e) {
	}

	default void j(EventData e) {
	}

	default void k(EventData e) {
	}

	default void l(EventData e) {
	}

	default void m(EventData e) {
	}

	default void n(EventData e) {
	}

	default void o(EventData e) {
	}

	default void p(EventData e) {
	}

	default void q(EventData e) {
	}

	default void r(EventData e) {
	}

	default void s(EventData e) {
	}

	default void t(EventData e) {
	}

	default void u(EventData e) {
	}

	default void v(EventData e) {
	}

	default void w(EventData e) {
	}
}
