package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plug-in class that needs native libraries: the folders of their jars (copied into
 * the plug-in folder in development runs).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NativeLibrary
{
    /**
     * RUNTIME retention lets the loader read this by reflection, and TYPE allows it on classes
     * only.
     */
    String[] libraryName();
}
