package com.quavinex.investwell.model;

/**
 * One row of the tools screen: the drawable resource id of its icon and its name.
 */
public class ToolsItemModel {

    private int toolResourceID;
    private String toolName;

    public ToolsItemModel(int toolResourceID, String toolName) {
        this.toolResourceID = toolResourceID;
        this.toolName = toolName;
    }

    public int getToolResourceID() {
        return toolResourceID;
    }

    public String getToolName() {
        return toolName;
    }
}
