package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A tool that takes the user's picks, step by step, and makes something of them: its steps
 * (ClassSetHolder: the kinds of Element2 each step takes and its prompt) and the elements picked
 * so far.
 *
 * The tools call one API under two sets of names, both served here: getDescriptors /
 * getToolDescriptors (the steps), getTitle / getIdentifier (the prompt), getTypeName / getLabel,
 * accept(Element2) / accepts(Object), allowsMultiple / isRepeatable, tryAdd / process (taking a
 * picked location), addElement / addTarget, the fields elements / targets (one list), and
 * computeResult / getResult. A tool overrides one name of each pair; the other calls it.
 *
 * A tool is put into the program at its creation: into a menu (a list of entries, at an index),
 * onto a tool bar (a button at an index) or into a list of button factories (at an index). The
 * view offers it what the user picks ({@link #offer(Object)}) between {@link #begin} and
 * {@link #finish()}.
 */
public abstract class ToolBase implements MenuEntry {

    /** The elements picked so far, in order (also named targets). */
    protected final List<Element2> elements = new ArrayList<Element2>();
    protected final List<Element2> targets = elements;
    /** The number of elements picked so far. */
    protected int itemCount;

    private boolean active = true;
    private Object subject;
    private Function<Object, Handle> handles;

    public ToolBase() {
    }

    /** A tool that is an entry of the menu, at the index. */
    public ToolBase(List<MenuEntry> menu, int index) {
        menu.add(index, this);
    }

    /** A tool with a button on the tool bar, at the index, that begins it. */
    public ToolBase(JToolBar toolBar, int index) {
        JButton button = new JButton(String.valueOf(getIdentifier()));
        button.setToolTipText(getLabel());
        button.addActionListener(e -> begin(null, null));
        toolBar.add(button, index);
    }

    /** A tool with a button factory in the list, at the index, whose buttons begin it. */
    public ToolBase(int index, List<ButtonFactory> buttons) {
        ButtonFactory factory = new ButtonFactory(getIdentifier(), getIdentifier(), (String) null, 16, ComponentState.ENABLED, false, JButton.class);
        factory.setAction(e -> begin(null, null));
        buttons.add(index, factory);
    }

    /** The tool's steps: what each pick takes, and its prompt. */
    public List<ClassSetHolder> getDescriptors() {
        return Collections.emptyList();
    }

    public List<ClassSetHolder> getToolDescriptors() {
        return getDescriptors();
    }

    /** The tool's title (its prompt), or null. */
    public Messages getTitle() {
        return null;
    }

    public Messages getIdentifier() {
        return getTitle();
    }

    /** The name of what the tool makes, or null. */
    public String getTypeName() {
        return null;
    }

    public String getLabel() {
        return getTypeName();
    }

    /** The step the next pick is for: the last one again once all are taken. */
    protected ClassSetHolder currentStep() {
        List<ClassSetHolder> steps = getToolDescriptors();
        if (steps == null || steps.isEmpty()) {
            return null;
        }
        return steps.get(Math.min(elements.size(), steps.size() - 1));
    }

    /** Whether the element is of a kind the current step takes. */
    protected boolean accept(Element2 element) {
        ClassSetHolder step = currentStep();
        if (step == null || step.getTypes() == null) {
            return false;
        }
        for (Class<? extends Element2> type : step.getTypes()) {
            if (type.isInstance(element)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the tool takes the picked object (an Element2 the current step takes). */
    public boolean accepts(Object data) {
        return data instanceof Element2 && accept((Element2) data);
    }

    /** Whether the tool takes more picks than its steps (each further one for the last step). */
    protected boolean allowsMultiple() {
        return false;
    }

    protected boolean isRepeatable() {
        return allowsMultiple();
    }

    /** Whether the element is not picked already. */
    public boolean checkUnique(Object ref) {
        for (Element2 element : elements) {
            if (element == ref) {
                return false;
            }
        }
        return true;
    }

    /** The element the tool keeps for a picked object: the object itself when it is an Element2. */
    public Element2 toAction(Object data) {
        return data instanceof Element2 ? (Element2) data : null;
    }

    /** Keeps the picked location some other way than as an element; true when kept so. */
    protected boolean recordItem(RouteItem item) {
        return false;
    }

    /** Takes a picked location: adds it to the elements. */
    protected boolean tryAdd(RouteItem item) {
        addElement(item);
        return true;
    }

    protected boolean process(RouteItem item) {
        return tryAdd(item);
    }

    /** Adds a picked element. */
    public void addElement(Element2 element) {
        elements.add(element);
        itemCount = elements.size();
    }

    public void addTarget(Element2 element) {
        addElement(element);
    }

    /** Makes what the tool makes of the picked elements; null when nothing is made. */
    public Object computeResult() {
        return null;
    }

    public Object getResult() {
        return computeResult();
    }

    /**
     * Begins the tool on the subject (or null): forgets earlier picks.
     * @param handles finds the view's picking handle for each kind the steps take (or null)
     */
    public void begin(Object subject, Function<Object, Handle> handles) {
        this.subject = subject;
        this.handles = handles;
        elements.clear();
        itemCount = 0;
        setActive(true);
    }

    /** Ends the tool: it takes no more picks. */
    protected void end() {
        setActive(false);
        subject = null;
        handles = null;
    }

    /**
     * Offers the tool what the user picked. Taken when the tool is active, accepts it and has not
     * taken it already; a picked location goes through recordItem, then process.
     * @return whether it was taken
     */
    public boolean offer(Object data) {
        if (!active || isComplete() || !accepts(data)) {
            return false;
        }
        Element2 element = toAction(data);
        if (element == null || !checkUnique(element)) {
            return false;
        }
        if (element instanceof RouteItem) {
            RouteItem item = (RouteItem) element;
            return recordItem(item) || process(item);
        }
        addElement(element);
        return true;
    }

    /** Whether every step has its pick (never for a tool that repeats its last step). */
    public boolean isComplete() {
        List<ClassSetHolder> steps = getToolDescriptors();
        return !isRepeatable() && steps != null && elements.size() >= steps.size();
    }

    /** Makes the result of the picks and ends the tool. */
    public Object finish() {
        try {
            return getResult();
        } finally {
            end();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** What the tool was begun on, or null. */
    public Object getSubject() {
        return subject;
    }

    /** The view's picking handle for the kind, or null. */
    public Handle getHandle(Object kind) {
        return handles == null ? null : handles.apply(kind);
    }
}
