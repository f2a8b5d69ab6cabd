/*
 * Builds, once when the class loads, a table of 44 rows of 26 strings, where column i is the
 * letter 'a' + i in one style. The static block fills fontVariants in a fixed order with three
 * helpers. range handles runs of consecutive code points, patched through MATH_HOLES. letters
 * takes styles given as literal strings. withMark appends a combining mark to plain letters. Rows
 * are indexed by their place in that order, so inserting a style shifts every later index.
 */
package fonts;

/**
 * fontVariants[style][i] is letter 'a' + i in that style: 44 styles of 26 forms, built from the
 * Unicode code points of each style (mathematical alphanumerics, fullwidth, enclosed letters,
 * small capitals, modifier and turned letters, and letters with a combining mark).
 */
public class FontTable {
    public static final String[][] fontVariants = new String[44][];

    /**
     * Letters the mathematical block leaves out because Unicode already had them among the
     * letterlike symbols: {hole, letter used instead}.
     */
    public static final int[][] MATH_HOLES = {
            {0x1D455, 0x210E},                                                    // italic h
            {0x1D49D, 0x212C}, {0x1D4A0, 0x2130}, {0x1D4A1, 0x2131}, {0x1D4A3, 0x210B}, // script B E F H
            {0x1D4A4, 0x2110}, {0x1D4A7, 0x2112}, {0x1D4A8, 0x2133}, {0x1D4AD, 0x211B}, // script I L M R
            {0x1D4BA, 0x212F}, {0x1D4BC, 0x210A}, {0x1D4C4, 0x2134},                  // script e g o
            {0x1D506, 0x212D}, {0x1D50B, 0x210C}, {0x1D50C, 0x2111}, {0x1D515, 0x211C}, // fraktur C H I R
            {0x1D51D, 0x2128},                                                    // fraktur Z
            {0x1D53A, 0x2102}, {0x1D53F, 0x210D}, {0x1D545, 0x2115}, {0x1D547, 0x2119}, // double-struck C H N P
            {0x1D548, 0x211A}, {0x1D549, 0x211D}, {0x1D551, 0x2124}};             // double-struck Q R Z

    static {
        // n is the next free row. It reaches exactly 44, the array size, so one more style needs a
        // larger array.
        int n = 0;
        // 13 mathematical styles of 52 letters (A-Z, a-z) each, from bold at U+1D400 to monospace:
        // first their small letters, then their capitals.
        for (int small = 1; small >= 0; small--) {
            for (int style = 0; style < 13; style++) {
                // Each style spans 52 code points, and its small letters start 26 in. For example,
                // style 1 with small set gives 0x1D400 + 52 + 26 = 0x1D44E, filling row 1. Its
                // eighth entry, 0x1D455, is a hole that range replaces with 0x210E. Rows 0 to 12
                // hold small letters and 13 to 25 capitals.
                fontVariants[n++] = range(0x1D400 + style * 52 + small * 26);
            }
        }
        fontVariants[n++] = range(0xFF41);   // fullwidth small
        fontVariants[n++] = range(0xFF21);   // fullwidth capital
        fontVariants[n++] = range(0x24D0);   // circled small
        fontVariants[n++] = range(0x24B6);   // circled capital
        fontVariants[n++] = range(0x1F150);  // negative circled
        fontVariants[n++] = range(0x1F130);  // squared
        fontVariants[n++] = range(0x1F170);  // negative squared
        fontVariants[n++] = range(0x249C);   // parenthesized small
        fontVariants[n++] = range(0x1F110);  // parenthesized capital
        // Each literal must hold exactly 26 code points in a to z order, since its column index is
        // the letter.
        fontVariants[n++] = letters("ᴀʙᴄᴅᴇꜰɢʜɪᴊᴋʟᴍɴᴏᴘꞯʀꜱᴛᴜᴠᴡxʏᴢ");   // small capitals (none for x)
        fontVariants[n++] = letters("ᵃᵇᶜᵈᵉᶠᵍʰⁱʲᵏˡᵐⁿᵒᵖ𐞥ʳˢᵗᵘᵛʷˣʸᶻ");   // modifier (superscript) letters
        fontVariants[n++] = letters("ɐqɔpǝɟƃɥᴉɾʞꞁɯuodbɹsʇnʌʍxʎz");   // turned letters
        int[] marks = {0x0336, 0x0332, 0x0333, 0x0338, 0x0305, 0x20E3}; // strike, underline, double underline, slash, overline, keycap
        for (int mark : marks) {
            fontVariants[n++] = withMark(mark);
        }
    }

    public static String[] range(int first) {
        String[] row = new String[26];
        for (int i = 0; i < 26; i++) {
            int cp = first + i;
            // Every code point is checked against every hole. Each replacement lies in the
            // letterlike block, which has no holes, so at most one swap happens and the table's
            // order does not matter.
            for (int[] hole : MATH_HOLES) {
                if (hole[0] == cp) {
                    cp = hole[1];
                }
            }
            // Code points above 0xFFFF become a surrogate pair, so each mathematical letter is a
            // two-char String.
            row[i] = new String(Character.toChars(cp));
        }
        return row;
    }

    public static String[] letters(String forms) {
        // codePoints keeps a letter beyond 16 bits, such as the one in the modifier row, as one
        // entry, so each row stays 26 long. Splitting by char would give that row 27.
        return forms.codePoints().mapToObj(cp -> new String(Character.toChars(cp))).toArray(String[]::new);
    }

    public static String[] withMark(int mark) {
        String[] row = new String[26];
        for (int i = 0; i < 26; i++) {
            // The letter comes first and the mark after it, because a combining mark attaches to
            // the character before it; e.g. column 0 with 0x0336 is "a" followed by U+0336.
            row[i] = (char) ('a' + i) + new String(Character.toChars(mark));
        }
        return row;
    }
}
