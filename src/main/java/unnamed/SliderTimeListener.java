package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A listener which sets the time on the scene.
 */
class SliderTimeListener implements ChangeListener
{

    /** Reference to the scene. */
    final ControlFrame scene;

    /**
     * The value from which we will start.
     */
    private final long value;

    /**
     * Creates a new instance.
     *
     * @param scene The reference to the scene.
     * @param value The initial value.
     */
    SliderTimeListener(ControlFrame scene, long value)
    {
        this.scene = scene;
        this.value = value;
    }

    /**
     * Changes the time.
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        Object source = e.getSource();
        int v = ((JSlider) source).getValue();
        scene.timeline.setTime(0L, v * 1000 + value, null, false);
    }

}
