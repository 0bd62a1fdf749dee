/*
 * Plain holder with no checks: a default is not tied to its range, and both range arrays are kept
 * and returned as the same objects, not copies.
 */
package com.selnelor.cameralib.bean;

/**
 * The players a protocol offers for camera (http) and phone (local) files, with the default of each.
 */
public class PlayerInfo {
    private int defultHttpPlayer;
    private int defultLocalPlayer;
    /**
     * Player ids offered for camera files; null until setHttpRange is called.
     */
    private int[] httpRange;
    private int[] localRange;

    public int getDefultHttpPlayer() {
        return defultHttpPlayer;
    }

    public void setDefultHttpPlayer(int defultHttpPlayer) {
        this.defultHttpPlayer = defultHttpPlayer;
    }

    public int getDefultLocalPlayer() {
        return defultLocalPlayer;
    }

    public void setDefultLocalPlayer(int defultLocalPlayer) {
        this.defultLocalPlayer = defultLocalPlayer;
    }

    /**
     * Changing an element of the returned array changes this object's range too.
     */
    public int[] getHttpRange() {
        return httpRange;
    }

    public void setHttpRange(int[] httpRange) {
        this.httpRange = httpRange;
    }

    public int[] getLocalRange() {
        return localRange;
    }

    public void setLocalRange(int[] localRange) {
        this.localRange = localRange;
    }
}
