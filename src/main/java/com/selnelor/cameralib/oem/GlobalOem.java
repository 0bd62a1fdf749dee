package com.selnelor.cameralib.oem;

import com.lorvivan.base_res.oem.waycam.IOemWaycam;
import com.prirolix.base.oem.IOem;

/**
 * The OEM profile this build runs with.
 */
public class GlobalOem {
    public static IOem oem = new IOemWaycam();
}
