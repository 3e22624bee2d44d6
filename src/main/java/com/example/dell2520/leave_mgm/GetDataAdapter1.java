/*
 * Mutable record of three display strings and an isImageChanged flag, which RecyclerViewAdapter1
 * reads to fill a row. The flag starts false; RecyclerViewAdapter1.changeImage sets it to true,
 * which turns the row's toggle text from "+" to "-". The fields are public, so callers can skip
 * the setters.
 */
package com.example.dell2520.leave_mgm;

public class GetDataAdapter1 {

    public String ImageText;
    public String ImageDiscount;
    public String ImagePrice;
    public boolean isImageChanged;

    public boolean isImageChanged() {
        return isImageChanged;
    }

    public void setImageChanged(boolean imageChanged) {
        isImageChanged = imageChanged;
    }

    public String getImageText() {
        return ImageText;
    }

    public void setImageText(String ImageText) {
        this.ImageText = ImageText;
    }

    public String getImageDiscount() {
        return ImageDiscount;
    }

    public void setImageDiscount(String ImageDiscount) {
        this.ImageDiscount = ImageDiscount;
    }

    public String getImagePrice() {
        return ImagePrice;
    }

    public void setImagePrice(String ImagePrice) {
        this.ImagePrice = ImagePrice;
    }
}
