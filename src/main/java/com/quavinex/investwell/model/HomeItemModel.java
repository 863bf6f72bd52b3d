package com.quavinex.investwell.model;

/**
 * One row of the home menu: its title and the drawable resource id of its icon.
 */
public class HomeItemModel {

    private String title;
    private int iconID;

    public HomeItemModel(String title, int iconID) {
        this.title = title;
        this.iconID = iconID;
    }

    public String getTitle() {
        return title;
    }

    public int getIconID() {
        return iconID;
    }
}
