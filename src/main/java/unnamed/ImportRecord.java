package unnamed;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import Geometry2.Matrix;

/**
 * A record that FileImporter reads from a line of a text file: an item of the model with its
 * id, its position (a point in scene coordinates), a comment, a link to its document, the model
 * file it shows, its dates and free properties. Placed under a node of the model (setParent).
 * The flags of the setters tell whether the change is recorded in the history and reported to
 * the views; an import makes its records before anything shows them.
 */
public class ImportRecord extends ListItem {
	private final AppHost host;
	private final ClassInfo classInfo;
	private String recordId;
	private Matrix position;
	private String comment;
	private DesktopLauncher link;
	private String modelFile;
	private Date createdDate;
	private Date modifiedDate;
	/**
	 * LinkedHashMap keeps properties in insertion order; putting an existing key again keeps its
	 * first place.
	 */
	private final Map<String, Object> properties = new LinkedHashMap<>();

	public ImportRecord(AppHost host, ClassInfo classInfo) {
		this.host = host;
		this.classInfo = classInfo;
	}

	public AppHost getHost() {
		return host;
	}

	public ClassInfo getClassInfo() {
		return classInfo;
	}

	public void setCreated(Date date) {
		createdDate = date;
	}

	public void setModified(Date date) {
		modifiedDate = date;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	/** The record's id, which is also its name. */
	public void setId(String id, boolean notify) {
		recordId = id;
		// Keeps the ListItem name equal to the id; a later setName alone leaves recordId as it
		// was.
		setName(id);
	}

	public String getRecordId() {
		return recordId;
	}

	/** The record's position; reference is the point it is relative to (none: the scene's origin). */
	public void setTransform(Matrix position, Matrix reference, boolean notify) {
		// Without a reference the given Matrix object itself is stored, so later changes to it
		// show here. With one, only x, y and z are added into a new Matrix: (1,2,3) relative to
		// (10,0,-1) gives (11,2,2). A null position with a reference throws NullPointerException.
		this.position = reference == null ? position
				: new Matrix(position.x + reference.x, position.y + reference.y, position.z + reference.z);
	}

	public Matrix getPosition() {
		return position;
	}

	public void setComment(String comment, boolean record, boolean notify) {
		this.comment = comment;
	}

	@Override
	public String getComment() {
		return comment;
	}

	public void setLink(DesktopLauncher link, boolean notify) {
		this.link = link;
	}

	public DesktopLauncher getLink() {
		return link;
	}

	public void setModelFile(String modelFile, boolean record, boolean notify) {
		this.modelFile = modelFile;
	}

	public String getModelFile() {
		return modelFile;
	}

	public void setProperty(String key, Object value, boolean notify) {
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void clearProperty(String key, boolean notify) {
		properties.remove(key);
	}

	/** Puts the record under an item of the model; the node that item belongs to lists it. */
	public void setParent(ListItem parent, Object before) {
		// The ListItem parent is set first, then the record is added to that parent's model
		// source.
		setParent(parent);
		// With a null parent the record is not added to any model source.
		if (parent != null) {
			parent.getModelSource().add(this, null);
		}
	}
}
