/*
 * Holds the paint, text direction, break strategy and hyphenation frequency that describe text
 * layout, built either from separate values or from a PrecomputedText.Params. equals and hashCode
 * compare the paint attribute by attribute instead of the TextPaint object, so two separate paints
 * with the same settings count as equal. Which attributes are read depends on the SDK level, and
 * toString prints the same attributes.
 */
package text.bidi;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import app.proxy.android.CompatHelper;

import locale.TextLocaleCompat;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextPaint paint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(TextPaint paint,
                            TextDirectionHeuristic textDirection,
                            int breakStrategy, int hyphenationFrequency) {
        // On API 29 and up a PrecomputedText.Params is built from the same values but not kept;
        // the fields below are set the same way on every SDK level.
        if (Build.VERSION.SDK_INT >= 29) {
            final PrecomputedText.Params.Builder builder =
                    new PrecomputedText.Params.Builder(paint);
            builder.setBreakStrategy(breakStrategy);
            builder.setHyphenationFrequency(hyphenationFrequency);
            builder.setTextDirection(textDirection);
            builder.build();
        }
        this.paint = paint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    public TextLayoutParams(PrecomputedText.Params params) {
        paint = params.getTextPaint();
        textDirection = params.getTextDirection();
        breakStrategy = params.getBreakStrategy();
        hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public boolean equals(Object o) {
        // Identity is checked first. Otherwise the other object must be a TextLayoutParams whose
        // paint settings match and whose text direction is the same instance, compared with ==.
        return o == this || o instanceof TextLayoutParams
                && this.paintEquals((TextLayoutParams) o) && this.textDirection ==
                ((TextLayoutParams) o).textDirection;
    }

    @Override
    public int hashCode() {
        // Locales come from TextLocaleCompat on API 24 and up and from getTextLocale below that,
        // matching the split in paintEquals. Break strategy and hyphenation frequency are always
        // hashed, and font feature settings never are.
        if (Build.VERSION.SDK_INT >= 24)
            return Objects.hash(paint.getTextSize(),
                    paint.getTextScaleX(),
                    paint.getTextSkewX(),
                    paint.getLetterSpacing(),
                    paint.getFlags(),
                    TextLocaleCompat.getLocales(paint),
                    paint.getTypeface(),
                    paint.isElegantTextHeight(),
                    textDirection,
                    breakStrategy,
                    hyphenationFrequency);

        return Objects.hash(paint.getTextSize(),
                paint.getTextScaleX(),
                paint.getTextSkewX(),
                paint.getLetterSpacing(),
                paint.getFlags(),
                paint.getTextLocale(),
                paint.getTypeface(),
                paint.isElegantTextHeight(),
                textDirection,
                breakStrategy,
                hyphenationFrequency);
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append("textSize=").append(paint.getTextSize());
        stringBuilder.append(", textScaleX=").append(paint.getTextScaleX());
        stringBuilder.append(", textSkewX=").append(paint.getTextSkewX());
        final int sdk = Build.VERSION.SDK_INT;
        stringBuilder.append(", letterSpacing=").append(paint.getLetterSpacing());
        stringBuilder.append(", elegantTextHeight=").append(paint.isElegantTextHeight());

        if (sdk >= 24)
            stringBuilder.append(", textLocale=").append(TextLocaleCompat.getLocales(paint));
        else
            stringBuilder.append(", textLocale=").append(paint.getTextLocale());

        stringBuilder.append(", typeface=").append(paint.getTypeface());
        // Font variation settings are appended only from API 26, read through CompatHelper.
        if (sdk >= 26)
            stringBuilder.append(", variationSettings=").append(
                    CompatHelper.getFontVariationSettings(paint)
            );
        stringBuilder.append(", textDir=").append(textDirection);
        stringBuilder.append(", breakStrategy=").append(breakStrategy);
        stringBuilder.append(", hyphenationFrequency=").append(hyphenationFrequency);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    private boolean paintEquals(TextLayoutParams other) {
        final int sdk = Build.VERSION.SDK_INT;
        // Below API 23 break strategy and hyphenation frequency are ignored; from 23 on both must
        // match. Float attributes use ==, so 0.0f and -0.0f count as equal and NaN never matches.
        // Font feature settings use TextUtils.equals, which treats two nulls as equal, and the
        // typeface check allows a null on either side.
        return (sdk < 23 || breakStrategy == other.breakStrategy && hyphenationFrequency == other.hyphenationFrequency)
                && paint.getTextSize() == other.paint.getTextSize()
                && paint.getTextScaleX() == other.paint.getTextScaleX()
                && paint.getTextSkewX() == other.paint.getTextSkewX()

                && (paint.getLetterSpacing() == other.paint.getLetterSpacing())
                && (TextUtils.equals(paint.getFontFeatureSettings(), other.paint.getFontFeatureSettings()))
                && (paint.getFlags() == other.paint.getFlags())
                && (paint.isElegantTextHeight() == other.paint.isElegantTextHeight())
                && ((sdk < 24) ? paint.getTextLocale().equals(other.paint.getTextLocale())
                : TextLocaleCompat.equalsLocales(TextLocaleCompat.getLocales(paint),
                TextLocaleCompat.getLocales(other.paint)))
                && (paint.getTypeface() == null ? other.paint.getTypeface() == null
                : paint.getTypeface().equals(other.paint.getTypeface()));
    }
}
