/*
 * Registers the icon font with Iconify: each FontLisIcons constant becomes a glyph, drawn from the
 * iconfont.ttf font asset.
 */
package cn.edu.garmero.listen.config.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class LisIconFontDescriptor implements IconFontDescriptor {
	@Override
    public Icon[] characters() {
        return FontLisIcons.values();
    }
	
	@Override
    public String ttfFileName() {
        return "iconfont.ttf";
    }
}
