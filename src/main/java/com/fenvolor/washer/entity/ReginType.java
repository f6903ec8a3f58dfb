package com.fenvolor.washer.entity;

/**
 * A region entry for the profile screen. The app only declares a list of this type.
 */
public class ReginType {

}
