package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class ItemEditPanel extends JPanel implements DialogListener, EditListener, WorkspaceListener {
	protected OptionDialog project = null;
	protected CalendarFrame sceneCache = null;
	protected AppContext4 controller = null;
	protected AppHost editor = null;
	protected ItemGroup model;
	protected Clip target;

	private ItemListFrame dialog = null;
	
	private HashMap<String, Actor> itemsByName = new HashMap<>();
	private HashMap<String, Column> layersByName = new HashMap<>();
	private HashMap<Long, Attributes2> matricesById = new HashMap<>();
	private HashMap<String, Document4> groupsByName = new HashMap<>();


	private JTextField xField;
	private JTextField yField;
	private JTextField zField;

	private ArrayList<Actor> itemList = null;

	private Actor selectedItem;
	private Document4 selectedGroup = null;
	
	private JComboBox itemCombo, groupCombo;
	JComboBox layerCombo = null;
	private JComboBox unitCombo;
	private JTextField nameField;
	private JTextField valueField;
	
	private Geometry2.Matrix origin = new Geometry2.Matrix();
	private JLabel zLabel;
	private JLabel yLabel;
	private JLabel xLabel;
	private Geometry2.Matrix position = new Geometry2.Matrix(), offset = new Geometry2.Matrix();
	private JCheckBox copyCheckBox;
	private JPanel bottomPanel;
	JPanel formPanel;
	private JCheckBox enableCheckBox;

	public Clip getTarget() {
		return target;
	}
	
	

	public HashMap<String, Actor> getItemsByName() {
		return itemsByName;
	}



	public HashMap<String, Document4> getGroupsByName() {
		return groupsByName;
	}



	public ItemEditPanel(OptionDialog project, Clip target) {
		this.project = project;
		if(this.project == null) return;
		sceneCache = this.project.getContext();
		controller = this.project.getSettings();
		editor = this.project.getModel();
		this.target = target;
		model = (ItemGroup) target.getParentGroup();
		if(this.target != null && sceneCache != null && controller != null) {
			setBounds(100, 100, 450, 300);
			setLayout(new MigLayout("", strings[0], strings[67]));
			
			setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[23], TitledBorder.CENTER, TitledBorder.TOP, null, null));
			
			if(!this.target.getLinkedItems().isEmpty()) this.dialog = new ItemListFrame(strings[74], controller, this.target);
			Geometry2.Matrix4 matrix = model.getMatrix();
			FileNamer fileNamer = ActionRegistry.getInstance().getFileNamer();
			if(matrix != null) {
				this.origin = fileNamer.toDisplay(matrix.m03, matrix.m13, matrix.m23, true);
			}
			buildUi();
			refresh();
		}
		else {
			return;
		}
	}
	
	private void refresh() {
		if(target != null) {
			
			if(target.getContent() != null) itemCombo.setSelectedItem(target.getContent().getName());
			if(target.getContent() != null) selectedItem = target.getContent();
			nameField.setText(target.getName()); // the item combo's listener put the item's name in
			if(target.getEffect() != null) groupCombo.setSelectedItem(target.getEffect().getName());
			if(target.getEffect() != null) selectedGroup = target.getEffect();
			long timeOffset = target.getOffset();
			DurationUnit unit = ControlFactory.bestUnit(timeOffset);
			double value = (double)timeOffset/DurationUnit.toBase(1, unit);
			valueField.setText("" + value);
			unitCombo.setSelectedItem(unit);
			Geometry2.Matrix4 matrix = target.getMatrix(), globalMatrix = target.getGlobalMatrix();
			FileNamer fileNamer = ActionRegistry.getInstance().getFileNamer();
			if(matrix != null) this.position = fileNamer.toDisplay(matrix.getM03(), matrix.getM13(), matrix.getM23(), true);
			Geometry2.Matrix globalPosition = new Geometry2.Matrix();
			if(globalMatrix != null) {
				globalPosition = fileNamer.toDisplay(globalMatrix.getM03(), globalMatrix.getM13(), globalMatrix.getM23(), true);
			}
			this.offset = globalPosition;
			xField.setText(matrix != null ? "" + ControlFactory.format(this.position.x) : "");
			yField.setText(matrix != null ? "" + ControlFactory.format(this.position.y) : "");
			zField.setText(matrix != null ? "" + ControlFactory.format(this.position.z) : "");
			xLabel.setText(strings[10] + (this.offset.x >= 0 ? strings[18] : "") + ControlFactory.format(this.offset.x) + "");
			yLabel.setText(strings[11] + (this.offset.y >= 0 ? strings[18] : "") + ControlFactory.format(this.offset.y) + "");
			zLabel.setText(strings[2] + (this.offset.z >= 0 ? strings[18] : "") + ControlFactory.format(this.offset.z) + "");
			if(getTarget().getDescription() != null) layerCombo.setSelectedItem(getTarget().getDescription().getName());
		}
	}

	protected void buildUi() {
		this.bottomPanel = new JPanel();
		bottomPanel.setLayout(new MigLayout("", strings[15], strings[78]));
		this.add(bottomPanel, strings[66]);
		
		this.enableCheckBox = new JCheckBox(strings[16]);
		this.add(this.enableCheckBox, strings[22]);
		enableCheckBox.addActionListener(new EnableCheckBoxListener(this));
		
		formPanel = new FormPanel(this);
		formPanel.setLayout(new MigLayout("", strings[0], strings[60]));

		this.addFields();
		this.setFieldsEnabled(true);

		this.validate();
		this.repaint(50);
	}

	private void addNameField() {
		JLabel nameLabel = new JLabel(strings[27]);
		bottomPanel.add(nameLabel, strings[57]);

		this.nameField = new JTextField();
		nameField.setText(target != null ? target.getName() : "");
		nameField.setColumns(10);
		bottomPanel.add(nameField, strings[49]);
	}

	private void addFields() {
		this.addNameField();
		this.addItemSection();
		this.addGroupSection();
	}

	private void setFieldsEnabled(boolean enabled) {
		this.addSizeRow(enabled);
		this.addCopyRow(enabled);
		this.addPositionRow(enabled);
		this.addAdvancedRow(enabled);
	}

	private void addAdvancedRow(boolean enabled) {
		JLabel advlabel = new JLabel(strings[82]);
		advlabel.setEnabled(enabled);
		this.formPanel.add(advlabel, strings[24]);

		this.addLayerCombo(enabled);

		JButton btnOptions = new JButton(strings[46]);
		btnOptions.setEnabled(true);
		btnOptions.addActionListener(e -> {
			String itemName = (String) itemCombo.getSelectedItem();
			Actor item = itemsByName.get(itemName);
			Flags flags = ControlFactory.flagsOf(item);
			controller.getHost().showOptions(flags, project);
		});
		
		btnOptions.setEnabled(enabled);
		this.formPanel.add(btnOptions, strings[28]);
	}

	private void addSizeRow(boolean enabled) {
		JLabel lblSize = new JLabel(strings[8]);
		lblSize.setEnabled(enabled);
		this.formPanel.add(lblSize, strings[65]);

		this.valueField = new JTextField();
		valueField.setEnabled(enabled);
		this.formPanel.add(valueField, strings[12]);
		valueField.setColumns(10);
		valueField.setText("");

		this.unitCombo = new JComboBox(DurationUnit.values());
		unitCombo.setEnabled(enabled);
		this.formPanel.add(unitCombo, strings[56]);
		
	}

	private void addGroupSection() {
		JLabel lblOptionang = new JLabel(strings[38]);
		bottomPanel.add(lblOptionang, strings[25]);

		this.fillGroups();
		
		JButton btnOptions = new JButton(strings[42]);
		btnOptions.addActionListener(e -> {
			EntryListFrame dialog = new EntryListFrame(controller, this.selectedGroup);
			dialog.setVisible(true);
		});
		
		bottomPanel.add(btnOptions, strings[53]);
	}

	private void addCopyRow(boolean enabled) {
		if(target.getLinkedItems().size() == 0) return;
		copyCheckBox = new JCheckBox(strings[19]);
		final JButton editBtn = new JButton(strings[64]);
		editBtn.setEnabled(false);
		if(!target.getLinkedItems().isEmpty()) {
			editBtn.setEnabled(true);
			copyCheckBox.setSelected(true);
		}
		
		copyCheckBox.addActionListener(e -> editBtn.setEnabled(((JCheckBox)e.getSource()).isSelected()));
		
		copyCheckBox.setEnabled(enabled);
		this.formPanel.add(copyCheckBox, strings[20]);

		editBtn.addActionListener(e-> {
			dialog.setVisible(true);
			dialog.pack();
		});
		
		this.formPanel.add(editBtn, strings[48]);
	}

	private void addPositionRow(boolean enabled) {
		JLabel lblPosition = new JLabel(strings[43]);
		lblPosition.setEnabled(enabled);
		this.formPanel.add(lblPosition, strings[17]);

		this.addCoordinateFields(enabled);
		JButton xyzButton = new JButton(strings[80]);
		// moves the selected item to the entered position, keeping its rotation and scale
		xyzButton.addActionListener(e->{
			FileNamer fileNamer = ActionRegistry.getInstance().getFileNamer();
			Geometry2.Matrix pos = fileNamer.toScene(position.x, position.y, position.z, true);
			Geometry2.Matrix4 matrix = new Geometry2.Matrix4();
			matrix.setIdentity();
			matrix.m03 = (float)pos.x;
			matrix.m13 = (float)pos.y;
			matrix.m23 = (float)pos.z;
			Attributes2 attributes = selectedItem.getAttributes();
			Geometry2.Matrix4 globalMatrix = ControlFactory.globalMatrix(attributes, selectedItem);
			Geometry2.Affine rotation = new Geometry2.Affine();
			globalMatrix.getRotationScale(rotation);
			matrix.setRotation(rotation);
			selectedItem.applyTransform(new Geometry2.Transform(matrix), attributes, false, true, true, true);
			if(selectedItem instanceof Flags) {
				controller.getHost().update((Flags)selectedItem);
				if(editor.getActiveView() == null) return;
				editor.refreshView((Flags)selectedItem, editor.getActiveView(), null);
				return;
			}
			if(selectedItem instanceof ListItem) {
				if(editor.getActiveView() == null) return;
				editor.refreshListItemView((ListItem)selectedItem, editor.getActiveView());
			}
		});
		xyzButton.setEnabled(enabled);
		this.formPanel.add(xyzButton, strings[73]);
	}

	private void addItemSection() {
		JLabel lblItem = new JLabel(strings[9]);
		bottomPanel.add(lblItem, strings[45]);

		this.fillItems();
		
		JButton btnRefresh = new JButton(strings[69]);
		// resets the selected item's transform to identity
		btnRefresh.addActionListener(e -> {
			Attributes2 matrix = this.matricesById.get(this.selectedItem.getId());
			Geometry2.Transform identity = new Geometry2.Transform();
			identity.setIdentity();
			selectedItem.applyTransform(identity, matrix, true, true, true, true);
			
			if(selectedItem instanceof Flags) {
				controller.getHost().update((Flags)selectedItem);
				if(controller.getHost().getActiveView() == null) return;
				controller.getHost().refreshView((Flags)selectedItem, controller.getHost().getActiveView(), null);
				return;
			}
			if(selectedItem instanceof ListItem) {
				if(controller.getHost().getActiveView() == null) return;
				controller.getHost().refreshListItemView((ListItem)selectedItem, controller.getHost().getActiveView());
			}
		});
		
		bottomPanel.add(btnRefresh, strings[5]);
	}
	
	public void applyChanges() {
		applyTo(target);
	}
	
	public void applyTo(Clip clip) {
		double timing = Double.parseDouble(valueField.getText());
		DurationUnit unit = (DurationUnit) unitCombo.getSelectedItem();
		long offset = (long) DurationUnit.toBase(timing, unit);
		float x = Float.parseFloat(this.xField.getText()), y = Float.parseFloat(yField.getText()), z = Float.parseFloat(zField.getText());
		Geometry2.Matrix scenePosition = ActionRegistry.getInstance().getFileNamer().toScene(x - this.origin.x, y - this.origin.y, z - this.origin.z, true);
		Geometry2.Matrix4 matrix = new Geometry2.Matrix4();
		matrix.setIdentity();
		matrix.m03 = (float)scenePosition.x;
		matrix.m13 = (float)scenePosition.y;
		matrix.m23 = (float)scenePosition.z;
		
		String layerName = (String) layerCombo.getSelectedItem();
		Column layer = this.layersByName.get(layerName); 
		clip.setName(nameField.getText());
		clip.setContent(selectedItem);
		clip.setEffect(selectedGroup);
		clip.setOffset(offset);
		clip.setBaseMatrix(matrix);
		Geometry2.Point3f point = new Geometry2.Point3f();
		if(layer != null) {
			point = new Geometry2.Point3f(layer.getLocation());
		}
		
		clip.setPosition(new Geometry2.Matrix(point.x, point.y, point.z));
		clip.setDescription(layer);
		clip.setBindings(this.matricesById.get(selectedItem.getId()));
		clip.setAnchor(selectedItem.toLocalPosition(this.target.getPosition()));
		if(copyCheckBox != null && copyCheckBox.isSelected()) {
			ArrayList clips = this.dialog.getItems();
			for(Object linked : clip.getLinkedItems()) {
				Item2 linkedItem = (Item2) linked;
				if(!clips.contains(linkedItem)) {
					linkedItem.unlink(clip);
					clip.removeLinkedItem(linkedItem);
				}
			}
			for(Object chosen : clips) {
				Clip chosenClip = (Clip) chosen;
				if(!clip.getLinkedItems().contains(chosenClip)) {
					clip.addLinkedItem(chosenClip);
					chosenClip.link(clip);
				}
			}
			clip.refresh();
		}
		if(clip != null) controller.updateGroup((ItemGroup)clip.getParentGroup());
	}

	private void addLayerCombo(boolean enabled) {
		Flags flags = ControlFactory.flagsOf(this.selectedItem);
		List<Column> layers = flags != null ? flags.getColumns() : null;
		String[] names = null;
		if(layers != null) {
			names = new String[layers.size()];
			for(int i = 0; i < layers.size(); i++) {
				Column layer = layers.get(i);
				names[i] = layer.getName();
				layersByName.put(layer.getName(), layer);
			}
		}
		if(names != null && names.length > 0) {
			layerCombo = new JComboBox(names);
			layerCombo.setEnabled(enabled);
			this.formPanel.add(layerCombo, strings[26]);
			return;
		}
		layerCombo = new JComboBox();
		layerCombo.setEnabled(enabled);
		this.formPanel.add(layerCombo, strings[26]);
	}
	
	private void addCoordinateFields(boolean enabled) {
		xField = new JTextField();
		xField.setEnabled(enabled);
		this.formPanel.add(xField, strings[81]);
		xField.setColumns(10);
		xField.setText(this.selectedItem != null ? "" + ControlFactory.format(this.position.x) : "");
		ChangeListener listener = e -> {
			position.x = Float.parseFloat(xField.getText());
			offset.x = position.x - origin.x;
			xLabel.setText(strings[51] + (offset.x >= 0 ? strings[44] : "") + ControlFactory.format(offset.x) + "");
		};
		ComponentUtil.addChangeListener(xField, listener);
		
		xLabel = new JLabel(strings[1] + (offset.x >= 0 ? strings[18] : "") + ControlFactory.format(offset.x) + "");
		xLabel.setEnabled(enabled);
		this.formPanel.add(xLabel, strings[33]);

		yField = new JTextField();
		yField.setEnabled(enabled);
		this.formPanel.add(yField, strings[75]);
		yField.setColumns(10);
		yField.setText(this.selectedItem != null ? "" + ControlFactory.format(this.position.y) : "");
		ChangeListener listener2 = e -> {
			position.y = Float.parseFloat(yField.getText());
			offset.y = position.y - origin.y;
			yLabel.setText(strings[59] + (offset.y >= 0 ? strings[18] : "") + ControlFactory.format(offset.y) + "");
		};
		ComponentUtil.addChangeListener(yField, listener2);
		
		yLabel = new JLabel(strings[37] + (offset.y >= 0 ? strings[18] : "") + ControlFactory.format(offset.y) + "");
		yLabel.setEnabled(enabled);
		this.formPanel.add(yLabel, strings[47]);

		zField = new JTextField();
		zField.setEnabled(enabled);
		this.formPanel.add(zField, strings[21]);
		zField.setColumns(10);
		zField.setText(this.selectedItem != null ? "" + ControlFactory.format(this.position.z) : "");
		ChangeListener listener3 = e -> {
			position.z = Float.parseFloat(zField.getText());
			offset.z = position.z - origin.z;
			zLabel.setText(strings[40] + (offset.z >= 0 ? strings[18] : "") + ControlFactory.format(offset.z) + "");
		};
		ComponentUtil.addChangeListener(zField, listener3);
		
		zLabel = new JLabel(strings[4] + (offset.z >= 0 ? strings[18] : "") + ControlFactory.format(offset.z) + "");
		zLabel.setEnabled(enabled);
		formPanel.add(zLabel, strings[55]);
	}
	
	private void fillGroups() {
		ArrayList<Document4> groups = controller.getGroups();
		String[] names = null;
		if(groups != null) {
			/*need name array for JCombobox */
			names = new String[groups.size()];
			
			for(int i = 0; i < groups.size(); i++) {
				Document4 group = groups.get(i);
				names[i] = group.getName();
				/* map the names to their groups for lookup when a name is selected in the dropdown list */
				groupsByName.put(group.getName(), group);
			}
		}
		if(names != null && names.length > 0) groupCombo = new JComboBox(names);
		else groupCombo = new JComboBox();
		String groupName = (String) groupCombo.getSelectedItem();
		this.selectedGroup = groupsByName.get(groupName);
		groupCombo.addActionListener(e -> {
			String gpName = (String) groupCombo.getSelectedItem();
			selectedGroup = groupsByName.get(gpName);
		});
		bottomPanel.add(groupCombo, strings[79]);
	}

	private void fillItems() {
		this.itemList = controller.getItems();
		String[] names = null;
		if(itemList != null) {
			names = new String[itemList.size()];
			for(int i = 0; i < itemList.size(); i++) {
				Actor item = itemList.get(i);
				names[i] = item.getName();
				itemsByName.put(item.getName(), item);
				matricesById.put(item.getId(), item.getAttributes());
			}
		}
		if(names != null && names.length > 0) itemCombo = new JComboBox(names);
		else itemCombo = new JComboBox();
		bottomPanel.add(itemCombo, strings[7]);
			
		String itemName = (String) itemCombo.getSelectedItem();
		this.selectedItem = itemsByName.get(itemName);

		itemCombo.addActionListener(e -> {
			String itName = (String) itemCombo.getSelectedItem();
			selectedItem = itemsByName.get(itName);
			nameField.setText(selectedItem != null ? selectedItem.getName() : "");
			/*get position in global space */
			Geometry2.Matrix4 matrix = selectedItem != null ? selectedItem.getMatrix() : null;
			FileNamer fileNamer = ActionRegistry.getInstance().getFileNamer();
			if(matrix != null) {
				this.position = fileNamer.toDisplay(matrix.getM03(), matrix.getM13(), matrix.getM23(), true);
			}
			xField.setText(selectedItem != null ? "" + ControlFactory.format(position.x) : "");
			yField.setText(selectedItem != null ? "" + ControlFactory.format(position.y) : "");
			zField.setText(selectedItem != null ? "" + ControlFactory.format(position.z) : "");

			Flags flags = ControlFactory.flagsOf(this.selectedItem);
			List<Column> layers = flags != null
					? flags.getColumns()
					: null;
			String[] layerNames = new String[0];
			layersByName.clear();
			if(layers != null) {
				layerNames = new String[layers.size()];
				for(int i = 0; i < layers.size(); i++) {
					Column layer = layers.get(i);
					layerNames[i] = layer.getName();
					layersByName.put(layer.getName(), layer);
				}
			}
			layerCombo.setModel(new DefaultComboBoxModel<>(layerNames));
		});
	}
	
	public String getDescription() {
		String str = strings[31];
		String report = strings[30];
		report += strings[63];
		if(str != null) report += strings[72] + str + strings[76];
		report += strings[62];
		report += strings[70];
		report += strings[71];
		report += strings[29];
		report += strings[41];
		report += strings[6];
		report += strings[13];
		report += strings[39];
		report += strings[50];
		report += strings[77];
		report += strings[35];
		report += strings[39];
		report += strings[68];
		report += strings[52];
		report += strings[32];
		report += strings[39];
		report += strings[34];
		report += strings[54];
		report += strings[39];
		report += strings[3];
		report += strings[58];
		return report;
	}

	public void updateItemMatrices() {
		for(int i = 0; i < this.itemList.size(); i++) {
			Actor item = this.itemList.get(i);
			Attributes2 matrix = this.matricesById.get(item.getId());
			Geometry2.Transform identity = new Geometry2.Transform();
			identity.setIdentity();
			item.applyTransform(identity, matrix, true, true, true, true);
		}
	}
	
	private void reloadItems() {
		this.itemList = controller.getItems();
		itemsByName.clear();
		matricesById.clear();
		String[] names = null;
		if(itemList != null) {
			names = new String[itemList.size()];
			for(int i = 0; i < itemList.size(); i++) {
				Actor item = itemList.get(i);
				names[i] = item.getName();
				itemsByName.put(item.getName(), item);
				matricesById.put(item.getId(), item.getAttributes());
			}
		}
		String currentChoice = (String) itemCombo.getSelectedItem();
		itemCombo.setModel(new DefaultComboBoxModel<String>(names));
		itemCombo.setSelectedItem(currentChoice);
	}
	
	private void reloadGroups() {
		ArrayList<Document4> groups = controller.getGroups();
		String[] names = null;
		groupsByName.clear();
		if(groups != null) {
			names = new String[groups.size()];
			for(int i = 0; i < groups.size(); i++) {
				Document4 group = groups.get(i);
				names[i] = group.getName();
				groupsByName.put(group.getName(), group);
			}
		}
		String curGroupName = (String) groupCombo.getSelectedItem();
		groupCombo.setModel(new DefaultComboBoxModel<String>(names));
		groupCombo.setSelectedItem(curGroupName);
	}
	
	@Override
	public void e(EventData eventParam) {
		AppContext4 nController = (AppContext4) eventParam.get(strings[61]);
		Flags object = (Flags) eventParam.get(strings[14]);
		if(this.selectedItem == object) {
			/*get position in global space */
			Geometry2.Matrix4 matrix = selectedItem.getWorldMatrix();
			FileNamer fileNamer = ActionRegistry.getInstance().getFileNamer();
			this.position = fileNamer.toDisplay(matrix.getM03(), matrix.getM13(), matrix.getM23(), true);
			xField.setText("" + ControlFactory.format(position.x));
			yField.setText("" + ControlFactory.format(position.y));
			zField.setText("" + ControlFactory.format(position.z));
		}
	}

	@Override
	public void a(EventData eventParam) {}

	@Override
	public void b(EventData eventParam) {}

	@Override
	public void c(EventData eventParam) {}

	@Override
	public void d(EventData eventParam) {}

	@Override
	public void f(EventData eventParam) {}

	@Override
	public void g(EventData eventParam) {}

	@Override
	public void h(EventData eventParam) {}

	@Override
	public void i(EventData eventParam) {}

	@Override
	public void j(EventData eventParam) {}

	@Override
	public void k(EventData eventParam) {}

	@Override
	public void l(EventData eventParam) {}

	@Override
	public void m(EventData eventParam) {
		reloadGroups();
	}

	@Override
	public void n(EventData eventParam) {}

	@Override
	public void o(EventData eventParam) {
		reloadGroups();
	}

	@Override
	public void p(EventData eventParam) {
		reloadItems();
	}

	@Override
	public void q(EventData eventParam) {}

	@Override
	public void r(EventData eventParam) {
		reloadItems();
	}

	@Override
	public void s(EventData eventParam) {}

	@Override
	public void t(EventData eventParam) {}

	@Override
	public void u(EventData eventParam) {}

	@Override
	public void v(EventData eventParam) {}

	@Override
	public void w(EventData eventParam) {}

	@Override
	public void a(ValueEvent eventParam) {}

	@Override
	public void b(ValueEvent eventParam) {}

	@Override
	public void d(ValueEvent eventParam) {}
	
	@Override
	public void e(ValueEvent eventParam) {}

	@Override
	public void f(ValueEvent eventParam) {}

	@Override
	public void c(ValueEvent eventParam) {
		this.origin = (Geometry2.Matrix) eventParam.get(strings[36]);
		this.xField.setText("" + ControlFactory.format(this.origin.x + this.offset.x));
		this.yField.setText("" + ControlFactory.format(this.origin.y + this.offset.y));
		this.zField.setText("" + ControlFactory.format(this.origin.z + this.offset.z));
	}

	@Override
	public void a(Event2 event) {
		switch(event.getType()) {
		case SPECIFIC_DATA_MODIFIED:
			/* the layers of the selected item may have changed */
			Flags flags = event.getFlags();
			List<Column> layers = null;
			if(selectedItem instanceof Flags) {
				Flags object = (Flags)selectedItem;
				layers = flags != null ? object.getColumns() : null;
			}
			else if(selectedItem instanceof ListItem) {
				Flags object = ((ListItem)selectedItem).getFlags();
				layers = flags != null ? object.getColumns() : null;
			}
			String[] layerNames = new String[0];
			layersByName.clear();
			if(layers != null) {
				layerNames = new String[layers.size()];
				for(int i = 0; i < layers.size(); i++) {
					Column layer = layers.get(i);
					layerNames[i] = layer.getName();
					layersByName.put(layer.getName(), layer);
				}
			}
			layerCombo.setModel(new DefaultComboBoxModel<>(layerNames));
			break;
		default: {break;}
		}
	}
	public static void main(String[] args) {
		EventQueue.invokeLater(new PanelLauncher());
	}

	private static final String[] strings;
	static
	{
		String[] decoded = new String[83];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0006';
		int offset = -1;
		outer: while (true)
		{
			if (data.isEmpty())
			{
				Arrays.fill(decoded, count, decoded.length, "");
				strings = decoded;
				break;
			}
			int key = 115;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true)
			{
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int chunkKey = key;
				int checkEnd = charCount <= 1 ? 0 : 1;
				while (true)
				{
					if (checkEnd != 0)
					{
						if (charCount <= index)
						{
							String value = new String(chars).intern();
							switch (currentMode)
							{
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u000e';
									offset = -1;
									break;
							}
							key = 97;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int charKey = chunkKey;
					int charIndex = index;
					while (true)
					{
						char c = chars[charIndex];
						int salt;
						switch (index % 7)
						{
							case 0:
								salt = 84;
								break;
							case 1:
								salt = 102;
								break;
							case 2:
								salt = 46;
								break;
							case 3:
								salt = 114;
								break;
							case 4:
								salt = 38;
								break;
							case 5:
								salt = 49;
								break;
							default:
								salt = 68;
								break;
						}
						chars[charIndex] = (char) (c ^ (charKey ^ salt));
						index++;
						if (chunkKey != 0)
						{
							checkEnd = 1;
							break;
						}
						charKey = chunkKey;
						charIndex = chunkKey;
					}
				}
			}
		}
	}
    
}
