package unnamed;

import javax.swing.JDialog;

/**
 * The program's progress dialog of long jobs (Exporter, FileImportDialog), and the switches of
 * the run the dialogs read (RadioChoiceDialog's isFlagSet; MessageDialog's guard and verbose
 * switch).
 */
public class Environment extends JDialog
{
    private static final long serialVersionUID = 1L;

    /** Control-flow guard of RadioChoiceDialog: set, so that its choices are checked before they are read. */
    public static boolean isFlagSet()
    {
        return true;
    }

    // The progress dialog: a message and a progress bar.

    private final javax.swing.JLabel message = new javax.swing.JLabel(" ");
    private final javax.swing.JProgressBar progress = new javax.swing.JProgressBar(0, 100);

    public Environment()
    {
        super();
    }

    /**
     * A progress dialog over the window.
     *
     * @param resizable   whether the user can resize it
     * @param undecorated whether it stays without closing button (it closes when its job ends)
     * @param text        the message shown first
     */
    public Environment(java.awt.Window owner, java.awt.Dialog.ModalityType modality, String title, boolean resizable,
            boolean undecorated, String text)
    {
        super(owner, title, modality);
        setResizable(resizable);
        setDefaultCloseOperation(undecorated ? javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE : javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout(8, 8));
        panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        message.setText(text == null || text.isEmpty() ? " " : text);
        progress.setStringPainted(true);
        panel.add(message, java.awt.BorderLayout.NORTH);
        panel.add(progress, java.awt.BorderLayout.CENTER);
        setContentPane(panel);
        setSize(420, 120);
        setLocationRelativeTo(owner);
    }

    /** Shows the progress, from 0 to 1. */
    public void setProgress(float fraction)
    {
        progress.setValue(Math.round(fraction * 100));
    }

    public void setMessage(String text)
    {
        message.setText(text == null || text.isEmpty() ? " " : text);
    }

    // MessageDialog's switches: its messages are kept; in verbose mode its details stay shown.

    /** Control-flow guard of MessageDialog: set, so that its short and detail messages are kept. */
    public static boolean isDebugMode()
    {
        return true;
    }

    public static boolean isVerbose()
    {
        return Debug.isVerbose();
    }

    // FileImportDialog: the dialog's progress as a progress handle (in percent) and its message label.
    private final ProgressBarHandle progressHandle = new ProgressBarHandle()
    {
        private static final long serialVersionUID = 1L;

        @Override
        public void setProgress(int percent)
        {
            progress.setValue(percent);
        }

        @Override
        public void setProgress(float percent)
        {
            progress.setValue(Math.round(percent));
        }
    };

    public ProgressBarHandle getProgressBar()
    {
        return progressHandle;
    }

    public javax.swing.JLabel getStatusLabel()
    {
        return message;
    }
}
