/*
 * Callback with one argument-free method that signals a finish.
 */
package com.lorvivan.mapoper.Iface;

public interface IMoveListener {
    void finish();
}
