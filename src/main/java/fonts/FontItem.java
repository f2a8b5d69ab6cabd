/*
 * Holds one styled string for a FontAdapter row; the same text is both shown and copied.
 */
package fonts;

/** One row of the stylish fonts list: the typed text in one style. */
public class FontItem {
    public String text;
}
