/*
 * Stand-in for com.codeminders:hidapi under the `stubs` profile: it lists the one stand-in
 * device, the gauge's USB bootloader.
 */
package com.codeminders.hidapi;

import java.io.IOException;

public class HIDManager {
  private static final HIDManager instance = new HIDManager();

  public static HIDManager getInstance() throws IOException {
    return instance;
  }

  public HIDDeviceInfo[] listDevices() throws IOException {
    // One fixed device here, not those plugged in.
    return new HIDDeviceInfo[] {new HIDDeviceInfo(0x1209, 0xbeba)};
  }
}
