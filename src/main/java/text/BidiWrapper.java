/*
 * Wraps text in Unicode direction controls for display inside a paragraph whose direction is fixed
 * by isRtl. The two shared instances, ltr and rtl, differ only in that flag. unicodeWrap finds the
 * text's overall direction with TextDirections.firstStrongLtr and encloses the text in an
 * embedding when that direction differs from the context. It also adds an LRM or RLM before and
 * after the text when getEntryDirection or getExitDirection show that an edge of the text leans
 * the other way.
 */
package text;

import bidi.DirectionHeuristic;

import android.text.SpannableStringBuilder;

public final class BidiWrapper {
    public static final BidiWrapper ltr;
    /**
     * Unicode LEFT-TO-RIGHT MARK.
     */
    public static final String lrm;
    /**
     * Unicode RIGHT-TO-LEFT MARK.
     */
    public static final String rlm;
    public static final BidiWrapper rtl;
    /**
     * True when the surrounding context is right-to-left, which switches unicodeWrap from LRM/LRE
     * handling to RLM/RLE handling.
     */
    public final boolean isRtl;

    static {
        DirectionHeuristic firstStrong = TextDirections.firstStrongLtr;
        lrm = Character.toString('\u200e');
        rlm = Character.toString('\u200f');
        ltr = new BidiWrapper(false);
        rtl = new BidiWrapper(true);
    }

    // Scans forward; returns -1 for left-to-right, 1 for right-to-left, 0 when undetermined.
    public static int getEntryDirection(CharSequence charSequence) {
        DirectionalityScanner scanner = new DirectionalityScanner(charSequence);
        scanner.index = 0;
        int firstNonEmptyLevel = 0;
        int levelDirection = 0;
        int embeddingLevel = 0;
        // The loop stops at the first counted character found inside an embedding. A strong
        // character at level zero returns at once, while a neutral at level zero stores zero and
        // the scan goes on.
        while (scanner.index < scanner.length && firstNonEmptyLevel == 0) {
            CharSequence text = scanner.text;
            byte directionality;
            // A high surrogate is read as a whole code point, and the index moves by its char
            // count. Other chars below U+0700 come from the directionalityCache table, indexed by
            // char.
            if (Character.isHighSurrogate(scanner.lastChar = text.charAt(scanner.index))) {
                int codePoint = Character.codePointAt(text, scanner.index);
                scanner.index += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                scanner.index++;
                char lastChar = scanner.lastChar;
                if (lastChar < '\u0700') {
                    directionality = DirectionalityScanner.directionalityCache[lastChar];
                } else {
                    directionality = Character.getDirectionality(lastChar);
                }
            }
            // The cases are Character.DIRECTIONALITY_* codes: 0 is L, 1 is R, 2 is AL, 9 is
            // boundary neutral, 14 and 15 are LRE and LRO, 16 and 17 are RLE and RLO, and 18 is
            // PDF.
            switch (directionality) {
                case 0:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    firstNonEmptyLevel = embeddingLevel;
                    break;
                case 1:
                case 2:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    firstNonEmptyLevel = embeddingLevel;
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    embeddingLevel++;
                    levelDirection = -1;
                    break;
                case 16:
                case 17:
                    embeddingLevel++;
                    levelDirection = 1;
                    break;
                case 18:
                    embeddingLevel--;
                    levelDirection = 0;
                    break;
                default:
                    firstNonEmptyLevel = embeddingLevel;
                    break;
            }
        }
        // Zero means no counted character was found inside an embedding, so nothing decides the
        // direction.
        if (firstNonEmptyLevel == 0) {
            return 0;
        }
        // An embedding opened and not yet closed decides. For example, LRE followed by x stops at
        // level 1 with levelDirection -1, so the method returns -1.
        if (levelDirection != 0) {
            return levelDirection;
        }
        // After a PDF, the method walks back to the opener of firstNonEmptyLevel. For LRE RLE PDF
        // x, the forward scan stops at level 1. Walking back, PDF raises the level to 2, RLE drops
        // it to 1, and LRE at level 1 returns -1.
        while (scanner.index > 0) {
            switch (scanner.previousDirectionality()) {
                case 14:
                case 15:
                    if (firstNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case 16:
                case 17:
                    if (firstNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case 18:
                    embeddingLevel++;
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    // Scans backward; returns -1 for left-to-right, 1 for right-to-left, 0 when undetermined.
    public static int getExitDirection(CharSequence charSequence) {
        DirectionalityScanner scanner = new DirectionalityScanner(charSequence);
        // The scan starts past the last char and walks backward, so a PDF opens a level and an
        // opener closes one.
        scanner.index = scanner.length;
        int embeddingLevel = 0;
        int lastNonEmptyLevel = 0;
        while (scanner.index > 0) {
            switch (scanner.previousDirectionality()) {
                case 0:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    // Only the first level met from the end is recorded, which is the level of the
                    // text's last counted character.
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
                case 1:
                case 2:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    // Reaching the opener of the recorded level settles the direction. For x RLE y
                    // PDF, PDF gives level 1, y records 1, and RLE returns 1. An opener followed
                    // only by level-zero neutrals also matches at 0 and returns at once.
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case 16:
                case 17:
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case 18:
                    embeddingLevel++;
                    break;
                default:
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
            }
        }
        // The result is 0 for empty text or text with only neutrals at level zero.
        return 0;
    }

    public BidiWrapper(boolean z) {
        DirectionHeuristic defaultHeuristic = TextDirections.defaultLtr;
        this.isRtl = z;
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence) {
        DirectionHeuristic firstStrong = TextDirections.firstStrongLtr;
        // Null input gives null, not an empty builder.
        if (charSequence == null) {
            return null;
        }
        // The overall direction, taken from firstStrongLtr over the whole text, chooses the
        // embedding below and whether defaultRtl or defaultLtr is asked.
        boolean isRtlText = firstStrong.isRtl(charSequence, charSequence.length());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        boolean entryRtl = (isRtlText ? TextDirections.defaultRtl : TextDirections.defaultLtr).isRtl(charSequence, charSequence.length());
        // In an LTR context an LRM goes first when the start of the text leans right-to-left.
        // getEntryDirection runs only when entryRtl is false.
        if (!this.isRtl && (entryRtl || getEntryDirection(charSequence) == 1)) {
            spannableStringBuilder.append((CharSequence) lrm);
        } else if (this.isRtl && (!entryRtl || getEntryDirection(charSequence) == -1)) {
            spannableStringBuilder.append((CharSequence) rlm);
        }
        // Only text whose direction differs from the context gets an embedding: 8235 (RLE) or 8234
        // (LRE) before it and 8236 (PDF) after it. For example, RTL text in the ltr instance
        // becomes RLE, text, PDF.
        if (isRtlText != this.isRtl) {
            spannableStringBuilder.append(isRtlText ? (char) 8235 : (char) 8234);
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append((char) 8236);
        } else {
            spannableStringBuilder.append(charSequence);
        }
        boolean exitRtl = (isRtlText ? TextDirections.defaultRtl : TextDirections.defaultLtr).isRtl(charSequence, charSequence.length());
        // The same test is made for the end of the text, using getExitDirection, and the mark goes
        // after the text.
        if (!this.isRtl && (exitRtl || getExitDirection(charSequence) == 1)) {
            spannableStringBuilder.append((CharSequence) lrm);
        } else if (this.isRtl && (!exitRtl || getExitDirection(charSequence) == -1)) {
            spannableStringBuilder.append((CharSequence) rlm);
        }
        return spannableStringBuilder;
    }
}
