package unnamed;

/**
 * A user item of a project (ItemEditorDialog): a named point X, Y, Z with a comment, an
 * active flag and an id, of a kind (ItemType). A disabled item can't be edited.
 */
public class Column
{
    long id;
    String name = "";
    double x;
    double y;
    double z;
    String comment = "";
    boolean active = true;
    boolean enabled = true;
    boolean editMode;
    /**
     * The defaults are an empty name and comment, active, enabled, not in edit mode, and
     * user-defined.
     */
    ItemType type = ItemType.USER_DEFINED;

    public Column()
    {
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public ItemType getType()
    {
        return type;
    }

    /** Takes over the other item's editable values: name, position, comment and active flag. */
    public void updateFrom(Column other)
    {
        // id, enabled, editMode and type are not taken over, so an updated item keeps its identity
        // and kind.
        name = other.name;
        x = other.x;
        y = other.y;
        z = other.z;
        comment = other.comment;
        active = other.active;
    }

    public Column copy()
    {
        Column copy = new Column();
        // copy sets the id and the other fields itself, since updateFrom leaves them out.
        copy.id = id;
        copy.updateFrom(this);
        copy.enabled = enabled;
        copy.editMode = editMode;
        copy.type = type;
        return copy;
    }

    // The layer of a clip: the item's name, its comment as text, its point.

    public String getName()
    {
        return name;
    }

    public String getText()
    {
        return comment;
    }

    public Geometry2.Matrix getLocation()
    {
        // A new Matrix is made on each call, so changing it does not move the item.
        return new Geometry2.Matrix(x, y, z);
    }
}
