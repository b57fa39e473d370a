/*
 * Describes a named item attribute: an upper-cased code, a value type, primary and secondary text,
 * and visibility, editability and access settings. Values are read and written as String
 * attributes stored on a BaseItem under the code. The static list all holds the loaded properties,
 * and until setAll gives it a non-null list, getAll returns an empty list and the find methods
 * return null. The string-taking setters parse enum names; on an unknown name they log, return
 * false and leave the field unchanged.
 */
package unnamed;

import annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Property implements PropertyDescriptor {

  public static final String DEFAULT_TAG;
  public static final String ALTERNATE_TAG;

  // -- members
  protected final String code;
  protected CoordinateType valueType = CoordinateType.STRING;
  private TextValue primary;
  private TextValue secondary;
  protected DisplayMode visibility = DisplayMode.HIDE;
  protected DisplayMode editability = DisplayMode.HIDE;
  protected ComponentState accessLevel = ComponentState.READ_ONLY;

  protected static List<Property> all;

  private static final String[] STRINGS;

  static {
    // ALTERNATE_TAG and DEFAULT_TAG are read from the table, so they must be assigned after both
    // decode calls.
    String[] strings = new String[17];
    int count = decodeStrings("", 13, 114, strings, 0);
    decodeStrings("", 26, 55, strings, count);
    STRINGS = strings;
    ALTERNATE_TAG = STRINGS[16];
    DEFAULT_TAG = STRINGS[6];
    all = null;
  }

  // Decodes the length-prefixed chunks of data into out, starting at index; returns the next free index.
  private static int decodeStrings(String data, int firstLength, int key, String[] out, int index) {
    // Same scheme as the cursor class, with its own mask: for key 114 the first char is XORed with
    // 114 ^ 48 = 66.
    int[] mask = {48, 81, 18, 60, 125, 106, 1};
    int pos = 0;
    int length = firstLength;
    while (true) {
      // After the first pass pos is always below data.length(), so this check only acts on the
      // first iteration.
      if (data.isEmpty()) { Arrays.fill(out, index, out.length, ""); return out.length; }
      char[] chars = data.substring(pos, pos + length).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
      }
      out[index++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return index;
      }
      length = data.charAt(pos);
      pos++;
    }
  }

  // -- members END

  // -- methods
  public Property(@NotNull String code) {
    // Codes are stored upper-cased, while the lookups compare with case-sensitive equals, so a
    // lower-case name passed to findByName never matches; a null code throws NullPointerException.
    this.code = Objects.requireNonNull(code).toUpperCase();
  }

  /**
   * A missing or non-String attribute yields ""; for any item that is not a BaseItem, the result
   * is a text built from the class name and the code, not an attribute value.
   */
  public Object getValue(Item4 item) {
    if (item instanceof BaseItem) {
      Object valueObject = ((BaseItem) item).getAttribute(getCode()); // Will be object; need to validate and cast down.
      if (!(valueObject instanceof String)) {
        valueObject = "";
      }
      return (String) valueObject;
    } else {
      return item.getClass().getSimpleName() + STRINGS[15] + getCode();
    }
  }

  @Override
  public boolean setValue(Item4 item, Object value, boolean toSave) {
    // For a BaseItem, a non-String value is not stored, yet true is still returned.
    if (item instanceof BaseItem) {
      if (value instanceof String) {
        ((BaseItem) item).setAttribute(getCode(), value, toSave);
      }
      return true;
    } else {
      Log.logger.error(STRINGS[4] + getCode() + STRINGS[14] + item.getClass().getSimpleName());
      return false;
    }
  }

  @Override
  public ComponentState getAccess(Item4 item) {
    // A read-only BaseItem always reports READ_ONLY, whatever accessLevel holds.
    if ((item instanceof BaseItem) && ((BaseItem) item).isReadOnly()) {
      return ComponentState.READ_ONLY;
    } else {
      return accessLevel;
    }
  }

  public static void setAll(List<Property> all) {
    Property.all = all;
  }

  @NotNull
  public static List<Property> getAll() {
    // When nothing is loaded, a new empty list is returned, so adding to it does not change all.
    return isLoaded() ? all : new ArrayList<Property>(0);
  }

  public static boolean isLoaded() {
    return all != null;
  }

  public static Property findByName(String code) {
    if (isLoaded()) {
      for (Property p : all) {
        if (p.getCode().equals(code)) {
          return p;
        }
      }
    }
    return null;
  }

  public String getCode() {
    return code;
  }

  @Override
  public String name() {
    return code;
  }

  @Override
  public CoordinateType getValueType() {
    return valueType;
  }

  public TextValue getPrimary() {
    return primary;
  }

  @Override
  public Messages getMessages() {
    return getPrimary();
  }

  public TextValue getSecondary() {
    return secondary;
  }

  public DisplayMode getVisibility() {
    return visibility;
  }

  public DisplayMode getEditability() {
    return editability;
  }

  /**
   * Enum.valueOf throws IllegalArgumentException on an unknown name, which is caught; a null name
   * throws NullPointerException, which is not caught.
   */
  protected boolean setAccessLevel(String accessString) {
    try {
      accessLevel = ComponentState.valueOf(accessString);
    } catch (IllegalArgumentException e) {
      Log.logger.error(accessString + STRINGS[12]);
      return false;
    }
    return true;
  }

  protected boolean setValueType(String type) {
    // A null result marks an unknown type name.
    CoordinateType vt = CollectionUtil.enumValueOf(CoordinateType.class, type);
    if (vt == null) {
      Log.logger.error(type + STRINGS[2]);
      return false;
    }
    valueType = vt;
    return true;
  }

  public void setPrimary(String p) {
    primary = new TextValue(p);

  }

  public void setSecondary(String s) {
    secondary = new TextValue(s);
  }

  protected boolean setVisibility(String visibility) {
    try {
      this.visibility = DisplayMode.valueOf(visibility);
    } catch (IllegalArgumentException e) {
      Log.logger.error(visibility + STRINGS[11]);
      return false;
    }
    return true;
  }

  protected boolean setEditability(String editability) {
    try {
      this.editability = DisplayMode.valueOf(editability);
    } catch (IllegalArgumentException e) {
      Log.logger.error(editability + STRINGS[5]);
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(STRINGS[13] + getCode());
    sb.append(STRINGS[7] + getValueType());
    sb.append(STRINGS[8] + getPrimary());
    sb.append(STRINGS[3] + getSecondary());
    sb.append(STRINGS[10] + getVisibility().name());
    sb.append(STRINGS[1] + getEditability().name());
    // A null item fails the instanceof test, so this returns accessLevel; the cast picks the Item4
    // overload over the Entity one.
    sb.append(STRINGS[0] + getAccess((Item4) null).name());
    return sb.toString();
  }

  /**
   * Reads the attribute stored under a fixed code from the message table.
   */
  public static String getString(BaseItem item) {
    return getString(item, STRINGS[9]);
  }

  public static String getString(BaseItem item, String code) {
    // Returns null rather than "" when the attribute is missing or not a String.
    Object valueObject = item.getAttribute(code); // Will be object; need to validate and cast down.
    return valueObject instanceof String ? (String) valueObject : null;
  }

  /**
   * The String passed to the matcher can be null, since getString returns null for a missing
   * attribute.
   */
  public static boolean matches(Holder wrap, StringMatcher impl) {
    return impl.matches(getString(wrap));
  }

  /**
   * An empty matcher list, as judged by CollectionUtil.isEmpty, counts as a match.
   */
  public static boolean matchesAny(Holder wrap, List<StringMatcher> impls) {
    if (CollectionUtil.isEmpty(impls)) {
      return true;
    }
    for (StringMatcher impl : impls) {
      if (impl.matches(getString(wrap))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same result as findByName, reached through getAll's empty list instead of the isLoaded check.
   */
  public static Property findInAll(String code) {
    for (Property all : getAll()) {
      if (all.getCode().equals(code)) {
        return all;
      }
    }
    return null;
  }

  /**
   * Both Entity overloads cast to Item4, so an Entity that is not an Item4 throws
   * ClassCastException.
   */
  @Override
  public ComponentState getAccess(Entity item) {
    return getAccess((Item4) item);
  }

  @Override
  public Object getValueFor(Entity item) {
    return getValue((Item4) item);
  }

  // -- methods END

}
