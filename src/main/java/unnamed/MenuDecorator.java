package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Adds the entries that plug-ins registered to a body's contextual menu (ObjectMenuProvider): each registered
 * decorator is given the body and the entries so far.
 */
public final class MenuDecorator {
	private static final List<BiConsumer<Body, List<MenuEntry>>> decorators = new ArrayList<BiConsumer<Body, List<MenuEntry>>>();

	private MenuDecorator() {
	}

	public static void register(BiConsumer<Body, List<MenuEntry>> decorator) {
		// Duplicates are not checked, so a decorator registered twice runs twice.
		decorators.add(decorator);
	}

	public static void decorate(Body body, List<MenuEntry> entries) {
		// The loop runs over a copy, so a decorator that registers another one doesn't break it;
		// the new one runs from the next call on.
		for (BiConsumer<Body, List<MenuEntry>> decorator : new ArrayList<BiConsumer<Body, List<MenuEntry>>>(decorators)) {
			decorator.accept(body, entries);
		}
	}
}
