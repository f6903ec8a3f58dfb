/** The job tests decode and draw the app's pictures with the native graphics, as the start does. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.fenvolor.washer;

import org.robolectric.annotation.GraphicsMode;
