/*
 * An ItemProvider that also exposes a title and a description.
 */
package unnamed;

public interface NamedItem extends ItemProvider {
    String getTitle();

    String getDescription();
}
