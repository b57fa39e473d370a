package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTreeTable;

/**
 * TreeActions -- actions on the groups and clips shown in the
 * calendar frame.
 */

public class TreeActions
{

  private static final String[] strings;

  /* Decodes the packed string table. */

  static
  {
    String[] decoded = new String[37];
    int count = 0;
    String packed = "";
    int packed_length = packed.length();
    char chunk_length = '\u0016';
    int pos = -1;
    int key = 126;
    boolean second_part = false;

    while (true)
    {
      if (packed.isEmpty())
      {
        Arrays.fill(decoded, count, decoded.length, "");
        break;
      }
      pos += 1;
      char[] chars = packed.substring(pos, pos + chunk_length).toCharArray();
      int k = 0;
      do
      {
        int salt;
        switch (k % 7)
        {
          case 0:
            salt = 76;
            break;
          case 1:
            salt = 101;
            break;
          case 2:
            salt = 3;
            break;
          case 3:
            salt = 17;
            break;
          case 4:
            salt = 43;
            break;
          case 5:
            salt = 50;
            break;
          default:
            salt = 91;
            break;
        }
        chars[k] = (char) (chars[k] ^ (key ^ salt));
        k += 1;
      }
      while (k < chars.length);
      decoded[count++] = new String(chars).intern();

      if ((pos += chunk_length) < packed_length)
      {
        chunk_length = packed.charAt(pos);
        continue;
      }

      if (second_part)
      {
        break;
      }

      packed = "";
      packed_length = packed.length();
      chunk_length = '\u000b';
      pos = -1;
      key = 65;
      second_part = true;
    }

    strings = decoded;
  }

  /*
   * Public shell method: presents a folder selector for the supplied
   * item node.
   */

  public static void showFolderChooser(CalendarFrame calendarFrame, ItemGroup group)
  {
    AppContext4 controller = calendarFrame.getController();

    if (group.isRoot())
    {
      new JOptionPane();
      JOptionPane.showMessageDialog(calendarFrame,
                                    strings[30],
                                    strings[35],
                                    JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    ItemTree content = new ItemTree(new ItemNode(new MapEntryWriter(), false, false));
    ItemNode root_node = content.getRoot();
    Item3 selected_entry = null;

    for (int folder_index = 0; folder_index < controller.getFolders().size(); folder_index++)
    {
      Folder folder = controller.getFolders().get(folder_index);

      if (folder.isVisible())
      {
        ItemNode folder_node = new ItemNode(folder, false, false);

        for (int item_index = 0; item_index < folder.getItems().size(); item_index++)
        {
          Item3 cand = (Item3) folder.getItems().get(item_index);

          if (cand.isVisible())
          {
            boolean found = cand.getGroups().contains(group);
            if (found)
            {
              selected_entry = cand;
            }
            folder_node.getChildren().add(new ItemNode(cand, found, true));
          }
        }

        root_node.getChildren().add(folder_node);
      }
    }

    {
      String title = strings[15];
      JFrame host =
          (AppHost.getCurrent() != null ? AppHost.getCurrent().getFrame()
              : null);
      TreeDialog dialog = new TreeDialog(host, content, title);
      JXTreeTable tree_table = dialog.getTable();
      tree_table.addMouseListener(new TreeMouseListener(
                                                        tree_table, group,
                                                        controller, selected_entry,
                                                        dialog));
      dialog.setAlwaysOnTop(true);
      dialog.setVisible(true);
    }

    return;
  }

  /*
   * Public shell method: opens the item editor for the supplied node.
   */

  public static void openItemEditor(CalendarFrame calendarFrame, ItemGroup group)
  {
    AppContext4 controller = null;

    controller = calendarFrame.getController();

    if (group.isRoot())
    {
      new JOptionPane();
      JOptionPane
          .showMessageDialog(calendarFrame, strings[27], strings[35],
                             JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    new EntryEditDialog(controller, group);

    return;
  }

  public static void applyItemAction(CalendarFrame calendarFrame, Clip clip)
  {
    Attributes2 args = null;
    AppContext4 controller = null;
    Actor content = null;

    controller = calendarFrame.getController();
    args = new Attributes2();
    content = clip.getContent();

    /*
     * Flags content is deselected and then moved to the selected item;
     * list item content is recorded and moved to the selected item.
     */

    if (content instanceof Flags)
    {
      controller.getSelection().deselect((Selection) content);
      if (controller.getSelection().getSelectedItem() == null)
      {
        return;
      }
      controller.getSelection().moveFlags((Flags) content,
                                          controller.getSelection().getSelectedItem(),
                                          null);
      return;
    }
    if (content instanceof ListItem)
    {
      args.put(strings[17], content);
      if (controller.getSelection().getSelectedItem() != null)
      {
        controller.getSelection().moveListItem((ListItem) content,
                                               controller.getSelection().getSelectedItem());
      }
    }

    return;
  }

  /* ---- Context menu actions ---- */

  public static void showCreateFolderDialog(CalendarFrame calendarFrame, ItemGroup group)
  {
    if (group.isRoot() == false)
    {
      SequenceEditDialog dlg = new SequenceEditDialog(strings[3],
                                                      calendarFrame,
                                                      group);
      calendarFrame.getController().registerDialog(dlg);
      dlg.setVisible(true);
      dlg.pack();
      return;
    }

    new JOptionPane();
    JOptionPane
        .showMessageDialog(calendarFrame, strings[24], strings[35],
                           JOptionPane.INFORMATION_MESSAGE);
    return;
  }

  public static void showCreateItemDialog(CalendarFrame calendarFrame, Clip clip)
  {
    AppContext4 controller = null;

    controller = calendarFrame.getController();

    if (((ItemGroup) clip.getGroup()).isRoot() == false)
    {
      ClipDialog dlg = new ClipDialog(strings[4], calendarFrame, clip);
      calendarFrame.getController().registerDialog(dlg);
      controller.registerDialog(dlg);
      dlg.setVisible(true);
      dlg.pack();
      return;
    }

    new JOptionPane();
    JOptionPane
        .showMessageDialog(calendarFrame, strings[20], strings[35],
                           JOptionPane.INFORMATION_MESSAGE);
    return;
  }

  public static void confirmDeleteItem(CalendarFrame calendarFrame, Clip clip)
  {
    AppContext4 controller = null;

    controller = calendarFrame.getController();

    if (((ItemGroup) clip.getGroup()).isRoot() == true)
    {
      new JOptionPane();
      JOptionPane
          .showMessageDialog(calendarFrame, strings[25], strings[35],
                             JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    if (JOptionPane.showConfirmDialog(calendarFrame,
                                      strings[5],
                                      strings[33],
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
    {
      controller.deleteClip(clip);
    }

    return;
  }

  public static void confirmRemoveItem(CalendarFrame calendarFrame, Clip item)
  {
    AppContext4 controller = null;

    controller = calendarFrame.getController();
    if (JOptionPane.showConfirmDialog(calendarFrame,
                                      strings[18],
                                      strings[1],
                                      JOptionPane.YES_NO_OPTION) == 0)
    {
      controller.removeClip(item);
    }

    return;
  }

  public static void showPropertiesDialog(CalendarFrame calendarFrame, Clip clip)
  {
    ItemGroup group = null;
    group = (ItemGroup) clip.getGroup();
    ProjectPanel props = new ProjectPanel(strings[36], calendarFrame, clip);
    props.setVisible(true);
    props.pack();
    return;
  }

  public static void showEditDialog(CalendarFrame parent, Clip clip)
  {
    ReservationFrame dialog = new ReservationFrame(strings[7],
                                                   parent,
                                                   clip);
    dialog.initComponents();
    dialog.setVisible(true);
    dialog.pack();
    return;
  }

  public static void showRenameDialog(CalendarFrame parent, Clip clip)
  {
    SchedulePanel panel = new SchedulePanel(strings[11],
                                            parent,
                                            clip);
    panel.setVisible(true);
    panel.pack();
    return;
  }

  public static void duplicateItem(AppContext4 controller, ItemGroup group)
  {
    ItemGroup copy = null;

    copy = (ItemGroup) controller.copyItem(group);
    controller.insertGroup(copy, false);
    controller.focusGroup(copy);

    return;
  }

  /**
   * Writes the given group to a file chosen by the user.
   * 
   * @param calendarFrame
   * @param group
   */

  public static void exportToFile(CalendarFrame calendarFrame, ItemGroup group)
  {
    FileChooser chooser = null;
    String path = null;

    chooser = new FileChooser();
    chooser.setDialogTitle(Messages.format(strings[26], new Object[0]));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    /* Do not allow the "All files" format. */
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.addChoosableFileFilter(CalendarFrame.fourthFileFilter);
    chooser.setFileFilter(CalendarFrame.fourthFileFilter);
    chooser
        .setSelectedFile(new File(group.getName()).getAbsoluteFile());

    if (chooser.showDialog(calendarFrame,
                           Messages.format(strings[6],
                                           new Object[0])) == JFileChooser.APPROVE_OPTION)
    {
      /* Complete the chosen path with the file extension, unless it has it. */

      path = chooser.getSelectedFile().getAbsolutePath();
      if (!path.endsWith(strings[8]))
        path += strings[8];

      try
      {
        try (FileOutputStream fs = new FileOutputStream(path))
        {
          group.writeTo(new StreamWriter(fs), strings[13], strings[12], null, false,
                        null);

          System.out.println(strings[19]);
        }
      }
      catch (Exception e)
      {
        /* Log the failure with its stack trace. */

        Log.logger.error(new StringBuilder(strings[16]).append(Log
            .stackTrace(e)).toString());
      }

      /* Reopen the dialog box. */
      chooser.setVisible(true);
    }
  }

  public static void confirmDeleteFolder(CalendarFrame calendarFrame, ItemGroup group)
  {
    AppContext4 controller = null;

    controller = calendarFrame.getController();
    if (group.isRoot() == true)
    {
      new JOptionPane();
      JOptionPane.showMessageDialog(calendarFrame,
                                    strings[31],
                                    strings[9],
                                    JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    if (JOptionPane.showConfirmDialog(calendarFrame,
                                      strings[2],
                                      strings[14],
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
    {
      controller.deleteGroup(group);
    }

    return;
  }

  public static void deactivateSubtree(CalendarFrame calendarFrame, ItemGroup group)
  {
    Iterator it = null;
    UnitListener refreshTask = null;

    group.setActive(false);
    refreshTask = calendarFrame.getRefreshTask();
    refreshTask.notifyChanged(group);

    for (it = group.getMembers().iterator(); it.hasNext();)
    {
      ((Clip) it.next()).setPlaying(false);
    }

    group.refresh();
    return;
  }

  public static void activateSubtree(CalendarFrame calendarFrame, ItemGroup group)
  {
    UnitListener refreshTask = null;
    Iterator it = null;
    Clip clip = null;

    group.setActive(true);
    refreshTask = calendarFrame.getRefreshTask();
    refreshTask.notifyChanged(group);
    for (it = group.getMembers().iterator(); it.hasNext();)
    {
      clip = (Clip) it.next();
      clip.rebuildMatrixCache();
      clip.setPlaying(true);
    }

    refreshTask.notifyActivated(group);
    group.refresh();
    return;
  }

  public static void setItemActivation(CalendarFrame calendarFrame, ItemGroup group,
                                   boolean active)
  {
    Iterator it = null;
    UnitListener refreshTask = null;
    AppContext4 controller = null;
    Clip clip = null;

    refreshTask = calendarFrame.getRefreshTask();
    if (!refreshTask.isEditable() && !refreshTask.isEditable())
    {
      new JOptionPane();
      JOptionPane
          .showMessageDialog(calendarFrame, (active ? strings[21]
                                                    : strings[22])
              + strings[10] + strings[32],
                             strings[35], JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    controller = calendarFrame.getController();
    if (!active)
    {
      deactivateSubtree(calendarFrame, group);
      calendarFrame.updateTimeRange();
      return;
    }

    if (controller.getConflicts(group).isEmpty() == false)
    {
      new JOptionPane();
      JOptionPane
          .showMessageDialog(calendarFrame, strings[23], strings[35],
                             JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    /* Every member needs both its content and its target to be activated. */

    for (it = group.getMembers().iterator(); it.hasNext();)
    {
      clip = (Clip) it.next();

      if (clip.getContent() == null || clip.getTarget() == null)
      {
        new JOptionPane();
        JOptionPane
            .showMessageDialog(calendarFrame, strings[29], strings[35],
                               JOptionPane.INFORMATION_MESSAGE);
        return;
      }
    }

    activateSubtree(calendarFrame, group);
    calendarFrame.updateTimeRange();
  }

  public static void revealItem(CalendarFrame calendarFrame, Item2 item)
  {
    TimelinePanel timeline_panel = null;
    Calendar cal = null;
    PeriodSettings periodSettings = null;
    Selection3 selection = null;

    calendarFrame.getController();
    timeline_panel = calendarFrame.getTimelineTable();
    cal = timeline_panel.getCalendar();
    periodSettings = timeline_panel.getPeriod();
    selection = timeline_panel.getSelection();

    if (item != null)
    {
      /* Scroll so that the item sits in the middle of the view. */
      int top = item.getYPosition() - TimeMapper.margin;
      int half_height = calendarFrame.getHeight() / 2;
      calendarFrame.getCalendarScroll().getVerticalScrollBar()
          .setValue(top - half_height);
      cal.setTime(item.getStartDate().getTime());
      periodSettings.period =
          DateConverter.convert(ControlFactory.toDuration(item
              .getDuration()));
      timeline_panel.alignTo(cal, periodSettings.period, -periodSettings.rank / 2);
      int tab_index = calendarFrame
          .getTabIndexes()
          .get(strings[28]);
      calendarFrame.getTabs()
          .setSelectedIndex(tab_index);
      selection.selectedItem = item;
    }

    return;
  }

  public static void openItemWindow(CalendarFrame calendarFrame, ItemGroup group)
  {
    TimelinePanel timeline_panel = null;
    Dimension dim = null;
    JFrame frame = null;
    JScrollPane sp = null;
    int panel_height;

    calendarFrame.getController().prepareGroup(group);
    timeline_panel = new TimelinePanel(calendarFrame, group);
    sp = new JScrollPane(timeline_panel);
    sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    timeline_panel.attachScrollPane(sp);
    panel_height = timeline_panel.computeHeight();
    dim = new Dimension(calendarFrame.getWidth(), panel_height);
    sp.getVerticalScrollBar().setUnitIncrement(
                                               CalendarFrame.scrollUnitIncrement);
    timeline_panel.setPreferredSize(dim);
    frame = new JFrame(new StringBuilder(strings[0]).append(group.getName()).toString());
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.getContentPane().add(sp, strings[34]);
    frame.setPreferredSize(dim);
    frame.pack();
    frame.setVisible(true);
    return;
  }

  /* ---- Clip menu actions ---- */

  /*
   * Opens the placement editor of the clip's content.
   */

  public static void editClip(CalendarFrame calendarFrame, Clip clip)
  {
    if (clip.getContent() == null)
    {
      return;
    }
    ObjectTransformPanel panel = new ObjectTransformPanel(calendarFrame, clip);
    panel.setVisible(true);
    panel.pack();
  }

  /*
   * Copies the clip into its group, after the clip.
   */

  public static void copy(CalendarFrame calendarFrame, Clip clip)
  {
    AppContext4 controller = calendarFrame.getController();
    Clip copy = (Clip) controller.copyItem(clip);
    ItemGroup group = (ItemGroup) clip.getGroup();
    if (group != null)
    {
      int index = group.getItems().indexOf(clip);
      group.getItems().add(index + 1, copy);
      controller.updateGroup(group);
    }
  }

  /*
   * Switches the control of the clip's content on or off.
   */

  public static void enableControl(CalendarFrame calendarFrame, Clip clip)
  {
    clip.setEnabled(true);
  }

  public static void disableControl(CalendarFrame calendarFrame, Clip clip)
  {
    clip.setEnabled(false);
  }

  /*
   * Writes the clip's animation, one matrix every frame interval from its
   * start to its end, to a file chosen by the user.
   */

  public static void exportPath(CalendarFrame calendarFrame, Clip clip)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setSelectedFile(new File(clip.getName()).getAbsoluteFile());
    if (chooser.showSaveDialog(calendarFrame) != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    try (java.io.DataOutputStream out = new java.io.DataOutputStream(
        new FileOutputStream(chooser.getSelectedFile())))
    {
      writePath(clip, out);
    }
    catch (Exception e)
    {
      Log.logger.error(Log.stackTrace(e));
    }
  }

  /*
   * The frames of the clip's animation, written to the stream.
   */

  static void writePath(Clip clip, java.io.DataOutputStream out)
  {
    long start = clip.getStart().getTimeInMillis();
    long end = clip.getEnd().getTimeInMillis();
    for (long time = start; time <= end; time += Clip.FRAME_INTERVAL)
    {
      clip.updateAttachment(start, time);
      clip.applyAt(start, time, out, false);
    }
  }

}
