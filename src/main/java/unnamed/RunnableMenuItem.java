package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A JMenuItem attached to a Runnable. Clicking on the JMenuItem will cause this
 * item to run.
 * 
 * @see JMenuItem
 * @see Runnable
 */
public class RunnableMenuItem extends JMenuItem implements ActionListener, Runnable {
	private Runnable action;
	final MenuBuilder owner;

	private MenuBuilder style = null;
	
	/**
	 * Constructor for RunnableMenuItem.
	 * 
	 * @param name
	 *            String
	 * @param icon
	 *            Icon
	 * @param newAction
	 *            Runnable
	 */
	public RunnableMenuItem(MenuBuilder owner, String name, Icon icon, Runnable newAction, MenuBuilder newStyle) {
		super(name, icon);
		this.owner = owner;
		action = newAction;
		style = newStyle;
		setFont(owner.font);
		addActionListener(this);
	}

	/**
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		boolean activeStyle = FieldSpec.getFlags() != null;
		setOpaque(false);
		if (action == null) {
			setArmed(false);
			if (activeStyle) {
				setForeground(Layouts.getTextColor());
			}
		} else {
			setForeground(Layouts.getTextColor());
		}

		super.paint(g);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		run();
	}

	/**
	 * Run the associated action.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if (action != null) {
			action.run();
		}
	}
}
