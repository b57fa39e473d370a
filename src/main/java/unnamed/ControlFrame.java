/*
 * Builds an always-on-top Swing window whose sliders and buttons drive the transform of one clip's
 * actor and of that clip's child clips. The constructor lays out nested MigLayout panels. It adds
 * one slider for each enabled, visible modifier of the clip, adds a time slider when the clip has
 * a timeline, and ends by calling resetSliders so the view starts from the midpoints. Each refresh
 * goes through refreshView, which builds a transform from the shared offset, time and camera
 * fields, applies it to the target and then passes it to applyToChildren, which walks the child
 * clips recursively. Layout constraints and label texts are read by index from a string table that
 * a static initializer fills once.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;
import Geometry2.Matrix4;
import Geometry2.Point3;
import Geometry2.Transform;
import Geometry2.Vector3;

/**
 * Frame that lets the user manipulate the selected actor
 * with sliders.
 */

@SuppressWarnings("serial")
public class ControlFrame extends JFrame
{
	private javax.swing.JPanel rootPanel;
	private javax.swing.JPanel mainPanel;
	private JPanel buttonPanel;
	private javax.swing.JPanel parameterPanel;
	private JPanel timePanel;
	/**
	 * Actor of the scene that every refresh transforms; the constructor stops building the window
	 * when it is null.
	 */
	Actor target;
	AppContext4 controller;
    Clip scene;
    Timeline timeline;
	/**
	 * Translation fed into refreshView; resetSliders zeroes it in place.
	 */
	Vector3 offset;
	/**
	 * Set to a slider's starting value when a parameter's name matches the matching table entry in
	 * createParamSlider; yaw, roll, panX, panY and zoom follow the same rule.
	 */
	double pitch;
	double yaw;
	double roll;
	Vector3 cameraPosition;
	/**
	 * Passed into the transform built by refreshView; resetSliders sets it back to 0.
	 */
	double time;
	double panX;
	double panY;
	double zoom;

	/**
	 * Each of these stays null when its parameter is disabled or hidden, which is why resetSliders
	 * checks each one.
	 */
	private JSlider sliderA;
	private JSlider sliderB;
	private JSlider sliderC;
	private JSlider sliderD;
	private JSlider sliderE;
	private JSlider sliderF;

	private JSlider timeSlider;

	/**
	 * Filled once by the static block below and read by fixed indices, so its 33 slots must cover
	 * every index used in this class.
	 */
	private static final String[] strings;

	static
	{
		// Decodes the string table in two parts, each made of length-prefixed chunks
		final String[] decoded = new String[33];
		// Seven-entry mask, cycled by character position and combined with the current key.
		final int[] mask = { 59, 64, 98, 41, 56, 108, 85 };
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 15;
		int key = 51;
		int pos = -1;
		boolean lastPart = false;
		while (true)
		{
			// With no data left, any unfilled slots are set to empty strings and decoding stops,
			// so the array never holds nulls.
			if (data.isEmpty())
			{
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			pos++;
			// pos first steps past the length character, then takes chunkLength characters as one
			// entry.
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				chars[index] ^= key ^ mask[index % 7];
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength)
			{
				// The character right after a chunk holds the length of the next chunk.
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			// After the first part runs out, the second part is decoded with its own first chunk
			// length and key, and lastPart ends the loop when that part runs out too.
			data = "";
			dataLength = data.length();
			chunkLength = 31;
			key = 56;
			pos = -1;
			lastPart = true;
		}
		strings = decoded;
	}

	/**
	 * Creates the frame for the given clip.
	 */
	public ControlFrame(final CalendarFrame parent, final Clip _scene)
	{
		// Fields get their defaults before the null check, so an early return still leaves a frame
		// with usable state.
		offset = new Vector3();
		buttonPanel = null;
		target = null;
		controller = null;
		scene = null;
		pitch = 0.0;
		yaw = 0.0;
		roll = 0.0;
		cameraPosition = Geometry.defaultCameraPosition();
		time = 0.0;
		panX = 0.0;
		panY = 0.0;
		zoom = 0.0;
		// A null clip leaves a bare, empty frame with none of the layout set up.
		if(_scene == null)
			return;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 700, 300);
		setPreferredSize(new Dimension(700, 700));
		rootPanel = new JPanel();
		rootPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(rootPanel);
		rootPanel.setLayout(new MigLayout("", strings[16], strings[29]));
		setAlwaysOnTop(true);
		controller = parent.getController();
		scene = _scene;
		timeline = scene.getTimeline();
		target = scene.getContent();
		// Without an actor there is nothing to transform, so the frame keeps only its root panel.
		if(target == null)
			return;
		if(scene == null)
			return;
		// Main panel holding the button, parameter and time panels.
		mainPanel = new javax.swing.JPanel();
		mainPanel.setLayout(new MigLayout("", strings[6], strings[0]));
		rootPanel.add(mainPanel, strings[11]);
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", strings[6], strings[27]));
		buttonPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED, java.awt.Color.DARK_GRAY, null), strings[14], javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.TOP, null, null));
		mainPanel.add(buttonPanel, strings[11]);
		JLabel label = new JLabel(strings[3]);
		buttonPanel.add(label, strings[10]);
		JLabel targetLabel = new JLabel(target.getDisplayName());
		buttonPanel.add(targetLabel, strings[12]);
		javax.swing.JButton btnAlign = new javax.swing.JButton(strings[25]);
		// Align resets the target to the identity transform under its own attributes, with all
		// four update flags set.
		btnAlign.addActionListener( _e ->
		{
			final Transform matrix = new Transform();
			final String[] names = ReservationFrame.getControlFlags();
			matrix.setIdentity();
			target.applyTransform(matrix, target.getAttributes(), true, true, true, true);
			// A Flags target is selected and added to the editor's current layer; with no current
			// layer the handler stops, and when control flags exist it also skips the ListItem
			// step.
			if(target instanceof Flags)
			{
				controller.getEditor().select((Selection) target);
				if(controller.getEditor().getCurrentLayer() == null)
					return;
				controller.getEditor().addFlags((Flags) target, controller.getEditor().getCurrentLayer(), null);
				if(names != null)
					return;
			}
			if((target instanceof ListItem) && (controller.getEditor().getCurrentLayer() != null))
			{
				controller.getEditor().addListItem((ListItem) target, controller.getEditor().getCurrentLayer());
			}
	    });
		buttonPanel.add(btnAlign, strings[28]);

		javax.swing.JButton btnReset = new javax.swing.JButton(strings[15]);
		// Reset works the same way as the constructor's final step: midpoints, zero time, then a
		// full refresh.
		btnReset.addActionListener( _e ->
		{
			resetSliders();
		});
		buttonPanel.add(btnReset, strings[2]);
		// Main parameter slider panel
		parameterPanel = new javax.swing.JPanel();
		parameterPanel.setLayout(new MigLayout("", strings[6], strings[27]));
		parameterPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED, java.awt.Color.DARK_GRAY, null), strings[19], javax.swing.border.TitledBorder.CENTER,
    	    javax.swing.border.TitledBorder.TOP, null, null));
		mainPanel.add(parameterPanel, strings[9]);
		// All six modifiers go through one shared counter, so only the sliders actually added take
		// layout rows.
		final AxisValue paramA = scene.getModifiers().a;
		final AxisValue paramB = scene.getModifiers().b;
		final AxisValue paramC = scene.getModifiers().c;
		final AxisValue paramD = scene.getModifiers().d;
		final AxisValue paramE = scene.getModifiers().e;
		final AxisValue paramF = scene.getModifiers().f;
		final RowCounter counter = new RowCounter(0);
		sliderA = createParamSlider(paramA, counter);
		sliderB = createParamSlider(paramB, counter);
		sliderC = createParamSlider(paramC, counter);
		sliderD = createParamSlider(paramD, counter);
		sliderE = createParamSlider(paramE, counter);
		sliderF = createParamSlider(paramF, counter);
		// Time slider panel
		timePanel = new JPanel();
		timePanel.setLayout(new MigLayout("", strings[6], strings[27]));
		timePanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED, java.awt.Color.DARK_GRAY, null), strings[31], javax.swing.border.TitledBorder.CENTER,
			javax.swing.border.TitledBorder.TOP, null, null));
		mainPanel.add(timePanel, strings[23]);
		// The clip's current bindings are stored as control bindings before the time slider exists
		// and before updateBindings runs.
		if(scene.getTimeline() != null)
		{
			final Attributes2 file = scene.getBindings();
			scene.setCtrlBindings(file);   // Save initial configuration
			timeSlider = createTimeSlider();
    	}
		scene.updateBindings();
		if(scene.getTimeline() != null)
		{
			// The matrix cache is rebuilt only for clips with a timeline, after the bindings have
			// been updated.
			scene.rebuildMatrixCache();
		}
		// Runs last, once all sliders exist, so the first refresh sees every slider at its start
		// value.
		resetSliders();
	}

	/**
	 * Moves every parameter slider back to its midpoint and the
	 * time slider to zero, then refreshes the view.
	 */
	private void resetSliders()
	{
		offset.set(0.0F, 0.0F, 0.0F);
		time = 0;

		if (sliderA != null)
		{
			// Integer midpoint, for example min -180 and max 180 give 0, and min 0 and max 5 give
			// 2.
			sliderA.setValue((sliderA.getMaximum() + sliderA.getMinimum()) / 2);
		}
		if (sliderB != null)
		{
			sliderB.setValue((sliderB.getMaximum() + sliderB.getMinimum()) / 2);
		}
		if (sliderC != null)
		{
			sliderC.setValue((sliderC.getMaximum() + sliderC.getMinimum()) / 2);
		}
		if (sliderD != null)
		{
			sliderD.setValue((sliderD.getMaximum() + sliderD.getMinimum()) / 2);
		}
		if (sliderE != null)
		{
			sliderE.setValue((sliderE.getMaximum() + sliderE.getMinimum()) / 2);
		}
		if (sliderF != null)
		{
			sliderF.setValue((sliderF.getMaximum() + sliderF.getMinimum()) / 2);
		}
		if (timeSlider != null)
		{
			timeSlider.setValue(0);
		}
		// Both flags are true, so the reset updates every clip and uses the scene's bindings as
		// the base rather than the target's attributes.
		refreshView(true, true);
	}

	/**
	 * Creates the Time slider.
	 */
	private JSlider createTimeSlider()
	{
		JSlider slider = null;
		JLabel label = new JLabel(strings[20]);
		timePanel.add(label, strings[7]);
		// The slider counts whole seconds from the clip's start; the listener gets the start in
		// milliseconds.
		long startTime = scene.getStartCalendar().getTimeInMillis();
		long endTime = scene.getEndCalendar().getTimeInMillis();
		// Convert the Calendar span to seconds
		long timeSpan = (endTime - startTime) / 1000;
		// For example, a one-hour clip spans 3600000 ms, which gives a maximum of 3600 and major
		// ticks every 360 seconds; a span under 10 seconds gives a tick spacing of 0.
		slider = new JSlider(SwingConstants.HORIZONTAL, 0, (int) timeSpan, 0);
		slider.addChangeListener(new SliderTimeListener(this, startTime));
		slider.setMajorTickSpacing((int) timeSpan / 10);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		timePanel.add(slider, strings[13]);
		return slider;
	}

	/**
	 * Creates the slider for one parameter if it is enabled and visible.
     *
     * @param _param The parameter the slider controls
     * @param _counter The layout row counter, advanced for each slider added
     * @return the slider, or null if none was created
     */
	private JSlider createParamSlider(final AxisValue _param, final RowCounter _counter)
	{
		final String[] names = ReservationFrame.getControlFlags();
		JSlider slider = null;
		// A disabled or hidden parameter gets no label, no slider and no row, and the method
		// returns null.
		if (_param.enabled)
		{
			if (_param.visible)
			{
				JLabel label = new JLabel(_param.name);
				parameterPanel.add(label, strings[30] + _counter.getValue() + strings[22]);
				// The cast applies to the sum before the integer division: min -10.5 and max 20.3
				// sum to 9.8, cast to 9, and give 4.
				int initVal = (int) (_param.min + _param.max) / 2;
				slider = new JSlider(SwingConstants.HORIZONTAL, (int) _param.min, (int) _param.max, initVal);
				// Assigns the starting value to the field whose name matches; once control flags
				// exist, the first match ends the checks.
				paramCheck:
				{
					if (_param.name.equals(strings[32]))
					{
						pitch = initVal;
						if (names != null)
							break paramCheck;
					}
					if (_param.name.equals(strings[21]))
					{
						yaw = initVal;
						if (names != null)
							break paramCheck;
					}
					if (_param.name.equals(strings[4]))
					{
						roll = initVal;
						if (names != null)
							break paramCheck;
					}
					if (_param.name.equals(strings[18]))
					{
						panX = initVal;
						if (names != null)
							break paramCheck;
					}
					if (_param.name.equals(strings[5]))
					{
						panY = initVal;
						if (names != null)
							break paramCheck;
					}
					if (_param.name.equals(strings[26]))
					{
						zoom = initVal;
					}
				}
				// The listener is given the start value and the parameter, so it can measure
				// movement from the start.
				slider.addChangeListener(new ParamSliderListener(this, initVal, _param));
				slider.setMajorTickSpacing((int) _param.tickSpacing);
				slider.setPaintTicks(true);
				slider.setPaintLabels(true);
				parameterPanel.add(slider, strings[1] + _counter.getValue() + strings[24]);
				// The counter is advanced only after both label and slider have been added, so the
				// next slider goes on the next row.
				_counter.setValue(_counter.getValue() + 1);
			}
		}
		return slider;
	}

	/**
	 * Applies the current slider values to the target and its children.
     *
     * @param updateAllClips passed on to every transform update.
     * @param applyAsBase true to use the scene's bindings instead of the
     * target's own attributes.
	 */
	void refreshView(final boolean updateAllClips, final boolean applyAsBase)
	{
		final FileNamer nameTool = ActionRegistry.getInstance().getFileNamer();
		// The offset and a unit scale both pass through the same conversion, so position and scale
		// share its axis mapping.
		final Vector3 position = nameTool.convert(offset, true);
		final Vector3 scale = nameTool.convert(new Vector3(1.0, 1.0, 1.0), true);
		// Scale components are made non-negative whatever signs the conversion returns.
		scale.x = Math.abs(scale.x);
		scale.y = Math.abs(scale.y);
		scale.z = Math.abs(scale.z);
		Matrix4 currentTransform = new Matrix4();
		currentTransform.setIdentity();
		// The translation entries of the freshly identity-set matrix are passed along with
		// position, time, camera position and scale.
		Transform tempTransform = MatrixIO.buildTransform(position.x, position.y, position.z, time, cameraPosition.x, cameraPosition.y,
			cameraPosition.z, currentTransform.m03, currentTransform.m13, currentTransform.m23, scale.x, scale.y, scale.z);
		Attributes2 controllingFile = null;
		// applyAsBase picks the scene's bindings; otherwise the target's own attributes control
		// the update.
		if(applyAsBase)
		{
			controllingFile = scene.getBindings();
		}
		else
		{
			controllingFile = target.getAttributes();
		}
		target.applyTransform(tempTransform, controllingFile, true, true, updateAllClips, true);
		// The base transform is read after the target has been updated and then passed down
		// unchanged to every level of children as transfer.
		final Transform result = new Transform(ControlFactory.getBaseTransform(controllingFile, target));
		// Apply parenting translations etc.
		applyToChildren(scene, tempTransform, result, updateAllClips);
	}

	/**
	 * Completes the recursive 'parenting' for the current scene.
     *
     * @param clip The clip whose children are updated.
     * @param parentedTransform The transform applied to the parent.
     * @param transfer The base transform of the top-level target.
     * @param updateAllClips passed on to every transform update.
	 */
	private void applyToChildren(final Clip clip, final Transform parentedTransform, final Transform transfer, final boolean updateAllClips)
	{
		final String[] names = ReservationFrame.getControlFlags();
		final ArrayList children = clip.getChildren();
		// A clip with no children ends the recursion.
		if (children == null || children.size() <= 0)
		{
			return;
		}
		final Tool tool = clip.getContent().getTool();
		final Transform identity = new Transform();
		for (Object element : children)
		{
			Clip child = (Clip) element;
			// Only the first key of each child is checked, so each child must have at least one
			// key.
			final HistoryEntry key = child.getKeys().get(0);
			final boolean visible = key.isVisible();
			final Actor actor = child.getContent();
			if(visible)
			{
				final Point3 vec = actor.getTool().getPosition();
				// When control flags exist, a visible child whose tool lies more than 0.1 from the
				// parent's tool is skipped entirely and gets no transform.
				if((tool.distanceTo(vec.x, vec.y, vec.z) > 0.1) && names != null)
				{
					continue;
				}
				if(key.isVisible())
				{
					// For a visible child, the user is asked to confirm; answering yes hides that
					// key, and the child is still transformed.
					final int result = JOptionPane.showConfirmDialog(this, ControlFrame.strings[17], ControlFrame.strings[8], JOptionPane.YES_NO_OPTION);
					if(result == JOptionPane.YES_OPTION)
					{
						key.setVisible(false);
					}
				}
			}
			// One Transform is reused for each child, so it must be reset before composing.
			identity.setIdentity();
			Attributes2 controllingFile = actor.getAttributes();
			Transform tempTransform = new Transform(ControlFactory.getBaseTransform(controllingFile, actor));
			// The parent's transform is wrapped by transfer on one side and its inverse on the
			// other, so children see it relative to the top-level base.
			identity.mul(transfer);
			identity.mul(parentedTransform);
			final Transform nullMatrix = new Transform(transfer);
			nullMatrix.invert();
			if(null != nullMatrix)
			{
				identity.mul(nullMatrix);
			}
			// Grandchildren get the composite before this child's own base is multiplied in, so
			// each level adds only its own offset.
			applyToChildren(child, identity, transfer, updateAllClips);
			identity.mul(tempTransform);
			// Children are updated under their own attributes, with the second flag false, unlike
			// the top-level target.
			actor.applyTransform(identity, controllingFile, false, true, updateAllClips, true);
		}
	}
}
