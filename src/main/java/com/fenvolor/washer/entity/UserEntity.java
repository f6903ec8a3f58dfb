package com.fenvolor.washer.entity;

/**
 * A logged-in user. The app only declares variables of this type; the phone number it works with
 * is kept in the "userinfo" preferences.
 */
public class UserEntity {

}
