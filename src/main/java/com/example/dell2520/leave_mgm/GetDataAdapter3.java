/*
 * Plain record of five public string fields, each with a getter and a setter that do no checking.
 * Every field starts as null until it is set and may be set back to null. Because the fields are
 * public, callers can also bypass the setters entirely.
 */
package com.example.dell2520.leave_mgm;

public class GetDataAdapter3 {

    public String ImageId;
    public String ImageText;
    public String ImageDiscount;
    public String ImagePrice;
    public String ImagePrice1;

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String ImageId) {
        this.ImageId = ImageId;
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

    public String getImagePrice1() {
        return ImagePrice1;
    }

    public void setImagePrice1(String ImagePrice1) {
        this.ImagePrice1 = ImagePrice1;
    }


}
