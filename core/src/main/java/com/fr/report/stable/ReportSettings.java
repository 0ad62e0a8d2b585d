/*
 * Holds one report's paper setting, header and footer heights, page order and shrink-to-fit mode
 * as plain fields that the setters overwrite without any check.
 */
package com.fr.report.stable;

import com.fr.page.stable.PaperSetting;
import com.fr.stable.unit.UNIT;

/**
 * A report's page and layout settings.
 */
public class ReportSettings {
    /**
     * Final and created with the settings, so callers edit the paper through the returned object;
     * it is never null and never replaced.
     */
    private final PaperSetting paperSetting = new PaperSetting();
    /**
     * Null until setHeaderHeight is called.
     */
    private UNIT headerHeight;
    private UNIT footerHeight;
    private int pageOrder;
    private int shrinkToFitMode;

    public PaperSetting getPaperSetting() {
        return paperSetting;
    }

    public UNIT getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(UNIT headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setFooterHeight(UNIT footerHeight) {
        this.footerHeight = footerHeight;
    }

    public int getPageOrder() {
        return pageOrder;
    }

    public void setPageOrder(int pageOrder) {
        this.pageOrder = pageOrder;
    }

    /**
     * 0 none, 1 row heights fit the cells, 2 column widths do.
     */
    public int getShrinkToFitMode() {
        return shrinkToFitMode;
    }

    /**
     * Any int is stored; nothing holds the mode to the 0 to 2 listed on the getter.
     */
    public void setShrinkToFitMode(int shrinkToFitMode) {
        this.shrinkToFitMode = shrinkToFitMode;
    }
}
