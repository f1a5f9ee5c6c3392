/*
 * Holds the four inputs of a precomputed text layout: a TextPaint, a direction heuristic, a
 * line-break strategy and a hyphenation frequency. It is filled either from a platform
 * PrecomputedText.Params or from the raw values. equals compares a chosen set of paint attributes
 * and the other three values. hashCode mixes a subset of those same attributes, so equal instances
 * hash alike. toString prints most of them.
 */
package text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class PrecomputedParams {

    /**
     * This reads the four values out of a platform Params, a class the platform provides only from
     * API 28.
     */
    public PrecomputedParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public PrecomputedParams(TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirectionHeuristic).build();
        }
        // The paint is stored as the same object, so later changes to it show in equals, hashCode
        // and toString.
        this.paint = textPaint;
        this.textDirection = textDirectionHeuristic;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PrecomputedParams)) {
            return false;
        }
        PrecomputedParams other = (PrecomputedParams) obj;
        // The paint fields compared are text size, scale X, skew X, letter spacing, font feature
        // settings (null-safe through TextUtils.equals), flags, elegant text height and locales.
        // Colour and the rest of the paint's state are ignored.
        if (this.breakStrategy != other.breakStrategy || this.hyphenationFrequency != other.hyphenationFrequency || this.paint.getTextSize() != other.paint.getTextSize() || this.paint.getTextScaleX() != other.paint.getTextScaleX() || this.paint.getTextSkewX() != other.paint.getTextSkewX() || this.paint.getLetterSpacing() != other.paint.getLetterSpacing() || !TextUtils.equals(this.paint.getFontFeatureSettings(), other.paint.getFontFeatureSettings()) || this.paint.getFlags() != other.paint.getFlags() || this.paint.isElegantTextHeight() != other.paint.isElegantTextHeight() || !this.paint.getTextLocales().equals(other.paint.getTextLocales())) {
            return false;
        }
        // The typeface may be null: two null typefaces count as equal, but one null and one set do
        // not.
        if (this.paint.getTypeface() == null) {
            if (other.paint.getTypeface() != null) {
                return false;
            }
        } else if (!this.paint.getTypeface().equals(other.paint.getTypeface())) {
            return false;
        }
        // Direction heuristics are compared by identity, so two distinct heuristic objects never
        // count as equal.
        return this.textDirection == other.textDirection;
    }

    @Override
    public final int hashCode() {
        // The hash uses everything equals compares except font feature settings, which keeps equal
        // objects at equal hashes.
        return Objects.hash(
                this.paint.getTextSize(),
                this.paint.getTextScaleX(),
                this.paint.getTextSkewX(),
                this.paint.getLetterSpacing(),
                this.paint.getFlags(),
                this.paint.getTextLocales(),
                this.paint.getTypeface(),
                Boolean.valueOf(this.paint.isElegantTextHeight()),
                this.textDirection,
                Integer.valueOf(this.breakStrategy),
                Integer.valueOf(this.hyphenationFrequency)
        );
    }

    @Override
    public final String toString() {
        // This builds text such as {textSize=14.0, textScaleX=1.0, ..., breakStrategy=1,
        // hyphenationFrequency=0}. Flags and font feature settings are not printed.
        StringBuilder sb = new StringBuilder("{");
        StringBuilder size = new StringBuilder("textSize=");
        size.append(this.paint.getTextSize());
        sb.append(size.toString());
        StringBuilder scale = new StringBuilder(", textScaleX=");
        scale.append(this.paint.getTextScaleX());
        sb.append(scale.toString());
        StringBuilder skewX = new StringBuilder(", textSkewX=");
        skewX.append(this.paint.getTextSkewX());
        sb.append(skewX.toString());
        StringBuilder spacing = new StringBuilder(", letterSpacing=");
        spacing.append(this.paint.getLetterSpacing());
        sb.append(spacing.toString());
        StringBuilder elegant = new StringBuilder(", elegantTextHeight=");
        elegant.append(this.paint.isElegantTextHeight());
        sb.append(elegant.toString());
        StringBuilder locales = new StringBuilder(", textLocale=");
        locales.append(this.paint.getTextLocales());
        sb.append(locales.toString());
        StringBuilder typeface = new StringBuilder(", typeface=");
        typeface.append(this.paint.getTypeface());
        sb.append(typeface.toString());
        // getFontVariationSettings exists only from API 26, so that entry is left out on older
        // releases.
        if (Build.VERSION.SDK_INT >= 26) {
            StringBuilder var = new StringBuilder(", variationSettings=");
            var.append(this.paint.getFontVariationSettings());
            sb.append(var.toString());
        }
        StringBuilder dir = new StringBuilder(", textDir=");
        dir.append(this.textDirection);
        sb.append(dir.toString());
        StringBuilder strategy = new StringBuilder(", breakStrategy=");
        strategy.append(this.breakStrategy);
        sb.append(strategy.toString());
        StringBuilder hyphen = new StringBuilder(", hyphenationFrequency=");
        hyphen.append(this.hyphenationFrequency);
        sb.append(hyphen.toString());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Both constructors set all four fields once, and they never change afterwards.
     */
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextPaint paint;
    public final TextDirectionHeuristic textDirection;
}
