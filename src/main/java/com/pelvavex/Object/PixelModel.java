package com.pelvavex.Object;

/**
 * An item of the border list: the name of its thumbnail drawable, and whether it is chosen.
 */
public class PixelModel {

    public String Pixel;
    public boolean isSelected;

    public PixelModel(String Pixel, boolean isSelected) {
        this.Pixel = Pixel;
        this.isSelected = isSelected;
    }
}
