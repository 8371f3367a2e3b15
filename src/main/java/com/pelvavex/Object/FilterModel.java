package com.pelvavex.Object;

/**
 * An item of the filter list: the name of its thumbnail drawable, and whether it is chosen.
 */
public class FilterModel extends PixelModel {

    public FilterModel(String Filter, boolean isSelected) {
        super(Filter, isSelected);
    }
}
