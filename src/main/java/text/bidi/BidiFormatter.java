/*
 * Wraps text in Unicode direction marks and embedding controls so that it displays correctly
 * inside a context whose direction is fixed by isRtl. unicodeWrap finds the text's own direction,
 * then uses getEntryDir and getExitDir, which scan the text with BidiScanner, to decide whether a
 * mark is needed before and after it. Both scanners return -1 for left-to-right, 1 for
 * right-to-left and 0 when no strong direction is found, as their handling of java.lang.Character
 * directionality 0 (left-to-right) and 1 and 2 (right-to-left) shows.
 */
package text.bidi;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {
    public static final BidiFormatter ltr = new BidiFormatter(false);
    public static final BidiFormatter rtl = new BidiFormatter(true);

    private static final char LRM = 8206;
    private static final char RLM = 8207;
    public static final String RLM_STRING = Character.toString(RLM);
    public static final String LRM_STRING = Character.toString(LRM);

    public final boolean isRtl;

    public BidiFormatter(final boolean rtl) {
        isRtl = rtl;
    }

    // Scans backwards from the end of the text for the direction it ends in.
    public static int getExitDir(final CharSequence str) {
        BidiScanner scanner = new BidiScanner(str);
        scanner.charIndex = scanner.length;
        // level counts embedding depth seen from the end: a pop (18) raises it, and an embedding
        // or override start (14 to 17) lowers it. lastNonEmptyLevel records the depth of the last
        // character that is not a boundary neutral (9). When the scan reaches the start of that
        // embedding, the exit direction is known. A strong character at depth 0 decides at once,
        // so text ending in "abc" returns -1.
        int level = 0;
        int lastNonEmptyLevel = 0;
        while (scanner.charIndex > 0) {
            switch (scanner.previousDirectionality()) {
                case 0:
                    if (level == 0) {
                        return -1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
                case 1:
                case 2:
                    if (level == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    if (lastNonEmptyLevel == level) {
                        return -1;
                    }
                    level--;
                    break;
                case 16:
                case 17:
                    if (lastNonEmptyLevel == level) {
                        return 1;
                    }
                    level--;
                    break;
                case 18:
                    level++;
                    break;
                default:
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
            }
        }
        return 0;
    }

    // Scans forwards from the start of the text for the direction it begins in.
    public static int getEntryDir(final CharSequence str) {
        BidiScanner scanner = new BidiScanner(str);
        scanner.charIndex = 0;
        int firstNonEmptyLevel = 0;
        int levelDir = 0;
        int level = 0;
        // The first loop reads characters forward and stops at the first one that is neither a
        // boundary neutral nor an embedding control, whose depth becomes firstNonEmptyLevel. Chars
        // below 0x700 use the scanner's directionalityCache, and a surrogate pair is read as one
        // code point.
        while (scanner.charIndex < scanner.length && firstNonEmptyLevel == 0) {
            CharSequence text = scanner.text;
            byte directionality;
            scanner.lastChar = text.charAt(scanner.charIndex);
            if (Character.isHighSurrogate(scanner.lastChar)) {
                int codePoint = Character.codePointAt(text, scanner.charIndex);
                scanner.charIndex += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                scanner.charIndex++;
                char lastChar = scanner.lastChar;
                if (lastChar < '\u0700') {
                    directionality = BidiScanner.directionalityCache[lastChar];
                } else {
                    directionality = Character.getDirectionality(lastChar);
                }
            }
            switch (directionality) {
                case 0:
                    if (level == 0) {
                        return -1;
                    }
                    firstNonEmptyLevel = level;
                    break;
                case 1:
                case 2:
                    if (level == 0) {
                        return 1;
                    }
                    firstNonEmptyLevel = level;
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    level++;
                    levelDir = -1;
                    break;
                case 16:
                case 17:
                    level++;
                    levelDir = 1;
                    break;
                case 18:
                    level--;
                    levelDir = 0;
                    break;
                default:
                    firstNonEmptyLevel = level;
                    break;
            }
        }
        if (firstNonEmptyLevel == 0) {
            return 0;
        }
        // levelDir holds the direction of the last embedding start seen. For example, an RLE (16)
        // followed by a letter leaves level 1 and levelDir 1, so the method returns 1.
        if (levelDir != 0) {
            return levelDir;
        }
        // Otherwise the last control was a pop, so the scan walks back to the embedding start
        // whose depth matches firstNonEmptyLevel.
        while (scanner.charIndex > 0) {
            switch (scanner.previousDirectionality()) {
                case 14:
                case 15:
                    if (firstNonEmptyLevel == level) {
                        return -1;
                    }
                    level--;
                    break;
                case 16:
                case 17:
                    if (firstNonEmptyLevel == level) {
                        return 1;
                    }
                    level--;
                    break;
                case 18:
                    level++;
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence str) {
        final DirectionHeuristic defaultTextDirectionHeuristicCompat = DirectionHeuristics.FIRST_STRONG;
        if (str == null) {
            return null;
        }
        final boolean isRtl = defaultTextDirectionHeuristicCompat.isRtl(str, str.length());
        SpannableStringBuilder output = new SpannableStringBuilder();

        final boolean contextIsRtl =
                (isRtl ? DirectionHeuristics.RTL : DirectionHeuristics.LTR).isRtl(str,
                        str.length());

        String lrm = "";
        String rlm = "";

        // A leading mark is added only where the text could mix with its context: an LRM for a
        // left-to-right formatter when contextIsRtl is set or the text enters right-to-left, and
        // an RLM in the mirrored case.
        if (!this.isRtl && (contextIsRtl || getEntryDir(str) == 1))
            lrm = LRM_STRING;
        else if (this.isRtl && (!contextIsRtl || getEntryDir(str) == -1))
            rlm = RLM_STRING;
        output.append(lrm).append(rlm);

        // When the text's direction differs from the formatter's, the text is enclosed in a 0x202B
        // or 0x202A embedding that matches it and closed with 0x202C, so its inner order is kept.
        if (isRtl != this.isRtl) {
            output.append((char) (isRtl ? 0x202B : 0x202A));
            output.append(str);
            output.append((char) 0x202C);
        }
        else
            output.append(str);

        final boolean exitDirIsRtl =
                (isRtl ? DirectionHeuristics.RTL : DirectionHeuristics.LTR).isRtl(str,
                        str.length());
        String mark = "";
        // The trailing mark follows the same rule using the exit direction, so text after the
        // wrapped string keeps the formatter's direction.
        if (!this.isRtl && (exitDirIsRtl || getExitDir(str) == 1))
            mark = LRM_STRING;
        else if (this.isRtl && (!exitDirIsRtl || getExitDir(str) == -1))
            mark = RLM_STRING;
        output.append(mark);

        return output;
    }
}
