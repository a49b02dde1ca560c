/*
 * Checkbox that can tint its button from the app theme. The tint list is built once from three
 * resolved theme colors and cached. setUseMaterialThemeColors applies or clears it, and
 * onAttachedToWindow reapplies it when the flag is set but the tint has been cleared.
 */
package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import widget.BaseCheckBox;

import theme.AdBannerLoader;

public final class ThemedCheckBox extends BaseCheckBox {
    // Enabled/disabled crossed with checked/unchecked, in the order of the tint colors below.
    public static final int[][] stateSets = {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    /**
     * Set only through setUseMaterialThemeColors; checked again on attach.
     */
    public boolean useMaterialThemeColors;

    /**
     * Cached tint list, built on first use and then never rebuilt.
     */
    public ColorStateList tintList;
    private ColorStateList getMaterialThemeColorsTintList()
    {
        // Theme colors are resolved once; a later theme change does not alter the cached list.
        if (tintList == null) {
            int[] colors = new int[stateSets.length];
            int colorEnabled = AdBannerLoader.resolveColor(this, 2130968754);
            int colorDisabled = AdBannerLoader.resolveColor(this, 2130968763);
            int colorSurface = AdBannerLoader.resolveColor(this, 2130968771);
            // Each entry blends one color over the surface color through
            // AdBannerLoader.layerColor. Index 0, enabled and checked, uses 1.0 of the first
            // color; index 1, enabled and unchecked, uses 0.54 of the second; both disabled states
            // use 0.38 of the second.
            colors[0] = AdBannerLoader.layerColor(colorSurface, 1.0f, colorEnabled);
            colors[1] = AdBannerLoader.layerColor(colorSurface, 0.54f, colorDisabled);
            colors[2] = AdBannerLoader.layerColor(colorSurface, 0.38f, colorDisabled);
            colors[3] = AdBannerLoader.layerColor(colorSurface, 0.38f, colorDisabled);
            tintList = new ColorStateList(stateSets, colors);
        }

        return tintList;
    }

    public void setUseMaterialThemeColors(boolean useThemeColors)  {
        useMaterialThemeColors = useThemeColors;
        if (useThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Passing null drops the tint list, so the button shows without it.
            setButtonTintList(null);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint cleared while the flag is still set is restored here from the cached list.
        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public ThemedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
