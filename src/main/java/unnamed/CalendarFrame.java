package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class CalendarFrame extends JFrame implements DialogListener
{
	public static int scrollUnitIncrement;

	TimeMapper calendarPanel = null;
	private AppContext3 application;
	AppContext4 controller;
	JRadioButton alwaysOnTopToggle;
	private Attributes2 settings = new Attributes2();
	private JScrollPane calendarScroll;
	boolean busy;
	
	private JTabbedPane tabs;
	private HashMap<String,Integer> tabIndexes = new HashMap<>();
	private StatsTreeTable statsTable;
	private ReportTreeTable reportTable;
	private EventTreeTable eventTable;
	private JournalTreeTable journalTable;
	private TicketTreeTable ticketTable;
	TimelinePanel timelineTable = null;
	private UnitListener refreshTask;
	UnitTimerFrame updateTask;
	private ColumnTreeModel treeModel;
	private GridTreeTable gridTable;
	private DataTreeTable dataTable;
	private ExtendedActions optionalTable;
	
	JButton actionButton;
	private long frameIntervalNanos = 16666667L;
		
	public TimeMapper getCalendarPanel()
	{
		return calendarPanel;
	}

	public AppContext3 getApplication() {
		return application;
	}

	public AppContext4 getController() {
		return controller;
	}

	public Attributes2 getSettings() {
		return settings;
	}

	public JScrollPane getCalendarScroll() {
		return calendarScroll;
	}

	public HashMap<String,Integer> getTabIndexes() {
		return tabIndexes;
	}

	public StatsTreeTable getStatsTable() {
		return statsTable;
	}

	public ReportTreeTable getReportTable() {
		return reportTable;
	}

	public EventTreeTable getEventTable() {
		return eventTable;
	}

	public JournalTreeTable getJournalTable() {
		return journalTable;
	}

	public TicketTreeTable getTicketTable() {
		return ticketTable;
	}

	public TimelinePanel getTimelineTable() {
		return timelineTable;
	}

	public UnitListener getRefreshTask() {
		return refreshTask;
	}

	public GridTreeTable getGridTable() {
		return gridTable;
	}

	public DataTreeTable getDataTable() {
		return dataTable;
	}

	public ExtendedActions getOptionalTable() {
		return optionalTable;
	}

	public JTabbedPane getTabs() {
		return tabs;
	}

	public boolean isBusy() {
		return busy;
	}
	
	public void setFrameRate(float fps)
	{
		frameIntervalNanos = (long)(1 / CollectionUtils.clamp(fps,0.1f,60f) * 1000000000f);
	}
	
	public String getLastSegment(String key)
	{
		String settingsString = (String)settings.get(key);
		String[] items = settingsString.replace("", "").split(strings[15]);
		return items[items.length-1];
	}
	
	public String stripLastSegment(String key)
	{
		String itemName = AppContext4.getStatus();
		String settingsString = (String)settings.get(key);
		settingsString = settingsString.replace("", "");
		String[] items = settingsString.split(strings[128]);
		String ret = items[0];
		// without a status the first segment after the head is always appended
		for(int i=1; (itemName == null && i == 1) || i < items.length - 1; i++) ret += ("") + items[i];
		return ret + "";
	}
	
	private static CalendarFrame instance;

	public static CalendarFrame getInstance()
	{
		return instance;
	}
	
	public CalendarFrame(AppContext3 application, Attributes2 settings)
	{
		String itemName = AppContext4.getStatus();
		synchronized(CalendarFrame.class)
		{
			if(instance != null) throw new IllegalStateException(strings[21]);
			instance = this;
		}
		
		this.settings = settings;
		this.application = application;
		
		this.controller = new AppContext4(this.application);
		this.application.setController(this.controller);
		AppRegistry.getInstance().setController(this.controller); //global reference to app controller
		this.controller.addDialogListener(this);
		
		setBounds(0, 0, 1000, 1000);

    	setTitle(strings[134]);
    	
    	URL url = ResourceLocator.getResource(strings[23]);
        Image img = Toolkit.getDefaultToolkit().getImage(url);
		setIconImage(img);
    	
	        
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		setFrameRate(30f);
		
		MainUnit unit;
		ActionSet actions;
		String[] columns;
		boolean simple;
		int decimals;
		Attributes2 typeMap;
		Attributes2 names;
		MainTreeTable table;
		StatusCellRenderer headerRenderer;
		SearchPanel filter;
		ArrayList hiddenColumns;
		Attributes2 repetitionMap;
		JPanel panel;
		
		unit = this.controller.getMainUnit();
		actions = unit.getActions();
		columns = ResourceConfig.getMainColumns();
		simple = ResourceConfig.isMainSimple();
		decimals = ResourceConfig.getMainDecimals();
		ResourceConfig.initMainColumns();
		typeMap = ConfigParser.getTypes(columns);
		names = ConfigParser.getNames(columns);
		hiddenColumns = ResourceConfig.getMainHiddenColumns();
		repetitionMap = ResourceConfig.getRepetitions();
		ColumnTreeModel mainModel = new ColumnTreeModel(actions, columns);
		mainModel.addTreeModelListener(new TreeUpdateListener());		
		table = new MainTreeTable(unit, mainModel, columns, ResourceConfig.config, simple, decimals, typeMap, names, hiddenColumns, repetitionMap);
		
		int statusColumn = table.getStatusColumn();
		if(statusColumn != -1)
		{
			headerRenderer = new StatusCellRenderer(table);
			try
			{
				table.getColumnModel().getColumn(statusColumn).setCellRenderer(headerRenderer);
			} catch(Exception ex) {Log.logger.debug(Log.format(ex));}
		}
		
		this.controller.registerMainTable(table);
		
		table.setExpandedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[59])),20));
		table.setCollapsedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[40])),20));
		
		table.setAutoCreateRowSorter(true);
		
		columns = defaultColumnNames;
		String configColumns = (String)ResourceConfig.config.get(strings[33]);
		if(configColumns != null)
			columns = configColumns.split("");
		filter = new SearchPanel(this.application, columns);
		filter.attach(table);
		panel = new JPanel(new BorderLayout());
		panel.add(filter,strings[153]);
		panel.add(new JScrollPane(table),strings[156]);


		
		
		
		EventUnit eventUnit = this.controller.getEventUnit();
		actions = eventUnit.getActions();
		columns = ResourceConfig.getEventColumns();
		simple = ResourceConfig.isEventSimple();
		decimals = ResourceConfig.getEventDecimals();
		ResourceConfig.initEventColumns();
		typeMap = ConfigParser.getTypes(columns);
		names = ConfigParser.getNames(columns);
		hiddenColumns = ResourceConfig.getDefaultHiddenColumns();
		repetitionMap = ResourceConfig.getRepetitions();
		treeModel = new ColumnTreeModel(actions, columns);
		treeModel.addTreeModelListener(new TreeUpdateListener());		
		eventTable = new EventTreeTable(eventUnit, treeModel, columns, ResourceConfig.config, simple, decimals, typeMap, names, null, null);
		
		statusColumn = eventTable.getStatusColumn();
		if(statusColumn != -1)
		{
			headerRenderer = new StatusCellRenderer(eventTable);
			try
			{
				eventTable.getColumnModel().getColumn(statusColumn).setCellRenderer(headerRenderer);
			} catch(Exception ex) {Log.logger.debug(Log.format(ex));}
		}
		
		this.controller.registerEventTable(eventTable);
		
		eventTable.setExpandedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[131])),20));
		eventTable.setCollapsedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[64])),20));
		
		eventTable.setAutoCreateRowSorter(true);
		
		columns = fallbackColumnNames;
		configColumns = (String)ResourceConfig.config.get(strings[49]);
		if(configColumns != null)
			columns = configColumns.split("");
		filter = new SearchPanel(this.application, columns);
		filter.attach(eventTable);
		JPanel eventPanel = new JPanel(new BorderLayout());
		eventPanel.add(filter,strings[153]);
		eventPanel.add(new JScrollPane(eventTable),strings[156]);
		
		
		
		

		ReportUnit reportUnit = this.controller.getReportUnit();
		actions = reportUnit.getActions();
		columns = ResourceConfig.getReportColumns();
		simple = ResourceConfig.isReportSimple();
		decimals = ResourceConfig.getReportDecimals();
		ResourceConfig.initReportColumns();
		typeMap = ConfigParser.getTypes(columns);
		names = ConfigParser.getNames(columns);
		hiddenColumns = ResourceConfig.getDefaultHiddenColumns();
		repetitionMap = ResourceConfig.getRepetitions();
		treeModel = new ColumnTreeModel(actions, columns);
		treeModel.addTreeModelListener(new TreeUpdateListener());		
		reportTable = new ReportTreeTable(reportUnit, treeModel, columns, ResourceConfig.config, simple, decimals, typeMap, names, null, null);
		
		statusColumn = reportTable.getStatusColumn();
		if(statusColumn != -1)
		{
			headerRenderer = new StatusCellRenderer(reportTable);
			try
			{
				reportTable.getColumnModel().getColumn(statusColumn).setCellRenderer(headerRenderer);
			} catch(Exception ex) {Log.logger.debug(Log.format(ex));}
		}
		
		this.controller.registerReportTable(reportTable);
		
		reportTable.setExpandedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[131])),20));
		reportTable.setCollapsedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[64])),20));
		
		reportTable.setAutoCreateRowSorter(true);
		
		columns = fallbackColumnNames;
		configColumns = (String)ResourceConfig.config.get(strings[107]);
		if(configColumns != null)
			columns = configColumns.split("");
		filter = new SearchPanel(this.application, columns);
		filter.attach(reportTable);
		JPanel reportPanel = new JPanel(new BorderLayout());
		reportPanel.add(filter,strings[153]);
		reportPanel.add(new JScrollPane(reportTable),strings[156]);

		
		
		
		StatsUnit statsUnit = this.controller.getStatsUnit();
		this.controller.registerStatsUnit(statsUnit);
		actions = statsUnit.getActions();
		columns = ResourceConfig.getStatsColumns();
		simple = ResourceConfig.isStatsSimple();
		decimals = ResourceConfig.getStatsDecimals();
		ResourceConfig.initStatsColumns();
		typeMap = ConfigParser.getTypes(columns);
		names = ConfigParser.getNames(columns);
		hiddenColumns = ResourceConfig.getStatsHiddenColumns();
		repetitionMap = ResourceConfig.getRepetitions();
		ColumnTreeModel sectionModel = new ColumnTreeModel(actions, columns);
		sectionModel.addTreeModelListener(new TreeUpdateListener());		
		statsTable = new StatsTreeTable(statsUnit, sectionModel, columns, ResourceConfig.config, simple, decimals, typeMap, names, hiddenColumns, null);
		
		statusColumn = statsTable.getStatusColumn();
		if(statusColumn != -1)
		{
			headerRenderer = new StatusCellRenderer(statsTable);
			try
			{
				statsTable.getColumnModel().getColumn(statusColumn).setCellRenderer(headerRenderer);
			} catch(Exception ex) {Log.logger.debug(Log.format(ex));}
		}
		
		statsUnit.addTableListener(statsTable);
		
		statsTable.setExpandedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[131])),20));
		statsTable.setCollapsedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[64])),20));
		
		statsTable.setAutoCreateRowSorter(true);
		
		columns = fallbackColumnNames;
		configColumns = (String)ResourceConfig.config.get(strings[72]);
		if(configColumns != null)
			columns = configColumns.split("");
		filter = new SearchPanel(this.application, columns);
		filter.attach(statsTable);
		JPanel statsPanel = new JPanel(new BorderLayout());
		statsPanel.add(filter,strings[153]);
		statsPanel.add(new JScrollPane(statsTable),strings[156]);



		
		
		JournalUnit journalUnit = this.controller.getJournalUnit();
		this.controller.registerJournalUnit(journalUnit);
		actions = journalUnit.getActions();
		columns = ResourceConfig.getJournalColumns();
		simple = ResourceConfig.isJournalSimple();
		decimals = ResourceConfig.getJournalDecimals();
		ResourceConfig.initJournalColumns();
		typeMap = ConfigParser.getTypes(columns);
		names = ConfigParser.getNames(columns);
		hiddenColumns = ResourceConfig.getJournalHiddenColumns();
		repetitionMap = ResourceConfig.getJournalRepetitions();
		sectionModel = new ColumnTreeModel(actions, columns);
		sectionModel.addTreeModelListener(new TreeUpdateListener());		
		journalTable = new JournalTreeTable(journalUnit, sectionModel, columns, ResourceConfig.config, simple, decimals, typeMap, names, hiddenColumns, repetitionMap);
		
		statusColumn = journalTable.getStatusColumn();
		if(statusColumn != -1)
		{
			headerRenderer = new StatusCellRenderer(journalTable);
			try
			{
				journalTable.getColumnModel().getColumn(statusColumn).setCellRenderer(headerRenderer);
			} catch(Exception ex) {Log.logger.debug(Log.format(ex));}
		}
		
		journalUnit.addTableListener(journalTable);
		
		journalTable.setExpandedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[131])),20));
		journalTable.setCollapsedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[64])),20));
		
		
		journalTable.setAutoCreateRowSorter(true);
		
		columns = fallbackColumnNames;
		configColumns = (String)ResourceConfig.config.get(strings[165]);
		if(configColumns != null)
			columns = configColumns.split("");
		filter = new SearchPanel(this.application, columns);
		filter.attach(journalTable);
		JPanel journalPanel = new JPanel(new BorderLayout());
		journalPanel.add(filter,strings[153]);
		journalPanel.add(new JScrollPane(journalTable),strings[156]);
		
		
		
	
		
		
		TicketUnit ticketUnit = this.controller.getTicketUnit();
		this.controller.registerTicketUnit(ticketUnit);
		actions = ticketUnit.getActions();
		columns = ResourceConfig.getTicketColumns();
		simple = ResourceConfig.isTicketSimple();
		decimals = ResourceConfig.getTicketDecimals();
		ResourceConfig.initTicketColumns();
		typeMap = ConfigParser.getTypes(columns);
		names = ConfigParser.getNames(columns);
		hiddenColumns = ResourceConfig.getTicketHiddenColumns();
		repetitionMap = ResourceConfig.getRepetitions();
		sectionModel = new ColumnTreeModel(actions, columns);
		sectionModel.addTreeModelListener(new TreeUpdateListener());		
		ticketTable = new TicketTreeTable(ticketUnit, sectionModel, columns, ResourceConfig.config, simple, decimals, typeMap, names, hiddenColumns, null);
		
		statusColumn = ticketTable.getStatusColumn();
		if(statusColumn != -1)
		{
			headerRenderer = new StatusCellRenderer(ticketTable);
			try
			{
				ticketTable.getColumnModel().getColumn(statusColumn).setCellRenderer(headerRenderer);
			} catch(Exception ex) {Log.logger.debug(Log.format(ex));}
		}
		
		ticketUnit.addTableListener(ticketTable);
		
		ticketTable.setExpandedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[131])),20));
		ticketTable.setCollapsedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[64])),20));
		
		
		ticketTable.setAutoCreateRowSorter(true);
		
		columns = fallbackColumnNames;
		configColumns = (String)ResourceConfig.config.get(strings[100]);
		if(configColumns != null)
			columns = configColumns.split("");
		filter = new SearchPanel(this.application, columns);
		filter.attach(ticketTable);
		JPanel ticketPanel = new JPanel(new BorderLayout());
		ticketPanel.add(filter,strings[153]);
		ticketPanel.add(new JScrollPane(ticketTable),strings[156]);
		
		
		

		
		
		

		GridUnit gridUnit = this.controller.getGridUnit();
		this.controller.registerGridUnit(gridUnit);
		actions = gridUnit.getActions();
		columns = ResourceConfig.getGridColumns();
		simple = ResourceConfig.isGridSimple();
		decimals = ResourceConfig.getGridDecimals();
		ResourceConfig.initGridColumns();
		typeMap = ConfigParser.getTypes(columns);
		names = ConfigParser.getNames(columns);
		hiddenColumns = ResourceConfig.getGridHiddenColumns();
		repetitionMap = ResourceConfig.getRepetitions();
		sectionModel = new ColumnTreeModel(actions, columns);
		sectionModel.addTreeModelListener(new TreeUpdateListener());		
		gridTable = new GridTreeTable(gridUnit, sectionModel, columns, ResourceConfig.config, simple, decimals, typeMap, names, hiddenColumns, null);
		
		statusColumn = gridTable.getStatusColumn();
		if(statusColumn != -1)
		{
			headerRenderer = new StatusCellRenderer(gridTable);
			try
			{
				gridTable.getColumnModel().getColumn(statusColumn).setCellRenderer(headerRenderer);
			} catch(Exception ex) {Log.logger.debug(Log.format(ex));}
		}
		
		gridUnit.addProjectListener(gridTable);
		
		gridTable.setExpandedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[131])),20));
		gridTable.setCollapsedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[64])),20));
		
		
		gridTable.setAutoCreateRowSorter(true);
		
		columns = fallbackColumnNames;
		configColumns = (String)ResourceConfig.config.get(strings[154]);
		if(configColumns != null)
			columns = configColumns.split("");
		filter = new SearchPanel(this.application, columns);
		filter.attach(gridTable);
		JPanel gridPanel = new JPanel(new BorderLayout());
		gridPanel.add(filter,strings[153]);
		gridPanel.add(new JScrollPane(gridTable),strings[156]);
		
		
		
		DataUnit dataUnit = this.controller.getDataUnit();
		this.controller.registerDataUnit(dataUnit);
		actions = dataUnit.getActions();
		columns = ResourceConfig.getDataColumns();
		simple = ResourceConfig.isDataSimple();
		decimals = ResourceConfig.getDataDecimals();
		ResourceConfig.initDataColumns();
		typeMap = ConfigParser.getTypes(columns);
		names = ConfigParser.getNames(columns);
		hiddenColumns = ResourceConfig.getDataHiddenColumns();
		repetitionMap = ResourceConfig.getDataRepetitions();
		sectionModel = new ColumnTreeModel(actions, columns);
		sectionModel.addTreeModelListener(new TreeUpdateListener());		
		dataTable = new DataTreeTable(dataUnit, sectionModel, columns, ResourceConfig.config, simple, decimals, typeMap, names, hiddenColumns, repetitionMap);
		
		statusColumn = dataTable.getStatusColumn();
		if(statusColumn != -1)
		{
			headerRenderer = new StatusCellRenderer(dataTable);
			try
			{
				dataTable.getColumnModel().getColumn(statusColumn).setCellRenderer(headerRenderer);
			} catch(Exception ex) {Log.logger.debug(Log.format(ex));}
		}
		
		dataUnit.addTableListener(dataTable);
		
		dataTable.setExpandedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[131])),20));
		dataTable.setCollapsedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[64])),20));
		
		dataTable.setAutoCreateRowSorter(true);
		dataTable.setHorizontalScrollEnabled(true);
		
		columns = fallbackColumnNames;
		configColumns = (String)ResourceConfig.config.get(strings[96]);
		if(configColumns != null)
			columns = configColumns.split("");
		filter = new SearchPanel(this.application, columns);
		filter.attach(dataTable);
		JPanel dataPanel = new JPanel(new BorderLayout());
		dataPanel.add(filter,strings[153]);
		dataPanel.add(new JScrollPane(dataTable),strings[156]);
		
	
		
		JPanel optionalPanel = null;
		if(Feature.MY4D_EXTENDED.isEnabled())
		{
			ExtendedUnit extendedUnit = this.controller.getExtendedUnit();
			this.controller.registerExtendedUnit(extendedUnit);
			actions = extendedUnit.getActions();
			columns = ResourceConfig.getExtendedColumns();
			simple = ResourceConfig.isExtendedSimple();
			decimals = ResourceConfig.getExtendedDecimals();
			ResourceConfig.initExtendedColumns();
			typeMap = ConfigParser.getTypes(columns);
			names = ConfigParser.getNames(columns);
			hiddenColumns = ResourceConfig.getDataHiddenColumns();
			repetitionMap = ResourceConfig.getExtendedRepetitions();
			sectionModel = new ColumnTreeModel(actions, columns);
			sectionModel.addTreeModelListener(new TreeUpdateListener());		
			optionalTable = new ExtendedActions(extendedUnit, sectionModel, columns, ResourceConfig.config, simple, decimals, typeMap, names, hiddenColumns, repetitionMap);
			
			statusColumn = optionalTable.getStatusColumn();
			if(statusColumn != -1)
			{
				headerRenderer = new StatusCellRenderer(optionalTable);
				try
				{
					optionalTable.getColumnModel().getColumn(statusColumn).setCellRenderer(headerRenderer);
				} catch(Exception ex) {Log.logger.debug(Log.format(ex));}
			}
			
			extendedUnit.addTableListener(optionalTable);
			
			optionalTable.setExpandedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[131])),20));
			optionalTable.setCollapsedIcon(Drawing.scaledIcon(ResourceLocator.getResource((String)this.application.getIconSettings().get(strings[64])),20));
			
			
			optionalTable.setAutoCreateRowSorter(true);
			
			columns = fallbackColumnNames;
			configColumns = (String)ResourceConfig.config.get(strings[157]);
			if(configColumns != null)
				columns = configColumns.split("");
			filter = new SearchPanel(this.application, columns);
			filter.attach(optionalTable);
			optionalPanel = new JPanel(new BorderLayout());
			optionalPanel.add(filter,strings[153]);
			optionalPanel.add(new JScrollPane(optionalTable),strings[156]);
		}
		
		
		
		this.calendarPanel = new TimeMapper(this);
		JPanel calendarPane = new JPanel();
		calendarPane.setLayout(new MigLayout("",strings[52],strings[122]));
		this.calendarScroll = new JScrollPane(calendarPanel);
		this.calendarScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.calendarScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		calendarPanel.setScrollPane(calendarScroll);
		calendarPanel.computeHeight();
		Dimension dim = new Dimension(getWidth(),getHeight());
		calendarScroll.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
		calendarScroll.setSize(dim);
		calendarPane.add(calendarScroll,strings[16]);
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		JButton button = new JButton(strings[155]);
		button.addActionListener(event ->
		{
			String status = AppContext4.getStatus();
			boolean expanded = this.getController().isExpanded();
			if(expanded)
			{
				this.getController().setExpanded(false);
				button.setText(strings[67]);
			}
			if(!expanded || status == null)
			{
				this.getController().setExpanded(true);
				button.setText(strings[63]);
			}
				
			this.controller.refreshLayout(TimeMapper.startHour, TimeMapper.endHour, TimeMapper.dayCount, TimeMapper.rowHeight, TimeMapper.columnWidth, TimeMapper.headerHeight);
			int height = calendarPanel.computeHeight();
			Dimension size = new Dimension(this.getWidth(), height);
			calendarPanel.setPreferredSize(size);
			this.repaint();
		});
		toolbar.add(button);
		calendarPane.add(toolbar,strings[191]);
		calendarPanel.setPreferredSize(dim);

		this.timelineTable = null;
		this.controller.setTimelineModel(null);
		
		this.timelineTable = new TimelinePanel(this, null);
		JScrollPane timelineScroll = new JScrollPane(this.timelineTable);
		timelineScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		timelineScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		timelineTable.setScrollPane(timelineScroll);
		int timelineHeight = timelineTable.computeHeight();
		dim = new Dimension(getWidth(),timelineHeight);
		timelineScroll.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
		timelineTable.setPreferredSize(dim);
				
		JToolBar tools = createToolBar();
		
		JPanel content = new JPanel(new FlowLayout(FlowLayout.CENTER));
		content.setLayout(new MigLayout("",strings[50],strings[201]));
		this.tabs = new JTabbedPane();  
		
		int i = 0;
		this.tabs.addTab(strings[124], null, calendarPane, strings[42]);
		this.tabIndexes.put(strings[124],i);
		i++;
		this.tabs.addTab(strings[70], null, timelineScroll, strings[74]);
		this.tabIndexes.put(strings[70],i);
		i++;
		this.tabs.addTab(strings[81], null, panel, strings[78]);
		this.tabIndexes.put(strings[81],i);
		i++;
		this.tabs.addTab(strings[24], null, eventPanel, strings[179]);
		this.tabIndexes.put(strings[24],i);
		i++;
		this.tabs.addTab(strings[83], null, reportPanel, strings[130]);
		this.tabIndexes.put(strings[83],i);
		i++;
		this.tabs.addTab(strings[14], null, statsPanel, strings[11]);
		this.tabIndexes.put(strings[14],i);
		i++;
		this.tabs.addTab(strings[20], null, ticketPanel, strings[30]);
		this.tabIndexes.put(strings[20],i);
		i++;
		this.tabs.addTab(strings[143], null, journalPanel, strings[89]);
		this.tabIndexes.put(strings[143],i);
		i++;
		this.tabs.addTab(strings[47], null, gridPanel, strings[101]);
		this.tabIndexes.put(strings[47],i);
		i++;
		this.tabs.addTab(strings[141], null, dataPanel, strings[56]);
		this.tabIndexes.put(strings[141],i);
		i++;
		if(Feature.MY4D_EXTENDED.isEnabled())
		{
			this.tabs.addTab(strings[4], null, optionalPanel, strings[159]);
			this.tabIndexes.put(strings[82],i);
			i++;
		}

		this.tabs.addChangeListener(new TabChangeListener(this));
		content.add(tabs,strings[8]);
		actionButton = ButtonFactory.createButton(null, strings[147], strings[147], strings[147], strings[147], strings[180], null, new HelpAction(this, ""), new Messages(null,this.buildSummary()), 32);
		actionButton.setSelected(false);
		content.add(actionButton,strings[149]);
		
		long nanosPerMilli = 1000000;
		long period = frameIntervalNanos / nanosPerMilli;
		this.refreshTask = new UnitListener(period);
		updateTimeRange();
		ScheduledExecutorService refreshExecutor = Executors.newSingleThreadScheduledExecutor(r -> 
        {
            Thread t = new Thread(r);
            t.setName(strings[35]);
            return t;
        });
		refreshExecutor.scheduleAtFixedRate(this.refreshTask, 0, period, TimeUnit.MILLISECONDS);
		this.updateTask = new UnitTimerFrame(this.refreshTask, this, strings[69]);

    	this.refreshTask.addListener(this.getCalendarPanel());
    	this.refreshTask.addListener(this.getTimelineTable());
    	if(ActionRegistry.getInstance().getSensor() != null)
    	{
    		Calibration compass = Calibration.getInstance();
        	this.refreshTask.addListener(compass);
    	}
    	
		
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(strings[153], tools);
		contentPane.add(strings[156], content);
		setContentPane(contentPane);

		this.tabs.getSelectedIndex();
        setPreferredSize(new Dimension(getWidth(), 4000));
        
		setFocusable(true);
		requestFocusInWindow();
		if(itemName == null) Settings.init(new String[2]);
		
	}
	
	public String buildSummary()
	{
		String itemName = AppContext4.getStatus();
		String mode = strings[104];
		String ret = strings[188] + strings[120];
		if(mode != null) ret += (strings[142] + mode + strings[97]);
		summary:
		{
			if(this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[28]))
			{
				ret += strings[192] + strings[31] + strings[172] + strings[175] + strings[102] + strings[93] + strings[0];
				ret += strings[161] + strings[112] + strings[93] + strings[0];
				ret += strings[186] + strings[150] + strings[138] + strings[0];
				ret += strings[32] + strings[108] + strings[0];
				ret += strings[19] + strings[152] + strings[43] + strings[0];
				if(itemName != null) break summary;
			}
			if(tabs.getSelectedIndex() == this.tabIndexes.get(strings[139]))
			{
				ret += strings[60] + strings[93] + strings[0];
				ret += strings[181] + strings[71] + strings[93] + strings[0];
				ret += strings[51] + strings[174] + strings[84] + strings[0];
				ret += strings[125] + strings[166] + strings[0];
				if(itemName != null) break summary;
			}
			if(tabs.getSelectedIndex() == this.tabIndexes.get(strings[45]))
			{
				ret += strings[22] + strings[194] + strings[0];
				ret += strings[167] + strings[90] + strings[0];
				if(itemName != null) break summary;
			}
			if(tabs.getSelectedIndex() == this.tabIndexes.get(strings[13]))
			{
				ret += strings[39] + strings[80] + strings[0];
				ret += strings[135] + strings[119] + strings[0];
				if(itemName != null) break summary;
			}
			if(tabs.getSelectedIndex() == this.tabIndexes.get(strings[121]))
			{
				ret += strings[148] + strings[140] + strings[0];
				if(itemName != null) break summary;
			}
			if(tabs.getSelectedIndex() == this.tabIndexes.get(strings[58]))
			{
				ret += strings[94] + strings[54] + strings[0];
				ret += strings[7] + strings[113] + strings[0];
				ret += strings[98] + strings[158] + strings[0];
				if(itemName != null) break summary;
			}
			if(tabs.getSelectedIndex() == this.tabIndexes.get(strings[99]))
			{
				ret += strings[132] + strings[123] + strings[0];
				ret += strings[37] + strings[57] + strings[0];
				ret += strings[87] + strings[34] + strings[0];
				if(itemName != null) break summary;
			}
			if(tabs.getSelectedIndex() == this.tabIndexes.get(strings[109]))
			{
				ret += strings[77] + strings[92] + strings[0];
				ret += strings[133] + strings[105] + strings[0];
				ret += strings[106] + strings[169] + strings[0];
				ret += strings[117] + strings[10] + strings[0];
				ret += strings[185] + strings[9] + strings[0];
				if(itemName != null) break summary;
			}
			if(tabs.getSelectedIndex() == this.tabIndexes.get(strings[187]))
			{
				ret += strings[48] + strings[61] + strings[0];
				if(itemName != null) break summary;
			}
			if(tabs.getSelectedIndex() == this.tabIndexes.get(strings[196]))
			{
				ret += strings[86] + strings[184] + strings[0];
			}
		}
		ret += strings[190] + strings[26];
		return ret;
	}
	
	private JToolBar createToolBar() {
		JToolBar toolbar = new JToolBar(SwingConstants.HORIZONTAL);
		toolbar.setFloatable(false);
		CalendarFrame frame = this;
		alwaysOnTopToggle = ButtonFactory.createRadioButton(null, strings[171], strings[38], strings[75], strings[73], strings[164], null, new AlwaysOnTopAction(this, ""),new Messages(strings[95]), 32);
		
		alwaysOnTopToggle.setSelected(frame.isAlwaysOnTop());
		toolbar.add(alwaysOnTopToggle);
		
		JButton label = ButtonFactory.createButton(Messages.DEFAULT, "", "", "", "", "", "", null, null, 32);
		label.setEnabled(false);
		toolbar.add(label);
		
		String module = strings[66];
		String mouseover = getLastSegment(module);
		String label2 = stripLastSegment(strings[129]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new OpenFileAction(this, "", frame), new Messages(strings[136]), 32));
		
		module = strings[44];
		mouseover = getLastSegment(module);
		label2 = stripLastSegment(strings[1]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new LoadDataAction(this, "", frame), new Messages(strings[200]), 32));
		
		
		module = strings[53];
		mouseover = getLastSegment(module);
		label2 = stripLastSegment(strings[178]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new ExportMapAction(this, "", frame), new Messages(strings[5]), 32));

		module = strings[170];
		mouseover = getLastSegment(module);
		label2 = stripLastSegment(strings[182]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new ExportListAction(this, "", frame), new Messages(strings[18]), 32));
		
		module = strings[36];
		mouseover = getLastSegment(module);
		label2 = stripLastSegment(strings[3]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new SaveAction(this, "", frame), new Messages(strings[195]), 32));

		module = strings[173];
		mouseover = getLastSegment(module);
		label2 = stripLastSegment(strings[27]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new SettingsAction(this, ""), new Messages(strings[79]), 32));
	
		module = strings[29];
		mouseover = getLastSegment(module);
		label2 = stripLastSegment(strings[41]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new ReplayAction(this, "", frame), new Messages(strings[85]), 32));
	
		if(Feature.MY4D_EXTENDED.isEnabled())
		{
			module = strings[41];
			mouseover = getLastSegment(module);
			label2 = stripLastSegment(strings[41]);
			toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
					new ModelViewAction(this, "", frame), new Messages(strings[144]), 32));
			
			module = strings[41];
			mouseover = getLastSegment(module);
			label2 = stripLastSegment(strings[41]);
			toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
					new RadarViewAction(this, "", frame), new Messages(strings[146]), 32));
		}
		
		module = strings[17];
		mouseover = getLastSegment(module);
		label2 = stripLastSegment(strings[103]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new SearchAction(this, ""), new Messages(strings[6]), 32));
		module = strings[203];
		mouseover = getLastSegment(module);
		label2 = stripLastSegment(strings[177]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new FilterAction(this, ""), new Messages(strings[25]), 32));
		
		module = strings[197];
		mouseover = getLastSegment(module);
		label2 = stripLastSegment(strings[62]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new ReportAction(this, ""), new Messages(strings[198]), 32));
		
		module = strings[137];
		mouseover = getLastSegment(module);
		label2 = stripLastSegment(strings[189]);
		toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, mouseover, mouseover, mouseover, mouseover, label2, null, 
				new AboutAction(this, ""), new Messages(strings[183]), 32));

		return toolbar;
	}

	
	private static JButton createButton(String text, String actionCommand, ActionListener listener) 
	{
		JButton button = new JButton(text);
		button.setToolTipText(actionCommand);
		button.addActionListener(listener);

		return button;
	}
	
	public void updateTimeRange()
	{	
		ArrayList models = this.getController().getModels();
		
		this.refreshTask.setStart(models.size() == 0 ? this.refreshTask.getDefaultTime() : this.getController().getStartTime());
		this.refreshTask.setEnd(models.size() == 0 ? this.refreshTask.getDefaultTime() : this.getController().getEndTime());
		this.refreshTask.setFocus(this.refreshTask.getStart().getTime());
		this.refreshTask.setTime(this.refreshTask.getStart().getTime());
		
		this.repaint();
		
	}
	
	public boolean applyNamedOption(String optionName)
	{
		boolean ok = this.controller.applyOption(optionName);
	    if(this.calendarPanel != null) this.controller.refreshLayout(TimeMapper.startHour, TimeMapper.endHour, TimeMapper.dayCount, TimeMapper.rowHeight, TimeMapper.columnWidth, TimeMapper.headerHeight);
		return ok;
	}
	
	public void showSummaryDialog(Object data)
	{
		System.out.println(strings[145]);
		final ArrayList matches = (ArrayList)((Attributes2)data).get(strings[2]);
		String itemName = AppContext4.getStatus();
		String[] columns = {strings[76],strings[163],strings[111],strings[116],strings[91],strings[168]};
		final DefaultTableModel model = new DefaultTableModel(null, columns);
		
		final JFrame summary = new JFrame(strings[151]);
		JTable table = new SummaryTable(this, model);
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		JScrollPane pane = new JScrollPane(table);
    	JButton finalizeSelection = new JButton(strings[126]);
    	finalizeSelection.addActionListener(new ActionListener()
    	{
			@Override
			public void actionPerformed(ActionEvent e) {
				String itemName = AppContext4.getStatus();
				for(int i=0; (itemName == null && i == 0) || i<model.getRowCount(); i++)
				{
					if((Boolean)model.getValueAt(i, 5))
					{
						Flags flags = ((Item3)matches.get(i)).getEntries().get(0).getFlags();
						application.openItem(flags, null, false, Settings3.flagV);
						summary.dispose();
					}
					
				} 				
			}

		});
    	
    	JPanel panel = new JPanel();
    	panel.setLayout(new BorderLayout());
    	panel.add(strings[160],pane);
    	panel.add(strings[176],finalizeSelection);
		panel.setPreferredSize(new Dimension(1000,1000));
		for(int i=0; (itemName == null && i == 0) || i<matches.size(); i++)
		{
			Item3 match = (Item3)matches.get(i);
			Participant first = match.getParticipants().get(0);
			Participant second = match.getParticipants().get(1);
			model.addRow(new Object[]{match.getTitle(), first.getOwner().getName() + " " + first.getName(),
					second.getOwner().getName() + " " + second.getName(), match.getEntries().get(0).getFlags().getLabel(),
							match.getEntries().size() >= 2 ? match.getEntries().get(1).getFlags().getLabel() : match.getEntries().get(0).getFlags().getLabel(),
					Boolean.valueOf(false)});
		}
		summary.add(panel);
		summary.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		summary.pack();
		summary.setLocation(150,150);
		summary.setVisible(true);
	}

	@Override
	public void onTimeChanged(UnitEvent e) 
	{
		Calendar time = this.controller.getCurrentTime();
		int hour = time.get(Calendar.HOUR_OF_DAY);
	    int minutes = time.get(Calendar.MINUTE);
	    int seconds = time.get(Calendar.SECOND);
	    int year = time.get(Calendar.YEAR);
	    int month = time.get(Calendar.MONTH);
	    int day = time.get(Calendar.DAY_OF_MONTH);
	    this.calendarPanel.getCalendar().set(year, month, day, hour, minutes, seconds);
	    int calendarHeight = calendarPanel.computeHeight();
		Dimension dim = new Dimension(getWidth(),calendarHeight);
		calendarScroll.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
		calendarPanel.setPreferredSize(dim);
	    calendarPanel.revalidate();
	}
	@Override
	public void onUnitAdded(UnitEvent e) {}
	@Override
	public void onUnitRemoved(UnitEvent e) {}
	@Override
	public void onSelectionChanged(UnitEvent e) {}
	@Override
	public void onFilterChanged(UnitEvent e) {}
	@Override
	public void onModelLoaded(UnitEvent e) {}
	@Override
	public void onViewChanged(UnitEvent e) {}
	@Override
	public void onDataReloaded(UnitEvent e) {}

	@Override
	public void onTimeRangeChanged(UnitEvent e) 
	{
		Calendar time = this.controller.getCurrentTime();
		if(time == null) time = Calendar.getInstance();
	
		int hour = time.get(Calendar.HOUR_OF_DAY);
	    int minutes = time.get(Calendar.MINUTE);
	    int seconds = time.get(Calendar.SECOND);
	    int year = time.get(Calendar.YEAR);
	    int month = time.get(Calendar.MONTH);
	    int day = time.get(Calendar.DAY_OF_MONTH);
	    this.calendarPanel.getCalendar().set(year, month, day, hour, minutes, seconds);
	    int calendarHeight = calendarPanel.computeHeight();
		Dimension dim = new Dimension(getWidth(),calendarHeight);
		calendarScroll.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
		calendarPanel.setPreferredSize(dim);
	    calendarPanel.revalidate();
	}
	@Override
	public void onModelCleared(UnitEvent e) {}
	@Override
	public void onScenarioLoaded(UnitEvent e) {}
	@Override
	public void onEventAdded(UnitEvent e) {}
	@Override
	public void onEventRemoved(UnitEvent e) {}
	@Override
	public void onEventChanged(UnitEvent e) {}
	@Override
	public void onGroupAdded(UnitEvent e) {}
	@Override
	public void onScenarioCleared(UnitEvent e) {}
	@Override
	public void onUnitChanged(UnitEvent e) {}
	@Override
	public void onGroupRemoved(UnitEvent e) {}
	@Override
	public void onGroupChanged(UnitEvent e) {}
	@Override
	public void onPlaybackStarted(UnitEvent e) {}
	@Override
	public void onPlaybackStopped(UnitEvent e) {}
	@Override
	public void onPlaybackPaused(UnitEvent e) {}
	@Override
	public void onSettingsChanged(UnitEvent e) {}
	
	private static final String[] strings;
	public static final FileFilter firstFileFilter;
	public static final FileFilter secondFileFilter;
	public static final FileFilter thirdFileFilter;
	public static final FileFilter fourthFileFilter;
	public static final FileFilter fifthFileFilter;
	public static final FileFilter sixthFileFilter;
	protected static final String[] defaultColumnNames;
	protected static final String[] fallbackColumnNames;
	static
	{
		// the encoded blobs hold length-prefixed chunks, each blob decoded with its own key
		String[] tmp = new String[204];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char chunkLength = '\u0007';
		int pos = -1;
		while(true)
		{
			if(blob.isEmpty()) { Arrays.fill(tmp, count, tmp.length, ""); break; }
			pos++;
			tmp[count++] = decode(blob.substring(pos, pos + chunkLength), 82);
			if((pos += chunkLength) >= blobLength) break;
			chunkLength = blob.charAt(pos);
		}
		blob = "";
		blobLength = blob.length();
		chunkLength = '\r';
		pos = -1;
		while(true)
		{
			if(blob.isEmpty()) { Arrays.fill(tmp, count, tmp.length, ""); break; }
			pos++;
			tmp[count++] = decode(blob.substring(pos, pos + chunkLength), 91);
			if((pos += chunkLength) >= blobLength) break;
			chunkLength = blob.charAt(pos);
		}
		strings = tmp;
		scrollUnitIncrement = 30;
		firstFileFilter = new FileNameExtensionFilter(strings[202],strings[12]);
		secondFileFilter = new FileNameExtensionFilter(strings[110],strings[46],strings[114]);
		thirdFileFilter = new FileNameExtensionFilter(strings[118],strings[68]);
		fourthFileFilter = new FileNameExtensionFilter(strings[65],strings[162]);
		fifthFileFilter = new FileNameExtensionFilter(strings[88],strings[127]);
		sixthFileFilter = new FileNameExtensionFilter(strings[55],strings[46]);
		defaultColumnNames = new String[] {strings[193],strings[115]};
		fallbackColumnNames = new String[] {strings[199]};
	}
	
	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int j = 0;
		do
		{
			int mask;
			switch(j % 7)
			{
				case 0: mask = 53; break;
				case 1: mask = 123; break;
				case 2: mask = 25; break;
				case 3: mask = 47; break;
				case 4: mask = 4; break;
				case 5: mask = 90; break;
				default: mask = 36; break;
			}
			chars[j] = (char)(chars[j] ^ (key ^ mask));
			j++;
		}
		while(j < chars.length);
		return new String(chars).intern();
	}
	
}
