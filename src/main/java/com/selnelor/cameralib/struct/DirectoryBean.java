/*
 * Plain data holder for one album folder, with no logic; getTag is an alias of getName.
 */
package com.selnelor.cameralib.struct;

/**
 * One folder chip of the album: name is the directory tag, noteName the text shown.
 */
public class DirectoryBean {
    private String id;
    private String name;
    private String noteName;
    /**
     * Defaults to false, so a new chip starts unselected.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    /**
     * Returns name, not id, so setName changes the tag as well.
     */
    public String getTag() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
