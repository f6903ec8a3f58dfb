/*
 * Declares an empty Fragment subclass with no view or behaviour of its own.
 */
package com.fenvolor.washer.fragment;

import android.support.v4.app.Fragment;

public class Homefragment extends Fragment {

}
