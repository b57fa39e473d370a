package unnamed;

import Geometry2.Matrix;
import Geometry2.Matrix4;
import Geometry2.Transform;
import Geometry2.Vector3;
import Geometry2.Vector3f;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class SceneEditorFrame extends JFrame implements KeyHandler, MouseListener{
	private JPanel contentPanel;
	private JTextField valueField;
	
	JTable table;
	AppContext4 project=null;
	private DefaultTableModel tableModel;
	
	ItemGroup sceneView;
	

	private ArrayList<Actor> sceneObjects;
	private Vector3f origin=new Vector3f();
	private double[] lastAngles = new double[3];
	
	HashMap<String, Actor> objectsByName =new HashMap<String, Actor>();

	private HashMap<String, Attributes2> matricesByName =new HashMap<String, Attributes2>();

	HashMap<String, Document4> scenesByName =new HashMap<String, Document4>();

	private JTextField nameField;
	Document4 scene=null;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new StartupTask());
	}

	
	public AppContext4 getProject() {
		return project;
	}


	public void setProject(AppContext4 project) {
		this.project = project;
	}


	public HashMap<String, Actor> getObjectMap() {
		return objectsByName;
	}
	
	public HashMap<String, Document4> getSceneMap(){
		return scenesByName;
	}
	
	public ArrayList<Document4> getSceneBodies() {
		return project.getScenes();
	}

	public ArrayList<Document4> getSceneBodiesList() {
		return project.getScenes();
	}

	public SceneEditorFrame(final AppContext4 controller, final Document4 scene) {
		int visRefresh=EntryListFrame.getFlag();
		String[] str=strings;
		
		setTitle(str[51]);
		this.project=controller;
		this.scene=scene;

		if (scene==null) {
			String name=str[59]+(getSceneBodiesList()!=null?getSceneBodiesList().size():0)+1;
			this.scene = new Document4(controller, ((getSceneBodiesList()!=null?getSceneBodiesList().size():0)+1), name);
		}

		
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", str[34], str[10]));
		addWindowFocusListener(new FocusRefreshListener(this, controller));
		
		JPanel panel_1 = new JPanel();
		contentPanel.add(panel_1, str[31]);
		panel_1.setLayout(new MigLayout("", str[48], str[13]));
		
		sceneObjects=null;
		if (project!=null) {
			sceneObjects= project.getObjects();
		}
		
		JLabel lblNewLabel = new JLabel(str[25]);
		panel_1.add(lblNewLabel, str[0]);
		
		final JTextField sceneNameField = new JTextField();
		sceneNameField.setText(this.scene.getName());
		sceneNameField.setColumns(10);
		panel_1.add(sceneNameField, str[5]);
		

		String[] names=null;
		if (sceneObjects!=null) {
			names= new String[sceneObjects.size()];
			// with the flag set, the first entry is read before the bounds check
			for (int i = 0; i < sceneObjects.size() || (i == 0 && visRefresh != 0); i++) {
				Actor actor=sceneObjects.get(i);
				names[i]=actor.getName();
				objectsByName.put(actor.getName(), actor);
				matricesByName.put(actor.getName(), actor.getAttributes());
			}
		}
		
		final JComboBox objectCombo = ((names!=null&&names.length>0&&visRefresh==0)?new JComboBox(names):new JComboBox());
		
		objectCombo.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent e) {
				int flag = EntryListFrame.getFlag();
				String name = (String)objectCombo.getSelectedItem();
				Actor actor = objectsByName.get(name);
				
				if (actor instanceof ListItem) {
					lastAngles = computeAngles(actor, origin);
					if (flag != 0) {
						return;
					}
				}
				Matrix4 matrix=actor.getMatrix();
				origin.set(matrix.m03, matrix.m13, matrix.m23);
				lastAngles = MatrixIO.toAngles(new Transform(matrix));
			}});
		
		
		JLabel lblAdd = new JLabel(str[2]);
		panel_1.add(lblAdd, str[36]);
		panel_1.add(objectCombo, str[42]);
		
		JButton btnNewButton = new JButton(str[53]);
		
		
		btnNewButton.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent e) {
				int flag = EntryListFrame.getFlag();
				String name = (String)objectCombo.getSelectedItem();
				Actor actor = objectsByName.get(name);
				Attributes2 attributes=new Attributes2();
				if (actor instanceof Flags) {
					project.getEditor().select((Selection)actor);
					if (project.getEditor().getTarget()==null) {
						return;
					}
					project.getEditor().attachFlags((Flags)actor, project.getEditor().getTarget(), null);
					if (flag == 0) {
						return;
					}
				}
				if (actor instanceof ListItem) {
					
					attributes.put(strings[40], actor);

					if (project.getEditor().getTarget()!=null)
						project.getEditor().attachItem((ListItem)actor, project.getEditor().getTarget());
				}
			}});

		panel_1.add(btnNewButton, str[26]);
		
		JButton showCords = new JButton(str[45]);
		
		
		showCords.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent e) {
				showCoordinates(objectCombo);
			}});

		panel_1.add(showCords, str[16]);
		
		JLabel lblSpecifyNewPosition = new JLabel(str[37]);
		panel_1.add(lblSpecifyNewPosition, str[35]);
		
		String[] availableCoords=new String[]{
				"",
				"",
				""
		};
		
		final JComboBox coordCombo = new JComboBox(availableCoords);
		panel_1.add(coordCombo, str[9]);
		
		JLabel lblNewLabel_1 = new JLabel(str[41]);
		panel_1.add(lblNewLabel_1, str[4]);
		
		valueField = new JTextField();
		panel_1.add(valueField, str[32]);
		valueField.setColumns(10);
		valueField.setText("");
		
		final JComboBox timeUnit = new JComboBox(DurationUnit.values());
		panel_1.add(timeUnit, str[33]);
		
		JLabel label_1 = new JLabel(str[22]);
		panel_1.add(label_1, str[54]);
		
		nameField = new JTextField();
		panel_1.add(nameField, str[46]);
		nameField.setColumns(10);
		
		JButton addButton = new JButton(str[6]);
		
		addButton.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent e) {
				int flag = EntryListFrame.getFlag();
				int position = tableModel.getRowCount();
				String objectName = (String)objectCombo.getSelectedItem();
				Actor actor = objectsByName.get(objectName);
				
				double[] presentAngles = new double[3];
				Vector3f worldPosition=new Vector3f();
				if (actor instanceof ListItem) {
					presentAngles = computeAngles(actor, worldPosition);
				}
				if (!(actor instanceof ListItem) || flag == 0) {
					Matrix4 matrix=actor.getMatrix();
					worldPosition.set(matrix.m03, matrix.m13, matrix.m23);
					presentAngles = MatrixIO.toAngles(new Transform(matrix));
				}
				
				double val=Double.parseDouble(valueField.getText());
				DurationUnit unit=((DurationUnit)timeUnit.getSelectedItem());
				long duration = (long)DurationUnit.convert(val, unit);
				String note = nameField.getText();
				String coordinates = (String)coordCombo.getSelectedItem();
				float angle=0;

				boolean stop = false;
				if (coordinates.equalsIgnoreCase("")) {
					angle=(float) ((float) presentAngles[0]-lastAngles[0]);
					stop = flag != 0;
				}
				
				if (!stop && coordinates.equalsIgnoreCase("")) {
					angle=(float) ((float) presentAngles[1]-lastAngles[1]);
					stop = flag != 0;
				}
				
				if (!stop && coordinates.equalsIgnoreCase("")) {
					angle=(float) ((float) presentAngles[2]-lastAngles[2]);
				}
				
				
				Vector3f relativePos= new Vector3f();
				relativePos.set(worldPosition.x-origin.x, 
						worldPosition.y-origin.y, 
						worldPosition.z-origin.z);
				
				PlacedItem sceneObj = new PlacedItem(position,
						SceneEditorFrame.this.scene, relativePos.x, relativePos.y, relativePos.z,
						angle, 
						coordinates, duration, note);
				SceneEditorFrame.this.scene.addEntry(sceneObj);
				
				Object[] row = new Object[8];
				
				double x=sceneObj.getPosition().x;
				double y=sceneObj.getPosition().y;
				double z=sceneObj.getPosition().z;
				
				row[0]=position;
				row[1]=x;
				row[2]=y;
				row[3]=z;
				
				//angle is stored in radians, but show it as degrees
				row[4]=angle*180.0F/Math.PI;
				
				row[5]=coordinates;
				row[6]=ControlFactory.formatDuration(duration);
				row[7]=note;
				tableModel.addRow(row);
				
				origin.set(worldPosition);
				lastAngles=presentAngles;
			}
		});
		panel_1.add(addButton, str[14]);
		

		
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, str[3]);
		
		
		Object[] columns = new Object[]{				
				str[50],
				str[18],
				str[44],
				str[57],
				str[11],
				str[27],
				str[29],
				str[8]
		};
		tableModel = new RowTableModel(this, null, columns);
		
		
		if (this.scene.getEntries().size()>0) {
			for (Iterator<PlacedItem> iterator = this.scene.getEntries().iterator(); iterator.hasNext();) {
				PlacedItem sceneObject = iterator.next();
				Object[] row = new Object[8];
				
				double x=sceneObject.getPosition().x;
				double y=sceneObject.getPosition().y;
				double z=sceneObject.getPosition().z;
				
				double angle=sceneObject.getAngle();
				String axis=sceneObject.getAxis();
				long duration=sceneObject.getDuration();
				String note=sceneObject.getNote();
				
				row[0]=sceneObject.getIndex();
				row[1]=x;
				row[2]=y;
				row[3]=z;
				row[4]=angle;
				row[5]=axis;
				row[6]=ControlFactory.formatDuration(duration);
				row[7]=note;
				tableModel.addRow(row);
			}
		}
		

		
		table = new ObjectTable(this, tableModel);
		scrollPane.setViewportView(table);
		table.addMouseListener(new TableClickListener(this));
		

		{
			JPanel buttonPane = new JPanel();
			contentPanel.add(buttonPane, str[7]);
			{
				JButton okButton = new JButton(str[55]);

				okButton.addActionListener(new ActionListener() {
			
					@Override
					public void actionPerformed(ActionEvent e) {
						
						SceneEditorFrame.this.scene.setName(sceneNameField.getText());
						
						int visRefresh=EntryListFrame.getFlag();
						SceneEditorFrame.this.scene.update();
						
						if (scene==null) {
							if (getSceneBodiesList()!=null) {
								controller.addScene(SceneEditorFrame.this.scene);
								
								if (visRefresh!=0)
									SceneEditorFrame.this.project.updateScene(SceneEditorFrame.this.scene);
							}
						}else {
							SceneEditorFrame.this.project.updateScene(SceneEditorFrame.this.scene);
						}
						//undo the matrix operations that it started with now
						resetMatrices();
						
						SceneEditorFrame.this.setVisible(false);
	
					}});
				buttonPane.setLayout(new MigLayout("", str[24], str[56]));
				buttonPane.add(okButton, str[19]);
			}
			
			JButton cancelButton = new JButton(str[47]);
			
			cancelButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					resetMatrices();
					
					SceneEditorFrame.this.setVisible(false);
				}});
			
			buttonPane.add(cancelButton, str[20]);
		}


		
		if (Settings.getCurrent()==null) {
			visRefresh++;EntryListFrame.setFlag(visRefresh);
		}
	}
	
	private double[] computeAngles(Actor actor, Vector3f pos) {
		
		Matrix4 offset=((ListItem) actor).getBase().getMatrix();
		Matrix4 worldMatrix=((ListItem) actor).getWorldMatrix();
		pos.set(worldMatrix.m03, worldMatrix.m13, worldMatrix.m23);
		
		return MatrixIO.toAngles(new Transform(offset));
	}

	
	private void showCoordinates(final JComboBox objectCombo) {
		int flag = EntryListFrame.getFlag();
		
		String name = (String)objectCombo.getSelectedItem();
		Actor actor = objectsByName.get(name);
		
		actor.setReference(new Matrix());
		
		double angles[]=new double[3];
		Vector3f worldPosition=new Vector3f();
		if (actor instanceof ListItem) {
			angles = computeAngles(actor, worldPosition);
		}
		if (!(actor instanceof ListItem) || flag != 0) {
			Matrix4 worldMatrix=actor.getWorldMatrix();
			worldPosition.set(worldMatrix.m03, worldMatrix.m13, worldMatrix.m23);
			angles=MatrixIO.toAngles(new Transform(worldMatrix));
		}
		
		Vector3 converted = CoordinateConverter.convert(worldPosition.x, worldPosition.y, worldPosition.z);
		
		String[] str = strings;
		final JFrame frmNewPosition = new JFrame(str[15]);
		frmNewPosition.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frmNewPosition.getContentPane().setLayout(new MigLayout("", str[52], str[39]));
		JPanel panel_1 = new JPanel();
		panel_1.setLayout(new MigLayout("", str[52], str[30]));
		panel_1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), str[15], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		frmNewPosition.getContentPane().add(panel_1, str[28]);
		
		JLabel label = new JLabel(str[23]);
		panel_1.add(label, str[28]);
		
		JTextField txtX = new JTextField();
		txtX.setText("" + ControlFactory.format(converted.x));
		txtX.setColumns(10);
		panel_1.add(txtX, str[21]);
		
		JTextField txtY = new JTextField();
		txtY.setText("" + ControlFactory.format(converted.y));
		txtY.setColumns(10);
		panel_1.add(txtY, str[12]);
		
		JTextField txtZ = new JTextField();
		txtZ.setText("" + ControlFactory.format(converted.z));
		txtZ.setColumns(10);
		panel_1.add(txtZ, str[58]);
		
		JLabel lblAngle = new JLabel(str[43]);
		panel_1.add(lblAngle, str[17]);
		
		JTextField txtAx = new JTextField();
		txtAx.setText("" + ControlFactory.format(angles[0]*180/Math.PI));
		txtAx.setColumns(10);
		panel_1.add(txtAx, str[1]);
		
		JTextField txtAy = new JTextField();
		txtAy.setText("" + ControlFactory.format(angles[1]*180/Math.PI));
		txtAy.setColumns(10);
		panel_1.add(txtAy, str[49]);
		
		JTextField txtAz = new JTextField();
		txtAz.setText("" + ControlFactory.format(angles[2]*180/Math.PI));
		txtAz.setColumns(10);
		panel_1.add(txtAz, str[38]);
		
		
		frmNewPosition.pack();
		frmNewPosition.setVisible(true);
	}

	private void resetMatrices(){
		int flag = EntryListFrame.getFlag();
		// with the flag set, the first entry is read before the bounds check
		for (int i = 0; i < sceneObjects.size() || (i == 0 && flag != 0); i++) {
			Actor actor=sceneObjects.get(i);
			Attributes2 matrices = matricesByName.get(actor.getName());
			Transform identityMat = new Transform();
			identityMat.setIdentity();
			actor.applyTransform(identityMat, matrices, true, true, true, true);
		}
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_CONTROL:
			
			break;

			default:
				break;
		}
		return true;
	}



	@Override
	public void mouseClicked(MouseEvent e) {
		
	}


	@Override
	public void mousePressed(MouseEvent e) {
		
	}


	@Override
	public void mouseReleased(MouseEvent e) {
		
	}


	@Override
	public void mouseEntered(MouseEvent e) {
		
	}


	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[60];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\u000e';
		int pos = -1;
		int key = 70;
		boolean lastBlob = false;
		while (true) {
			if (blob.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			pos++;
			String chunk = blob.substring(pos, pos + chunkLength);
			decoded[count++] = decode(chunk, key);
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			chunkLength = '\u000e';
			pos = -1;
			key = 34;
			lastBlob = true;
		}
		strings = decoded;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 75;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 101;
					break;
				case 4:
					mask = 106;
					break;
				case 5:
					mask = 47;
					break;
				default:
					mask = 84;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
