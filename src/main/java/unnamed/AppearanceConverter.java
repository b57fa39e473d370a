/*
 * Converts colors between java.awt and the cadex appearance and color types, in both directions.
 * appearanceOf takes the color of a ListItem selection and gives any other selection a default
 * appearance. appearanceFromColor and colorFromAwt copy the red, green, blue and alpha channels
 * into cadex objects, and awtColorOf reads them back out. colorFromAwt also reads the static state
 * held by VectorConverter and logs errorMessage when that state is zero or the color is null.
 */
package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_Color;

import java.awt.Color;

public class AppearanceConverter {

    /**
     * Built once when the class loads and logged by colorFromAwt; it is never reassigned.
     */
    private static final String errorMessage;
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // the first character is decoded before the length is checked
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 88;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 62;
                    break;
            }
            // The mask cycles with index mod 7, so the same seven values repeat along the array,
            // each combined with the fixed value 111.
            chars[index] = (char) (chars[index] ^ (111 ^ mask));
            index++;
        } while (index < chars.length);
        errorMessage = new String(chars).intern();
    }

    public static ModelData_Appearance appearanceOf(Selection selection) {
        if (selection instanceof ListItem) {
            return appearanceFromColor(((ListItem)selection).getColor());
        }
        // A null selection also lands here, because instanceof is false for null, and it gets an
        // appearance with nothing set.
        return new ModelData_Appearance();
    }

    public static ModelData_Appearance appearanceFromColor(Color color) {
        ModelData_Appearance appearance = new ModelData_Appearance();
        // A null color leaves the appearance unset instead of passing null on to colorFromAwt.
        if (color != null) {
            appearance.Set(colorFromAwt(color));
        }
        return appearance;
    }

    public static ModelData_Color colorFromAwt(Color color) {
        ModelData_Color c;
        int state = VectorConverter.getState();
        c = new ModelData_Color();
        if (color != null) {
            c.Set(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            // The early return happens only for a non-null color with nonzero state; otherwise the
            // message is logged and c is still returned, unset when the color was null.
            if (state != 0) {
                return c;
            }
        }
        Log.logger.error(errorMessage);
        return c;
    }

    public static Color awtColorOf(ModelData_Appearance appearance) {
        if (appearance != null) {
            ModelData_Color color = new ModelData_Color();
            appearance.ToColor(color);
            if (color != null) {
                return new Color(color.R(), color.G(), color.B(), color.A());
            }
        }
        return null;
    }
}
