/*
 * Mutable holder for one settings-menu item, filled field by field through setters
 * (HiCapabilityManager builds its items this way) and read back through getters. It has no logic
 * of its own apart from toString.
 */
package com.selnelor.cameralib.device.bean;

import java.util.Arrays;

/**
 * One item of the camera's settings menu. type 1 is a switch, 3 a plain row (actionType tells
 * what a click does, with an optional confirm dialog), anything else a list of entries.
 */
public class CommCapability {
    /**
     * HiCapabilityManager sets 0 for its settings items and 3 for its action rows.
     */
    private int type;
    /**
     * Lookup key: HiCapabilityManager.getCommCapability compares it with equals and returns the
     * first match.
     */
    private String key;
    /**
     * Text shown for the item; HiCapabilityManager falls back to the key itself when it has no
     * string resource for it.
     */
    private String title;
    private String summary;
    private String value;
    private String noteValue;
    /**
     * Confirm-dialog text; HiCapabilityManager fills both fields only for the format and restore
     * rows.
     */
    private String dialogTitle;
    private String dialogContent;
    /**
     * Parallel to entryValues: entries[i] is the label for entryValues[i]. HiCapabilityManager
     * fills both from the same options, so their lengths match.
     */
    private String[] entries;
    private String[] entryValues;
    /**
     * The numbers mean nothing here; the code that handles the item reads them, for example 9 for
     * the camera's log switch.
     */
    private int actionType;
    /**
     * HiCapabilityManager sets this on the last settings item, just before the action rows.
     */
    private boolean groupBottom;
    private boolean hideValue;
    /**
     * HiCapabilityManager sets setChangeListener on settings items and setOnClickListener on
     * action rows.
     */
    private boolean setChangeListener;
    private boolean setOnClickListener;
    /**
     * Set by HiCapabilityManager only for the anti-flicker item.
     */
    private boolean showProgressDialog;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNoteValue() {
        return noteValue;
    }

    public void setNoteValue(String noteValue) {
        this.noteValue = noteValue;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String[] getEntries() {
        return entries;
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
    }

    public String[] getEntryValues() {
        return entryValues;
    }

    public void setEntryValues(String[] entryValues) {
        this.entryValues = entryValues;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public boolean isGroupBottom() {
        return groupBottom;
    }

    public void setGroupBottom(boolean groupBottom) {
        this.groupBottom = groupBottom;
    }

    public boolean isHideValue() {
        return hideValue;
    }

    public void setHideValue(boolean hideValue) {
        this.hideValue = hideValue;
    }

    public boolean isSetChangeListener() {
        return setChangeListener;
    }

    public void setSetChangeListener(boolean setChangeListener) {
        this.setChangeListener = setChangeListener;
    }

    public boolean isSetOnClickListener() {
        return setOnClickListener;
    }

    public void setSetOnClickListener(boolean setOnClickListener) {
        this.setOnClickListener = setOnClickListener;
    }

    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    @Override
    public String toString() {
        // Leaves out summary, the dialog texts and all boolean flags; Arrays.toString prints the
        // arrays' contents, or "null" for a null array.
        return "CommCapability{type=" + type + ", key='" + key + "', title='" + title + "', value='" + value
                + "', noteValue='" + noteValue + "', entries=" + Arrays.toString(entries)
                + ", entryValues=" + Arrays.toString(entryValues) + ", actionType=" + actionType + '}';
    }
}
